package com.mall.chenFengMallAndroid.activity.order;

/**
 * 退换/货 申请
 */
public class OrderRefundActivity {
}
