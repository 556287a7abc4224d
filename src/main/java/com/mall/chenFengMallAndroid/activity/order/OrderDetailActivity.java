/*
 * Shows one order's delivery address, goods line, totals, order number, time and status, fetched
 * from the server. The launching Intent gives either a WeChat prepay id or an order number, and
 * onCreate starts one request for each extra that is present. Both callbacks pass a non-null
 * OrderInfoBean to renderData, which fills every view. If both extras are set, two requests run
 * and the one that answers last is what stays on screen.
 */
package com.mall.chenFengMallAndroid.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.OrderRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Read-only order screen; its only action is going back through the toolbar.
 */
public class OrderDetailActivity extends AppCompatActivity {
    Toolbar toolbar_order_detail;
    // 收货人信息
    TextView txt_address_concat, txt_address_phone, txt_address_detail;
    // 订单的产品信息
    ImageView img_goods;
    TextView txt_goods_title, txt_good_price, txt_order_count, txt_remark_value, txt_goods_total_money;
    // 商品订单的总金额
    TextView txt_total_money;
    // 订单时间
    TextView txt_order_number, txt_order_time;
    // 订单状态
    TextView txt_order_state, txt_order_state_explain;

    /**
     * Retrofit order service. It is assigned in onCreate before either request method is called.
     */
    OrderRequest orderRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        initView();
        // 使用toobar替代actionbar
        this.setSupportActionBar(toolbar_order_detail);
        // 返回 -- 箭头图标
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 返回 - 监听点击事件
        toolbar_order_detail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderRequest = NetWorkManager.getOrderRequest();


        // 获取相关数据
        Intent intent = getIntent();
        // 1. 通过WxPrePayId获取数据
        String wxPrePayId = intent.getStringExtra("wxPrePayId");
        // The prepay-id path, used when the extra "wxPrePayId" is present.
        if (wxPrePayId != null) {
            reqOrderInfoByPrePayId(wxPrePayId);
        }

