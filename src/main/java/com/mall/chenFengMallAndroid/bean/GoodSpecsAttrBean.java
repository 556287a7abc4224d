/*
 * Serializable bean for one product spec attribute: a name and an id, plus the list of
 * GoodSpecsSelectBean values under it. It has getters only, and its toString prints all three
 * fields, with sku printed through its own toString.
 */
package com.mall.chenFengMallAndroid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格属性Bean
 */
public class GoodSpecsAttrBean implements Serializable {

    private String name;
    private int id;
    private List<GoodSpecsSelectBean> sku;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public List<GoodSpecsSelectBean> getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "GoodSpecsAttrBean{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", sku=" + sku +
                '}';
    }
}
