/*
 * Request body for fetching a product's specs: the good id plus a list of GoodSpecsAttrBean
 * attributes. Both are filled through plain setters before the request is sent.
 */
package com.mall.chenFengMallAndroid.bean.request;

import com.mall.chenFengMallAndroid.bean.GoodSpecsAttrBean;

import java.util.List;

/**
 * 获取商品规格接口的请求体
 *
 */
public class GoodSpecsRequestBean {

    private int goodId;
    private List<GoodSpecsAttrBean> list;

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public List<GoodSpecsAttrBean> getList() {
        return list;
    }

    public void setList(List<GoodSpecsAttrBean> list) {
        this.list = list;
    }
}
