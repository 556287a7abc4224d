/*
 * Fills a two-column grid with goods from a goods search made with a newly constructed
 * GoodsListRequestBean, and offers buttons to go home or to the order detail. onCreate first
 * builds the adapter on an empty list, then starts reqGoodsList, whose callback replaces goodsList
 * and the adapter's data when the response arrives. The "wxPrePayId" extra this page was started
 * with is passed on unchanged to OrderDetailActivity. The toolbar arrow and the back key both
 * finish the page.
 */
package com.mall.chenFengMallAndroid.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsAdapter;
import com.mall.chenFengMallAndroid.bean.GoodsBean;
import com.mall.chenFengMallAndroid.bean.request.GoodsListRequestBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.GoodsRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单完成页面
 * Shown after an order completes: a grid of recommended goods and buttons to go home or back.
 */
public class OrderCompleteActivity extends AppCompatActivity {

    Button btn_go_back_home;
    Button btn_go_order_detail;
    GoodsAdapter goodsAdapter;
    List<GoodsBean> goodsList;
    GoodsRequest goodsRequest;
    RecyclerView rcv_order_complete_recommend;
    Toolbar toolbar_order_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);

        initView();
        // Created before setListData so the adapter has an empty list to show until the goods
        // request returns.
        goodsList = new ArrayList<>();

        setSupportActionBar(toolbar_order_complete);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_order_complete.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //推荐商品--------------------------------
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rcv_order_complete_recommend.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsAdapter(this);
        goodsAdapter.setListData(goodsList);
        //添加点击事件
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a recommended item only shows its position as a toast, for example "0"
                // for the first item.
                Toast.makeText(OrderCompleteActivity.this, position + "", Toast.LENGTH_SHORT).show();
            }
        });
        rcv_order_complete_recommend.setAdapter(goodsAdapter);
        //请求数据
        goodsRequest = NetWorkManager.getGoodsRequest();
        reqGoodsList();
        //推荐商品--------------------------------end

        //返回按钮
        btn_go_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回到首页
                Intent intent = new Intent(OrderCompleteActivity.this, MainActivity.class);
                // Starts MainActivity without finishing this page.
                startActivity(intent);
            }
        });

        //查看订单详情
        btn_go_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderCompleteActivity.this, OrderDetailActivity.class);
                // Forwards the extra this page was started with; if it was absent, getStringExtra
                // returns null and null is put.
                intent.putExtra("wxPrePayId", getIntent().getStringExtra("wxPrePayId"));
                startActivity(intent);
            }
        });
    }

    private void initView() {
        toolbar_order_complete = findViewById(R.id.toolbar_order_complete);
        rcv_order_complete_recommend = findViewById(R.id.rcv_order_complete_recommend);
        btn_go_back_home = findViewById(R.id.btn_go_back_home);
        btn_go_order_detail = findViewById(R.id.btn_go_order_detail);
    }

    /**
     * 请求推荐商品数据
     */
    private void reqGoodsList() {
        // The request bean gets no fields set here, so its own defaults decide which goods come
        // back.
        goodsRequest.goodsSearch(new GoodsListRequestBean())
                .enqueue(new Callback<ResponseData<List<GoodsBean>>>() {
                    @Override
                    public void onResponse(Call<ResponseData<List<GoodsBean>>> call, Response<ResponseData<List<GoodsBean>>> response) {
                        //刷新列表数据
                        try {
                            // A response with a null body, which is what Retrofit gives for an
                            // error status, throws here; the catch prints the trace and the grid
                            // keeps its earlier list.
                            goodsList = response.body().getData();
                            goodsAdapter.setListData(goodsList);
                            goodsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<List<GoodsBean>>> call, Throwable t) {
                        // Only calls that got no response come here; server error statuses go to
                        // onResponse.
                        Toast.makeText(OrderCompleteActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish runs on the back key, and the key event is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
