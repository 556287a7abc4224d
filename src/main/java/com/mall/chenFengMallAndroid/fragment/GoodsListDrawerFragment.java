/*
 * Filter drawer for the goods list, with two price boxes and a four-column grid of categories the
 * user can toggle. When attached it takes the host as its confirm callback, so the host must be
 * GoodsListActivity. onActivityCreated reads the categoryId extra and wires the buttons. It then
 * sets up the grid over a Repository built with no arguments and requests the categories under
 * that id. A successful reply replaces the Repository and refreshes the grid. Confirm sends the
 * raw price texts and the current item list, with each item's isSelected flag, to the host.
 */
package com.mall.chenFengMallAndroid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.goods.GoodsListActivity;
import com.mall.chenFengMallAndroid.adapter.category.Repository;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsListDrawerCategoryAdapter;
import com.mall.chenFengMallAndroid.bean.response.CategorySortBean;
import com.mall.chenFengMallAndroid.bean.response.CategorySortItemBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.CategoryRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * 商品列表侧边栏Fragment
 * </p>
 *
 */
public class GoodsListDrawerFragment extends Fragment {

    private TextView txt_reset;
    private TextView txt_confirm;
    private EditText et_goods_list_minPrice;
    private EditText et_goods_list_maxPrice;
    private RecyclerView rcv_goods_list_drawer_category;

    /**
     * Stays null when the activity intent has no categoryId, and is then passed as is to the
     * category request.
     */
    private String initCategoryId;

    private GoodsListDrawerCategoryAdapter<CategorySortItemBean> goodsListDrawerCategoryAdapter;
    /**
     * Replaced as a whole by the network reply. The span lookup, the item clicks and confirm read
     * through this field each time, so they use the newest list.
     */
    private Repository repository;
    private OngoodsCategoryConfirm ongoodsCategoryConfirm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_list_drawer, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts to GoodsListActivity, so attaching to any other activity throws a
        // ClassCastException.
        ongoodsCategoryConfirm = (GoodsListActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        repository = new Repository();

        Intent intent = getActivity().getIntent();
        if(intent.getStringExtra("categoryId") != null){
            initCategoryId = intent.getStringExtra("categoryId");
        }

        // Widgets come first, then the grid and its adapter, and then the request, whose reply
        // needs the adapter to already exist.
        initWidget();
        initRcvCategory();
        initDrawerCategory();
    }

    // 初始化侧边导航栏的分类表
    private void initDrawerCategory() {
        CategoryRequest categoryRequest = NetWorkManager.getCategoryRequest();
        categoryRequest.getGoodsCategoryList(initCategoryId).enqueue(new Callback<ResponseData<List<CategorySortBean>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<CategorySortBean>>> call, Response<ResponseData<List<CategorySortBean>>> response) {
                // An HTTP error response has no body and leaves the drawer as it is.
                if(response.body() != null && response.body().getSuccess()){
                    Log.i(LogUtil.TAG, response.body().getData().toString());
                    repository = new Repository(response.body().getData());
                    // Points the existing adapter at the new list and redraws every row, keeping
                    // the same layout manager.
                    goodsListDrawerCategoryAdapter.setListData(repository.getRightList());
                    goodsListDrawerCategoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<List<CategorySortBean>>> call, Throwable t) {

            }
        });

    }

    // 初始化控件
    private void initWidget() {
        rcv_goods_list_drawer_category = getActivity().findViewById(R.id.rcv_goods_list_drawer_category);
        txt_confirm = getActivity().findViewById(R.id.txt_confirm);
        txt_reset = getActivity().findViewById(R.id.txt_reset);
        et_goods_list_minPrice = getActivity().findViewById(R.id.et_goods_list_minPrice);
        et_goods_list_maxPrice = getActivity().findViewById(R.id.et_goods_list_maxPrice);

        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the price boxes; category selections stay as they are.
                et_goods_list_minPrice.setText("");
                et_goods_list_maxPrice.setText("");
            }
        });

        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> data = new HashMap<>();
                // Prices are sent as the raw text, possibly empty, with no number check.
                data.put("minPrice", et_goods_list_minPrice.getText().toString());
                data.put("maxPrice", et_goods_list_maxPrice.getText().toString());
                // Passes the live list, not a copy, so the host gets the same bean objects that
                // the drawer toggles.
                data.put("categoryList", repository.getRightList());
                ongoodsCategoryConfirm.onConfirmClick(data);
            }
        });
    }

    // 初始化分类RecyclerView
    private void initRcvCategory(){
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                CategorySortItemBean item = repository.getRightList().get(position);
                // A viewType of 0 fills all 4 spans as a full-width row; other items take 1 span,
                // four to a row.
                return item.viewType == 0 ? 4 : 1;
            }
        });

        rcv_goods_list_drawer_category.setLayoutManager(manager);
        goodsListDrawerCategoryAdapter = new GoodsListDrawerCategoryAdapter<>(getContext());
        goodsListDrawerCategoryAdapter.setListData(repository.getRightList());
        goodsListDrawerCategoryAdapter.setOnItemClickListener(new GoodsListDrawerCategoryAdapter.OnItemClickListener<CategorySortItemBean>() {
            @Override
            public void onItemClick(int position) {
                Log.v(LogUtil.TAG,String.valueOf(position));
                CategorySortItemBean item = repository.getRightList().get(position);
                // Flips the flag on the bean in place; the set call writes the same object back,
                // and only that row is redrawn.
                item.isSelected = !item.isSelected;
                repository.getRightList().set(position,item);
                goodsListDrawerCategoryAdapter.notifyItemChanged(position);
            }
        });

        rcv_goods_list_drawer_category.setAdapter(goodsListDrawerCategoryAdapter);
    }

    /**
     * Implemented by the host. data holds the keys minPrice and maxPrice as Strings and
     * categoryList as the item list.
     */
    public interface OngoodsCategoryConfirm {
        void onConfirmClick(Map<String, Object> data);
    }

}
