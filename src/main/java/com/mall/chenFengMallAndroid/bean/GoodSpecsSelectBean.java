/*
 * One selectable value of a product specification, with its selection state; toString prints the
 * id, name and selection for logging.
 */
package com.mall.chenFengMallAndroid.bean;

import java.io.Serializable;

/**
 * 商品规格属性值Bean，id 与 GoodSpecsInfoBean 的 keyId 对应
 */
public class GoodSpecsSelectBean implements Serializable {

    private int id;
    private String name;
    /**
     * A boxed Boolean, so it stays null until it is set or filled from a reply.
     */
    private Boolean select;

    public String getName() {
        return name;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "GoodSpecsSelectBean{id=" + id + ", name='" + name + "', select=" + select + '}';
    }
}
