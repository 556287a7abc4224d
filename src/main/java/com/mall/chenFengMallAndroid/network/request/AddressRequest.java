/*
 * Retrofit service for shipping addresses: two queries by user id, and writes that either post an
 * AddressBean as a JSON body or pass an id in the query string.
 */
package com.mall.chenFengMallAndroid.network.request;

import com.mall.chenFengMallAndroid.bean.AddressBean;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 收货地址接口
 */
public interface AddressRequest {

    // 默认地址，没有时 data 为 null
    @GET("address/default")
    Call<ResponseData<AddressBean>> addressDefault(@Query("userId") int userId);

    @GET("address/list")
    Call<ResponseData<List<AddressBean>>> addressList(@Query("userId") int userId);

    /**
     * Raw ResponseData, so data is deserialized without a declared type.
     */
    @POST("address/delete")
    Call<ResponseData> addressDelete(@Query("id") int id);

    @POST("address/add")
    Call<ResponseData> addressAdd(@Body AddressBean addressBean);

    @POST("address/update")
    Call<ResponseData> addressUpdate(@Body AddressBean addressBean);
}
