/*
 * Holds the WeChat app id and a shared IWXAPI, which stays null until assigned.
 */
package com.mall.chenFengMallAndroid.constant;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * <p>
 * 微信常量类
 * </p>
 *
 */
public class WxConstants {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI iwxapi;
}
