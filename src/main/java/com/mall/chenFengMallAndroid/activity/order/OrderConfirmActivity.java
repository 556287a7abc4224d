/*
 * Shows one goods spec passed in the launching Intent, with its quantity and total price, and lets
 * the user pick a delivery address before submitting the order. onCreate reads the extras, works
 * out the total, registers the WeChat Pay broadcast receiver and starts the default-address
 * request. Both httpDefaultAddress and onActivityResult write the shared addressInfo field, and
 * the submit button reads it. The submit response carries payment parameters, which are copied
 * into a PayReq and sent through WxConstants.iwxapi. The receiver registered in onCreate is
 * unregistered in onDestroy, so the two calls must stay paired.
 */
package com.mall.chenFengMallAndroid.activity.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.user.AddressListActivity;
import com.mall.chenFengMallAndroid.bean.AddressBean;
import com.mall.chenFengMallAndroid.bean.GoodSpecsInfoBean;
import com.mall.chenFengMallAndroid.bean.request.OrderSubmitBean;
import com.mall.chenFengMallAndroid.broadcastReceiver.WXPayBroadcastReceiver;
import com.mall.chenFengMallAndroid.constant.WxConstants;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.AddressRequest;
import com.mall.chenFengMallAndroid.network.request.OrderRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单确认界面
 * Confirms a purchase of one goods spec. It loads the default address, lets the user pick
 * another, then submits the order and hands the returned payment parameters to WeChat Pay.
 */
public class OrderConfirmActivity extends AppCompatActivity {

    Toolbar toolbar_order_confirm;

    // 选择地址之前的界面
    LinearLayout ly_not_choose_address;
    /**
     * Panel that shows the chosen address. It is hidden when the server has no default address and
     * shown again after the user picks one from the address list.
     */
    RelativeLayout rcv_address;
    TextView txt_address_name, txt_address_phone, txt_is_default, txt_address_detail;
    ImageView image_select_other;

    ImageView img_buy_good;
    TextView txt_buy_name, txt_buy_number, txt_buy_price, txt_pay_money, txt_pay_all_money;
    EditText edit_remark;
    // 地址信息
    AddressBean addressInfo;
    // 要购买的产品信息
    GoodSpecsInfoBean buyGood;
    /**
     * Quantity read from the "buyNumber" extra, or 0 when the extra is absent. It multiplies the
     * unit price for the total and is sent with the order.
     */
    int buyNumber;

    // 提交订单
    Button btn_submit_order;
    /**
     * Retrofit service interfaces taken from NetWorkManager in onCreate. They are assigned before
     * any request is started.
     */
    AddressRequest addressRequest;
    OrderRequest orderRequest;
    // 用户 id
    int userId;
    // 接受微信支付后的广播
    private WXPayBroadcastReceiver wxPayBroadcastReceiver;
    // 当前活动的订单确认对象
    public static OrderConfirmActivity instance = null;

