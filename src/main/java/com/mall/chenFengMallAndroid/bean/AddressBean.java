/*
 * Holds one shipping address. It is the body sent by the address add and update requests and the
 * data returned by the list and default queries, so Gson maps its field names straight to the JSON
 * exchanged with the server.
 */
package com.mall.chenFengMallAndroid.bean;

import java.io.Serializable;

/**
 * 收货地址Bean
 */
public class AddressBean implements Serializable {

    /**
     * Has a getter but no setter, so its value only comes from server replies.
     */
    private int id;
    /**
     * Has a setter but no getter, so the app only writes it into outgoing requests.
     */
    private int userId;
    private String contact;
    private String phone;
    /**
     * 省市区初始为空串，新增地址时"请选择省市区"的检查才能生效
     */
    private String province = "";
    private String city = "";
    private String country = "";
    private String detail;
    /**
     * 1 为默认地址，0 不是
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
