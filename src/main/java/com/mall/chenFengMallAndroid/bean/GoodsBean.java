/*
 * Product data returned by the goods search and detail requests. The list page uses title,
 * maxPrice, sales and pic; the detail page uses title, maxPrice, pics and detailPics.
 */
package com.mall.chenFengMallAndroid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品Bean
 */
public class GoodsBean implements Serializable {

    private int id;
    private String title;
    private String subTitle;
    /**
     * 主图
     */
    private String pic;
    /**
     * 详情页轮播图
     */
    private String[] pics;
    /**
     * 详情页图文详情图片
     */
    private String[] detailPics;
    private int sales;
    /**
     * A boxed Float, so it stays null when a reply has no price; both pages show this value as the
     * price.
     */
    private Float maxPrice;
    /**
     * 规格分组，每组第一个值默认选中
     */
    private List<GoodSpecsAttrBean> specsAttr;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPic() {
        return pic;
    }

    public String[] getPics() {
        return pics;
    }

    public String[] getDetailPics() {
        return detailPics;
    }

    public int getSales() {
        return sales;
    }

    public Float getMaxPrice() {
        return maxPrice;
    }

    public List<GoodSpecsAttrBean> getSpecsAttr() {
        return specsAttr;
    }
}
