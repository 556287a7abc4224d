/*
 * Search filters sent as the JSON body of goodsSearch. It has only setters, because the app only
 * writes these values and never reads them back.
 */
package com.mall.chenFengMallAndroid.bean.request;

import java.util.List;

/**
 * 商品搜索接口的请求体，空字段不参与筛选
 */
public class GoodsListRequestBean {

    private String keyWord;
    /**
     * GoodsListActivity always sets a list here, never null, though the list may be empty.
     */
    private List<Integer> categoryIds;
    /**
     * 价格区间按输入框原文传，空或非数字时不筛选
     */
    private String minPrice;
    private String maxPrice;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }
}
