/*
 * Retrofit service for orders: counts and lists per user, status changes and comments by order id,
 * and the payment flow, which turns a submitted order or a prepay id into WeChat payment
 * parameters returned as an untyped map. An order can also be looked up by its prepay id or its
 * order number.
 */
package com.mall.chenFengMallAndroid.network.request;

import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.chenFengMallAndroid.bean.request.OrderSubmitBean;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 订单接口
 */
public interface OrderRequest {

    // 各状态订单数量
    @GET("order/num")
    Call<ResponseData<Map>> orderNum(@Query("userId") int userId);

    // 订单列表，status 为 -1 时取全部
    @GET("order/list")
    Call<ResponseData<List<OrderInfoBean>>> orderList(@Query("userId") int userId, @Query("status") String status);

    /**
     * The Boolean data carries the result; the id goes in the query string even though this is a
     * POST.
     */
    @POST("order/delete")
    Call<ResponseData<Boolean>> orderDelete(@Query("id") int id);

    // 确认收货
    @POST("order/confirm")
    Call<ResponseData<Boolean>> orderConfirm(@Query("id") int id);

    // 由预支付id生成微信支付参数
    @GET("order/wxPayParams")
    Call<ResponseData<Map>> generateWxPayParams(@Query("prePayId") String prePayId);

    // 提交订单，返回微信支付参数
    @POST("order/submit")
    Call<ResponseData<Map>> orderSubmit(@Body OrderSubmitBean orderSubmitBean);

    /**
     * Looks up the order by the value stored in OrderInfoBean.wxPrePayId.
     */
    @GET("order/infoByPrePayId")
    Call<ResponseData<OrderInfoBean>> getOrderInfoByWxPrePayId(@Query("wxPrePayId") String wxPrePayId);

    /**
     * The same lookup, keyed by OrderInfoBean.orderNum.
     */
    @GET("order/infoByOrderNum")
    Call<ResponseData<OrderInfoBean>> getOrderInfoByOrderNum(@Query("orderNum") String orderNum);

    // 评价订单
    @POST("order/comment")
    Call<ResponseData<Boolean>> orderComment(@Query("userId") int userId, @Query("goodsId") int goodsId,
                                             @Query("orderId") int orderId, @Query("content") String content,
                                             @Query("rating") int rating);
}
