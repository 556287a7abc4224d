/*
 * Holds the one log tag shared by log calls, as used in GoodsListActivity.
 */
package com.mall.chenFengMallAndroid.util;

/**
 * 日志工具：全应用共用的日志TAG
 */
public class LogUtil {
    public static final String TAG = "chenFengMall";
}
