package com.mall.chenFengMallAndroid.network.request;

import com.mall.chenFengMallAndroid.bean.response.CategorySortBean;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 分类接口
 */
public interface CategoryRequest {

    // 分类列表，categoryId 对应的项 isSelected 为 true
    @GET("category/list")
    Call<ResponseData<List<CategorySortBean>>> getGoodsCategoryList(@Query("categoryId") String categoryId);
}
