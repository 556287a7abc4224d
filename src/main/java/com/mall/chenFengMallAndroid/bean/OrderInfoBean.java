/*
 * One order as returned by the order requests: its status, total price, the shipping address
 * copied onto the order, and a single OrderGoods entry for the product bought. Every field is
 * read-only here and is filled from the server's JSON.
 */
package com.mall.chenFengMallAndroid.bean;

import java.io.Serializable;

/**
 * 订单信息Bean。状态：0待付款 1待发货 2待收货 3待评价 4交易完成 5交易关闭
 */
public class OrderInfoBean implements Serializable {

    private int id;
    private int userId;
    private String orderNum;
    /**
     * Prepay id from WeChat payment; getOrderInfoByWxPrePayId and generateWxPayParams both take
     * this value.
     */
    private String wxPrePayId;
    private int status;
    /**
     * Boxed, so it is null when the reply omits it.
     */
    private Float price;
    private String remark;
    /**
     * Kept as the text the server sends; it is not parsed into a date.
     */
    private String createTime;
    // 收货地址
    private String contact;
    private String phone;
    private String province;
    private String city;
    private String country;
    private String detail;
    /**
     * Each order holds one goods entry, not a list.
     */
    private OrderGoods orderGoods;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getWxPrePayId() {
        return wxPrePayId;
    }

    public int getStatus() {
        return status;
    }

    public Float getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDetail() {
        return detail;
    }

    public OrderGoods getOrderGoods() {
        return orderGoods;
    }

    /**
     * 订单中的商品
     */
    public static class OrderGoods implements Serializable {
        /**
         * Product id; this is the value orderComment takes as goodsId.
         */
        private int goodsId;
        private String pic;
        private String subTitle;
        /**
         * 规格名称
         */
        private String specs;
        private Float price;
        private int goodsCount;

        public int getGoodsId() {
            return goodsId;
        }

        public String getPic() {
            return pic;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getSpecs() {
            return specs;
        }

        public Float getPrice() {
            return price;
        }

        public int getGoodsCount() {
            return goodsCount;
        }
    }
}
