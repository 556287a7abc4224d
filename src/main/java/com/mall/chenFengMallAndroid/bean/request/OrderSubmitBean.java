/*
 * Request body for submitting an order. It bundles the chosen GoodSpecsInfoBean, the quantity to
 * buy, the delivery AddressBean and a free-text remark. All four are plain mutable fields with no
 * validation, and the object references are stored as given. The caller fills each field before
 * sending.
 */
package com.mall.chenFengMallAndroid.bean.request;

import com.mall.chenFengMallAndroid.bean.AddressBean;
import com.mall.chenFengMallAndroid.bean.GoodSpecsInfoBean;

/**
 * 提交订单请求实体类
 */
public class OrderSubmitBean {

    private GoodSpecsInfoBean goodSpecsInfo;
    private int buyNumber;
    private AddressBean address;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public GoodSpecsInfoBean getGoodSpecsInfo() {
        return goodSpecsInfo;
    }

    public void setGoodSpecsInfo(GoodSpecsInfoBean goodSpecsInfo) {
        this.goodSpecsInfo = goodSpecsInfo;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }
}
