/*
 * Serializable read-only bean for one spec entry of a product: its name, stock count, sale,
 * original and cost prices, picture, owning goods id and a keyId string array. The prices are
 * boxed Float and are null when not set, while inventory and goodsId default to 0.
 */
package com.mall.chenFengMallAndroid.bean;

import java.io.Serializable;

/**
 * 商品规格属性选择Bean
 */
public class GoodSpecsInfoBean implements Serializable {

    private String name;
    private int inventory;
    private Float price;
    private Float originalPrice;
    private Float costPrice;
    private String[] keyId;
    private String pic;
    private int goodsId;

    public String getName() {
        return name;
    }

    public int getInventory() {
        return inventory;
    }

    public Float getPrice() {
        return price;
    }

    public Float getOriginalPrice() {
        return originalPrice;
    }

    public Float getCostPrice() {
        return costPrice;
    }

    public String[] getKeyId() {
        return keyId;
    }

    public String getPic() {
        return pic;
    }

    public int getGoodsId() {
        return goodsId;
    }
}
