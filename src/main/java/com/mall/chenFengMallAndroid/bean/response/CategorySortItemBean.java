/*
 * One right-column entry; position defaults to -1, which CategoryFragment treats as having no
 * left-column index.
 */
package com.mall.chenFengMallAndroid.bean.response;

/**
 * <p>
 * 右侧栏商品Bean
 * </p>
 *
 */
public class CategorySortItemBean {
    public Integer position = -1;
    public String name;
    public Integer categoryId;
    public Integer viewType;
    public Boolean isSelected;
    public String pic;
    public int id;
}