        // 2. 通过OrderNum获取数据
        String orderNum = intent.getStringExtra("orderNum");
        // This check is independent of the one above, so the order-number request also runs when
        // both extras are given.
        if (orderNum != null) {
            reqOrderInfoByOrderNum(orderNum);
        }

    }

    public void initView() {
        toolbar_order_detail = findViewById(R.id.toolbar_order_detail);
        // 收货人信息
        txt_address_concat = findViewById(R.id.txt_address_concat);
        txt_address_phone = findViewById(R.id.txt_address_phone);
        txt_address_detail = findViewById(R.id.txt_address_detail);
        // 订单的产品信息
        img_goods = findViewById(R.id.img_goods);
        txt_goods_title = findViewById(R.id.txt_goods_title);
        txt_good_price = findViewById(R.id.txt_good_price);
        txt_order_count = findViewById(R.id.txt_order_count);
        txt_remark_value = findViewById(R.id.txt_remark_value);
        // 商品的价格总金额
        txt_goods_total_money = findViewById(R.id.txt_goods_total_money);
        // 订单时间+订单编号
        txt_order_number = findViewById(R.id.txt_order_number);
        txt_order_time = findViewById(R.id.txt_order_time);
        // 商品订单的总金额
        txt_total_money = findViewById(R.id.txt_total_money);
        // 订单状态
        txt_order_state = findViewById(R.id.txt_order_state);
        txt_order_state_explain = findViewById(R.id.txt_order_state_explain);
    }


    // 发起从支付 id 请求订单信息的请求
    public void reqOrderInfoByPrePayId(String wxPrePayId) {
        // Looks the order up by the WeChat prepay id. A body with null data renders nothing and
        // shows no message, so the views keep their layout defaults.
        orderRequest.getOrderInfoByWxPrePayId(wxPrePayId).enqueue(new Callback<ResponseData<OrderInfoBean>>() {
            // 收到http请求响应的监听函数
            @Override
            public void onResponse(Call<ResponseData<OrderInfoBean>> call, Response<ResponseData<OrderInfoBean>> response) {
                // An error response has no body and is shown as a failed request.
                if (response.body() == null) {
                    Toast.makeText(OrderDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                OrderInfoBean orderInfoBean = response.body().getData();
                if (orderInfoBean != null) {
                    renderData(orderInfoBean);
                }
            }

            // 未收到http请求响应的监听函数
            @Override
            public void onFailure(Call<ResponseData<OrderInfoBean>> call, Throwable t) {
                Toast.makeText(OrderDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // 发起从订单号请求订单信息的请求
    public void reqOrderInfoByOrderNum(String orderNum) {
        orderRequest.getOrderInfoByOrderNum(orderNum).enqueue(new Callback<ResponseData<OrderInfoBean>>() {
            // 收到http请求响应的监听函数
            @Override
            public void onResponse(Call<ResponseData<OrderInfoBean>> call, Response<ResponseData<OrderInfoBean>> response) {
                // An error response has no body and is shown as a failed request. Null data is
                // silently ignored, as in the prepay-id path.
                if (response.body() == null) {
                    Toast.makeText(OrderDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                OrderInfoBean orderInfoBean = response.body().getData();
                if (orderInfoBean != null) {
                    renderData(orderInfoBean);
                }
            }

            // 未收到http请求响应的监听函数
            @Override
            public void onFailure(Call<ResponseData<OrderInfoBean>> call, Throwable t) {
                Toast.makeText(OrderDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 渲染订单数据
    public void renderData(OrderInfoBean orderInfoBean) {
        // 页面已关闭时不再渲染，Glide不能为已销毁的页面加载图片
        if (isDestroyed()) {
            return;
        }
        // 收货人信息
        txt_address_concat.setText(orderInfoBean.getContact());
        txt_address_phone.setText(orderInfoBean.getPhone());
        txt_address_detail.setText(orderInfoBean.getProvince() + orderInfoBean.getCity() +
                orderInfoBean.getCountry() + orderInfoBean.getDetail());

        // 订单的产品信息
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(1));
        // The image comes from the order's goods entry with 1 px rounded corners. getOrderGoods
        // must be non-null for this line and the next three.
        Glide.with(this).load(orderInfoBean.getOrderGoods().getPic()).apply(requestOptions).into(img_goods);
        // The title view shows the goods specs text, not a product name.
        txt_goods_title.setText(orderInfoBean.getOrderGoods().getSpecs());
        txt_good_price.setText("￥" + orderInfoBean.getOrderGoods().getPrice());
        txt_order_count.setText("x" + orderInfoBean.getOrderGoods().getGoodsCount());
        txt_remark_value.setText(orderInfoBean.getRemark());
        // 商品的价格总金额
        txt_goods_total_money.setText(orderInfoBean.getPrice().toString());
        // 订单时间+订单编号
        txt_order_number.setText(orderInfoBean.getOrderNum());
        txt_order_time.setText(orderInfoBean.getCreateTime());
        // 商品订单的总金额
        txt_total_money.setText(orderInfoBean.getPrice().toString());
        //  订单状态
        int orderStatus = orderInfoBean.getStatus();
        // Maps the status code to a label. Only codes 1 and 2 make the explanation line visible.
        // For example, status 2 shows "等待收货" plus the in-transit note, while 0, 3, 4 and 5 set
        // only the label. A code outside 0 to 5 leaves the label unchanged.
        switch (orderStatus) {
            case 0:
                txt_order_state.setText("等待支付");
                break;
            case 1:
                txt_order_state.setText("等待发货");
                txt_order_state_explain.setVisibility(View.VISIBLE);
                txt_order_state_explain.setText("仓库正在努力发货，请耐心等待");
                break;
            case 2:
                txt_order_state.setText("等待收货");
                txt_order_state_explain.setVisibility(View.VISIBLE);
                txt_order_state_explain.setText("物品已经在路上，请耐心等待");
                break;
            case 3:
                txt_order_state.setText("等待评价");
                break;
            case 4:
                txt_order_state.setText("交易完成");
                break;
            case 5:
                txt_order_state.setText("交易关闭");
                break;
        }
    }
}
