package com.mall.chenFengMallAndroid.activity.order;

// 订单物流查看
public class OrderLogisticsActivity {
}
