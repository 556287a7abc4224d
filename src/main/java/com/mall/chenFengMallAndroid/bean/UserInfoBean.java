/*
 * User profile returned by the WeChat code exchange; unlike the other beans here, it is not
 * Serializable.
 */
package com.mall.chenFengMallAndroid.bean;

/**
 * 用户信息Bean
 */
public class UserInfoBean {

    private int id;
    private String nickname;
    private String headimgurl;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
