package com.mall.chenFengMallAndroid.network.request;

import com.mall.chenFengMallAndroid.bean.GoodSpecsInfoBean;
import com.mall.chenFengMallAndroid.bean.GoodsBean;
import com.mall.chenFengMallAndroid.bean.request.GoodSpecsRequestBean;
import com.mall.chenFengMallAndroid.bean.request.GoodsListRequestBean;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商品接口
 */
public interface GoodsRequest {

    // 商品搜索：关键字、分类、价格区间
    @POST("goods/search")
    Call<ResponseData<List<GoodsBean>>> goodsSearch(@Body GoodsListRequestBean goodsListRequestBean);

    // 商品详情
    @GET("goods/detail")
    Call<ResponseData<GoodsBean>> goodsDetail(@Query("goodId") String goodId);

    // 按选中的规格值取商品规格
    @POST("goods/specsInfo")
    Call<ResponseData<GoodSpecsInfoBean>> goodSpecsInfo(@Body GoodSpecsRequestBean goodSpecsRequestBean);
}
