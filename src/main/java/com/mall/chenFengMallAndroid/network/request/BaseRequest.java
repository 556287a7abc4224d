package com.mall.chenFengMallAndroid.network.request;

import com.mall.chenFengMallAndroid.network.response.ResponseData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 首页接口
 */
public interface BaseRequest {

    // 首页轮播图：每项含 title, pic_url
    @GET("banner/list")
    Call<ResponseData<List<Map>>> ConfAppBannerList();
}
