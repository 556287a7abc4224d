/*
 * One left-column category: its id, its name, a selection flag and the item beans listed under it.
 */
package com.mall.chenFengMallAndroid.bean.response;

import java.util.List;

/**
 * <p>
 * 左侧栏分类Bean
 * </p>
 *
 */
public class CategorySortBean {

    public boolean isSelected;
    public int bigSortId;
    public String bigSortName;
    public List<CategorySortItemBean> list;

}
