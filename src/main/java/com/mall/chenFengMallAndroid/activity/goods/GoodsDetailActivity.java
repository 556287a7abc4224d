/*
 * Shows one product. onCreate binds the views, sets up the detail-image list and the buy button,
 * then requests the details for the id in the "goodId" extra. When the reply arrives, the callback
 * stores the bean in goodsInfo, and renderData fills in the title, the price, the swipeable
 * picture pager and the detail-image list. The buy button reads goodsInfo, which only the callback
 * sets: taps are ignored until it is set, and after that they open the bottom dialog with that
 * bean. Views and adapters are ready before the request is sent, so the callback always finds
 * them.
 */
package com.mall.chenFengMallAndroid.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsDetailImageAdapter;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsDetailImagePagerAdapter;
import com.mall.chenFengMallAndroid.bean.GoodsBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.GoodsRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.widget.GoodsDetailBottomDialogFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品详情页面：轮播图、标题价格、详情图片，购买打开规格选择
 */
public class GoodsDetailActivity extends AppCompatActivity {
    Toolbar toolbar_goods_detail;
    ViewPager vp_goods_detail;
    TextView txt_goods_detail_title, txt_goods_detail_price;
    RecyclerView rcv_goods_detail_image;
    Button btn_goods_detail_buy;
    GoodsDetailImageAdapter goodsDetailImageAdapter;
    GoodsBean goodsInfo;
    GoodsRequest goodsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        initView();
        setSupportActionBar(toolbar_goods_detail);
        // getSupportActionBar() is non-null here because setSupportActionBar was just called with
        // the toolbar. The up arrow it shows is handled by the navigation listener below, which
        // closes the page.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_goods_detail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 详情图片，列表自身不滑动，由外层ScrollView滑动
        rcv_goods_detail_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        goodsDetailImageAdapter = new GoodsDetailImageAdapter(this);
        rcv_goods_detail_image.setAdapter(goodsDetailImageAdapter);

        // 购买：底部弹出规格选择
        btn_goods_detail_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 商品信息还没返回时不弹出
                if (goodsInfo == null) {
                    return;
                }
                // Each tap creates a new dialog fragment holding the current goodsInfo and shows
                // it under the tag "buy".
                new GoodsDetailBottomDialogFragment(goodsInfo).show(getSupportFragmentManager(), "buy");
            }
        });

        // The service is taken from NetWorkManager at this point, so it uses whatever server
        // address is configured when the page opens.
        goodsRequest = NetWorkManager.getGoodsRequest();
        reqGoodsDetail(getIntent().getStringExtra("goodId"));
    }

    private void initView() {
        toolbar_goods_detail = findViewById(R.id.toolbar_goods_detail);
        vp_goods_detail = findViewById(R.id.vp_goods_detail);
        txt_goods_detail_title = findViewById(R.id.txt_goods_detail_title);
        txt_goods_detail_price = findViewById(R.id.txt_goods_detail_price);
        rcv_goods_detail_image = findViewById(R.id.rcv_goods_detail_image);
        btn_goods_detail_buy = findViewById(R.id.btn_goods_detail_buy);
    }

    /**
     * 请求商品详情
     */
    private void reqGoodsDetail(String goodId) {
        // The call runs asynchronously. Retrofit delivers both callbacks on the main thread, so
        // they can touch views directly.
        goodsRequest.goodsDetail(goodId).enqueue(new Callback<ResponseData<GoodsBean>>() {
            @Override
            public void onResponse(Call<ResponseData<GoodsBean>> call, Response<ResponseData<GoodsBean>> response) {
                try {
                    // body() is null for a non-2xx reply. That case, and any exception thrown
                    // while rendering, falls into the catch and shows the failure toast.
                    GoodsBean goodsBean = response.body().getData();
                    // A reply with null data changes nothing: goodsInfo keeps its old value and no
                    // toast is shown.
                    if (goodsBean != null) {
                        goodsInfo = goodsBean;
                        renderData(goodsBean);
                    }
                } catch (Exception e) {
                    Toast.makeText(GoodsDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData<GoodsBean>> call, Throwable t) {
                Toast.makeText(GoodsDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 渲染商品数据
    private void renderData(GoodsBean goodsBean) {
        txt_goods_detail_title.setText(goodsBean.getTitle());
        // Shows maxPrice with a ￥ prefix, using Float's default text; for example, 99.0f becomes
        // "￥99.0".
        txt_goods_detail_price.setText("￥" + goodsBean.getMaxPrice());
        // 轮播图，每张图一个ImageView
        List<View> viewList = new ArrayList<>();
        // One ImageView per carousel URL, cropped to fill the page. Glide loads each image in the
        // background.
        for (String pic : goodsBean.getPics()) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(pic).into(imageView);
            viewList.add(imageView);
        }
        // A new pager adapter is set on each render, replacing any earlier pages.
        vp_goods_detail.setAdapter(new GoodsDetailImagePagerAdapter(this, viewList));
        // 详情图片
        goodsDetailImageAdapter.setListData(goodsBean.getDetailPics());
        goodsDetailImageAdapter.notifyDataSetChanged();
    }
}