    /**
     * Order matters here: initView must run before the extras are rendered into views, and userId
     * must be read before httpDefaultAddress sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Publishes this screen through the static instance field. Each newly created confirm
        // screen overwrites the previous reference.
        instance = this;
        // 订单地址对象
        addressInfo = new AddressBean();
        addressRequest = NetWorkManager.getAddressRequest();
        orderRequest = NetWorkManager.getOrderRequest();

        // 初始化控件
        initView();
        // 获取传递而来的购买的产品数据
        buyGood = (GoodSpecsInfoBean) this.getIntent().getSerializableExtra("buyGood");
        // getIntExtra falls back to 0 when the caller did not put a quantity.
        buyNumber = this.getIntent().getIntExtra("buyNumber", 0);

        // 圆角传换 - 顶部
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(10));
        // RoundedCorners takes a radius in pixels, so the product image gets 10 px corners.
        Glide.with(this).load(buyGood.getPic()).apply(requestOptions)
                .into(img_buy_good);
        txt_buy_name.setText(buyGood.getName());
        txt_buy_number.setText(buyNumber + "件");
        txt_buy_price.setText(buyGood.getPrice() + "");
        // 底部的应付款
        BigDecimal payMoney = new BigDecimal(buyGood.getPrice().toString()).multiply(BigDecimal.valueOf(buyNumber));
        txt_pay_money.setText(payMoney + "元");
        txt_pay_all_money.setText(payMoney + "元");

        // 使用toobar替代actionbar
        this.setSupportActionBar(toolbar_order_confirm);
        // 返回 -- 箭头图标
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 返回 - 监听点击事件
        toolbar_order_confirm.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 用户 id
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The user id comes from the "userInfo" preferences under key "id", and is 0 when none is
        // stored. The default-address request below sends this value.
        userId = sharedPreferences.getInt("id", 0);
        // 获取默认地址
        httpDefaultAddress();

        // 注册微信付款广播接收器
        registerWXPayBroadcastReceiver();

        // 选择地址
        image_select_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到地址选择界面
                Intent intent = new Intent(OrderConfirmActivity.this, AddressListActivity.class);
                // Both address triggers open AddressListActivity with an empty Bundle and request
                // code 1. The result is handled in onActivityResult, which matches on result code
                // 1 rather than on the request code.
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                // RequestCode = 1
                startActivityForResult(intent, 1);
            }
        });

        // 打开选择地址的界面
        ly_not_choose_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到地址选择界面
                Intent intent = new Intent(OrderConfirmActivity.this, AddressListActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                // RequestCode = 1
                startActivityForResult(intent, 1);
            }
        });

        // 提交订单
        btn_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证地址是否选中
                if (addressInfo.getId() == 0) {
                    Toast.makeText(OrderConfirmActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 购买数据对象
                OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
                // The order carries the quantity, the full address bean, the spec bean and the
                // remark text. No total price is put in the bean.
                orderSubmitBean.setBuyNumber(buyNumber);
                orderSubmitBean.setAddress(addressInfo);
                orderSubmitBean.setGoodSpecsInfo(buyGood);
                orderSubmitBean.setRemark(edit_remark.getText().toString());
                orderRequest.orderSubmit(orderSubmitBean).enqueue(new Callback<ResponseData<Map>>() {
                    // 收到http请求响应的监听函数
                    @Override
                    public void onResponse(Call<ResponseData<Map>> call, Response<ResponseData<Map>> response) {
                        // An error response, or a refused order without data, is shown as a
                        // failed request. Each of the keys read below must be present, since
                        // toString is called on every lookup result.
                        if (response.body() == null || response.body().getData() == null) {
                            Toast.makeText(OrderConfirmActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The data map holds the WeChat Pay parameters under lowercase keys. Each
                        // value is copied as text into the matching PayReq field and not changed.
                        Map wxPayMap = response.body().getData();


                        // 微信API支付参数对象
                        PayReq payReq = new PayReq();
                        // 应用id
                        payReq.appId = wxPayMap.get("appid").toString();
                        // 商户id
                        payReq.partnerId = wxPayMap.get("partnerid").toString();
                        // 预支付码
                        payReq.prepayId = wxPayMap.get("prepayid").toString();
                        // 随机字符串
                        payReq.nonceStr = wxPayMap.get("noncestr").toString();
                        // 时间戳
                        payReq.timeStamp = wxPayMap.get("timestamp").toString();
                        // 扩展字段
                        payReq.packageValue = wxPayMap.get("package").toString();
                        // 签名
                        payReq.sign = wxPayMap.get("sign").toString();
                        // 由微信支付引导
                        WxConstants.iwxapi.sendReq(payReq);
                    }
                    // A failed submit is shown, and the order can be submitted again.
                    @Override
                    public void onFailure(Call<ResponseData<Map>> call, Throwable t) {
                        Toast.makeText(OrderConfirmActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


    }


    // 初始化控件
    public void initView() {
        // Binds every view field. All later setText and listener calls depend on this having run
        // after setContentView.
        toolbar_order_confirm = findViewById(R.id.toolbar_order_confirm);
        // 是否有被选中的收货地址
        ly_not_choose_address = findViewById(R.id.ly_not_choose_address);
        rcv_address = findViewById(R.id.rcv_address);
        // 收件人
        txt_address_name = findViewById(R.id.txt_address_name);
        // 收信息的手机号
        txt_address_phone = findViewById(R.id.txt_address_phone);
        // 是否是默认地址
        txt_is_default = findViewById(R.id.txt_is_default);
        // 地址清单
        txt_address_detail = findViewById(R.id.txt_address_detail);
        // 选择收货地址
        image_select_other = findViewById(R.id.image_select_other);

        // 购买的数据
        img_buy_good = findViewById(R.id.img_buy_good);
        txt_buy_name = findViewById(R.id.txt_buy_name);
        txt_buy_number = findViewById(R.id.txt_buy_number);
        txt_buy_price = findViewById(R.id.txt_buy_price);
        txt_pay_money = findViewById(R.id.txt_pay_money);
        txt_pay_all_money = findViewById(R.id.txt_pay_all_money);

        // 提交订单
        btn_submit_order = findViewById(R.id.btn_submit_order);
        edit_remark = findViewById(R.id.edit_remark);
    }

    // 界面销毁时
    @Override
    protected void onDestroy() {
        // 取消广播接收者的注册
        unregisterReceiver(wxPayBroadcastReceiver);
        super.onDestroy();
    }

    // 从地址列表返回后，接收传递过来的页面数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning screen that sets result code 1 is treated as an address pick. Its
        // "address" extra replaces addressInfo, so the next submit uses the picked address.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            // 界面可视化恢复
            rcv_address.setVisibility(View.VISIBLE);
            this.addressInfo = (AddressBean) data.getSerializableExtra("address");
            txt_address_name.setText(this.addressInfo.getContact());
            txt_address_phone.setText(this.addressInfo.getPhone());
            // 默认地址标签显示
            if (this.addressInfo.getIsDefault() == 1) {
                txt_is_default.setVisibility(View.VISIBLE);
            } else {
                txt_is_default.setVisibility(View.GONE);
            }
            // 选择地址还没进行之前显示的控件控制
            ly_not_choose_address.setVisibility(View.GONE);
            // 显示具体的收货地址
            txt_address_detail
                    .setText(this.addressInfo.getProvince() + this.addressInfo.getCity() + this.addressInfo.getCountry()
                            + "," + this.addressInfo.getDetail());
        }
    }


    // 获取用户默认地址
    public void httpDefaultAddress() {
        // Asks the server for this user's default address. Null data means there is none: the
        // address panel is hidden and addressInfo stays the empty bean, so submit keeps asking for
        // an address.
        addressRequest.addressDefault(userId).enqueue(new Callback<ResponseData<AddressBean>>() {
            // 收到http请求响应的监听函数
            public void onResponse(Call<ResponseData<AddressBean>> call,
                                   Response<ResponseData<AddressBean>> response) {
                // An error response has no body and is shown as a failed request.
                if (response.body() == null) {
                    Toast.makeText(OrderConfirmActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.v(LogUtil.TAG, response.body().toString());
                // 判断是否存在默认地址，分情况渲染
                if (response.body().getData() != null) {
                    // A found default replaces the placeholder bean, so the submit check sees its
                    // id.
                    addressInfo = response.body().getData();
                    txt_address_name.setText(addressInfo.getContact());
                    txt_address_phone.setText(addressInfo.getPhone());

                    // 默认地址标签显示
                    if (addressInfo.getIsDefault() == 1) {
                        txt_is_default.setVisibility(View.VISIBLE);
                    } else {
                        txt_is_default.setVisibility(View.GONE);
                    }

                    // 渲染为选中的地址
                    ly_not_choose_address.setVisibility(View.GONE);

                    // Unlike the address-list path in onActivityResult, this path joins all four
                    // parts with no comma.
                    txt_address_detail.setText(addressInfo.getProvince() + addressInfo.getCity()
                            + addressInfo.getCountry() + addressInfo.getDetail());
                } else {
                    // 无默认地址显示什么也不存在的界面
                    rcv_address.setVisibility(View.GONE);
                }
            }

            // 未收到http请求响应的监听函数
            public void onFailure(Call<ResponseData<AddressBean>> call, Throwable t) {
                // On a network failure, addressInfo stays the empty bean, so the user must pick an
                // address before submitting.
                Toast.makeText(OrderConfirmActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 微信付款成功后的广播接收器
    public void registerWXPayBroadcastReceiver(){
        // 实例化所写的广播接收器
        wxPayBroadcastReceiver = new WXPayBroadcastReceiver();
        // 动态实例化filter（过滤器）
        IntentFilter intentFilter = new IntentFilter();
        // 接受广播的唯一标识
        intentFilter.addAction("wx.pay.orderConfirm.receiver");
        // 注册广播接收器
        registerReceiver(wxPayBroadcastReceiver, intentFilter);
    }
}
