/*
 * Every get…Request method goes through getRetrofit, so all services share one Retrofit instance
 * that converts JSON with Gson. That instance is cached together with the address it was built
 * for.
 */
package com.mall.chenFengMallAndroid.network;

import com.mall.chenFengMallAndroid.network.request.AddressRequest;
import com.mall.chenFengMallAndroid.network.request.BaseRequest;
import com.mall.chenFengMallAndroid.network.request.CategoryRequest;
import com.mall.chenFengMallAndroid.network.request.GoodsRequest;
import com.mall.chenFengMallAndroid.network.request.OrderRequest;
import com.mall.chenFengMallAndroid.network.request.UserRequest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理：服务器地址取自系统属性 mall.server（默认 http://127.0.0.1:8080/），
 * 每次取请求接口时重新读取，地址变了才重建 Retrofit。
 */
public class NetWorkManager {

    private static Retrofit retrofit;
    private static String baseUrl;

    /**
     * synchronized because retrofit and baseUrl are static fields that are read and replaced
     * together; without it, two threads could pair a new address with the old instance.
     */
    private static synchronized Retrofit getRetrofit() {
        // Retrofit requires the base URL to end in "/", so a value set for this property must keep
        // the trailing slash, as the default does.
        String url = System.getProperty("mall.server", "http://127.0.0.1:8080/");
        // For example, the first call with no property set builds an instance for the default
        // address; a later call after mall.server changes rebuilds it; calls with an unchanged
        // address reuse the cached one.
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static BaseRequest getHomeRequest() {
        // Each call creates a new proxy; services fetched before an address change keep using the
        // old instance.
        return getRetrofit().create(BaseRequest.class);
    }

    public static GoodsRequest getGoodsRequest() {
        return getRetrofit().create(GoodsRequest.class);
    }

    public static CategoryRequest getCategoryRequest() {
        return getRetrofit().create(CategoryRequest.class);
    }

    public static OrderRequest getOrderRequest() {
        return getRetrofit().create(OrderRequest.class);
    }

    public static AddressRequest getAddressRequest() {
        return getRetrofit().create(AddressRequest.class);
    }

    public static UserRequest getUserRequest() {
        return getRetrofit().create(UserRequest.class);
    }
}
