package com.mall.chenFengMallAndroid.network.request;

import com.mall.chenFengMallAndroid.bean.UserInfoBean;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户接口
 */
public interface UserRequest {

    // 用微信登录code换取用户信息
    @GET("user/wxAccessToken")
    Call<ResponseData<UserInfoBean>> getWxAccessToken(@Query("code") String code);
}
