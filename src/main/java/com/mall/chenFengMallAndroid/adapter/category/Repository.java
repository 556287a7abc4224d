/*
 * Builds the data for the two-column category screen. It keeps the left list, flattens every left
 * bean's item list into one right list in order, and maps each item's position field to its index
 * in that right list. The no-argument constructor leaves all three empty.
 */
package com.mall.chenFengMallAndroid.adapter.category;

import com.mall.chenFengMallAndroid.bean.response.CategorySortBean;
import com.mall.chenFengMallAndroid.bean.response.CategorySortItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Repository {
    private List<CategorySortBean> leftList = new ArrayList<>();
    private List<CategorySortItemBean> rightList = new ArrayList<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();

    public Repository(){
    }

    public Repository(List<CategorySortBean> leftList) {
        this.leftList = leftList;
        /*
        右侧的list，其实就是左侧list每个Bean的数据平铺整合
         */
        for (CategorySortBean bean : leftList) {
            rightList.addAll(bean.list);
        }
        buildIndexMap();
    }

    //根据右侧列表的position属性构建map，其值为item所在的索引
    private void buildIndexMap() {
        for (int i = 0; i < rightList.size(); i++) {
            // Items with position -1 are skipped. For example, lists [A(0), B(-1)] and [C(1)] give
            // the right list [A,B,C] and the map {0→0, 1→2}; a repeated position keeps its last
            // index.
            if(rightList.get(i).position != -1) {//去除间隔item
                indexMap.put(rightList.get(i).position, i);
            }
        }
    }

    public List<CategorySortBean> getLeftList() {
        return leftList;
    }

    public List<CategorySortItemBean> getRightList() {
        return rightList;
    }

    public Map<Integer, Integer> getIndexMap() {
        return indexMap;
    }
}
