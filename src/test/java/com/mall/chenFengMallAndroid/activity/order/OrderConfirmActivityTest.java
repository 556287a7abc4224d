/*
 * Tests the order confirm screen against a fresh MallServer with user 1 logged in, recording each
 * pay request the app hands to the WeChat api. Addresses are added to the server first through
 * Retrofit calls run with execute, and open starts the screen with the buyGood and buyNumber
 * extras the spec sheet sends. After submit, the recorded PayReq is checked against the order the
 * server stored under its prepayid and against the signature the server computes. Other tests
 * cover the default address, an address picked from the list, and error statuses, where no pay
 * request may be sent.
 */
package com.mall.chenFengMallAndroid.activity.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.user.AddressListActivity;
import com.mall.chenFengMallAndroid.bean.AddressBean;
import com.mall.chenFengMallAndroid.bean.GoodSpecsInfoBean;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.server.MallServer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 订单确认：默认地址、选择地址、提交订单后交给微信支付 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {
    private MallServer server;
    /**
     * Filled by the proxy that recordWxRequests puts in place, one entry per sendReq call.
     */
    private List<BaseReq> sent;

    @Before
    public void setUp() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.logIn(1);
        // recordWxRequests replaces the shared static api, which is why tearDown has to restore
        // it.
        sent = MallTestSupport.recordWxRequests();
    }

    @After
    public void tearDown() {
        server.stop();
        // Without this restore the recording proxy would remain in WxConstants.iwxapi after this
        // test class.
        MallTestSupport.restoreWxApi();
    }

    /** 规格弹窗传来的 buyGood（纯棉短袖T恤 白色 M）和 buyNumber */
    public static OrderConfirmActivity open(int buyNumber) {
        // Gson reads this lenient JSON with unquoted names, giving goods 3's 白色 M spec at price
        // 59.
        GoodSpecsInfoBean good = new Gson().fromJson("{name:'纯棉短袖T恤 白色 M',price:59,inventory:200,keyId:['301','303'],goodsId:3}", GoodSpecsInfoBean.class);
        return Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("buyGood", good).putExtra("buyNumber", buyNumber)).setup().get();
    }

    private static void addAddress(String contact, int isDefault) throws Exception {
        // execute runs the request before the method returns, so the address is on the server
        // before the screen starts.
        NetWorkManager.getAddressRequest().addressAdd(new Gson().fromJson("{userId:1,phone:'13900000000',province:'浙江省',city:'杭州市',country:'西湖区',detail:'文三路2号',contact:'"
                + contact + "',isDefault:" + isDefault + "}", AddressBean.class)).execute();
    }

    private static OrderInfoBean serverOrder(BaseReq req) throws Exception {
        // Looks up the order the server stored for the request's prepayid.
        return NetWorkManager.getOrderRequest().getOrderInfoByWxPrePayId(((PayReq) req).prepayId).execute().body().getData();
    }

    @Test
    public void defaultAddressFillsTheCardAndSubmitHandsThePayParamsToWeChat() throws Exception {
        addAddress("李四", 0);
        // Added second and marked default, so the card must show 张三 even though 李四 came first.
        addAddress("张三", 1);
        OrderConfirmActivity a = open(2);
        MallTestSupport.await(() -> a.txt_address_name.getText().toString().equals("张三"));
        assertEquals(View.GONE, a.ly_not_choose_address.getVisibility());
        assertEquals(View.VISIBLE, a.txt_is_default.getVisibility());
        assertEquals("浙江省杭州市西湖区文三路2号", a.txt_address_detail.getText().toString());
        // Two items at 59 each give the total 118.0元.
        assertEquals("118.0元", a.txt_pay_all_money.getText().toString());

        a.edit_remark.setText("周末送");
        a.btn_submit_order.performClick();
        // The pay request is sent only after the server has answered the submit, so its arrival is
        // awaited.
        MallTestSupport.await(() -> sent.size() == 1);
        PayReq req = (PayReq) sent.get(0);
        OrderInfoBean order = serverOrder(req);
        assertEquals("YOUR_WX_APP_ID", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertEquals(order.getWxPrePayId(), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(!req.nonceStr.isEmpty() && !req.timeStamp.isEmpty());
        // The sign must equal the server's signature over the six fields, checked the way WeChat
        // checks it.
        assertEquals(MallTestSupport.signOf(server, req), req.sign);
        assertEquals("张三", order.getContact());
        assertEquals("周末送", order.getRemark());
        // A new order is stored with status 0 and the total 118.
        assertEquals(0, order.getStatus());
        assertEquals(118f, order.getPrice(), 0.001);
    }

    /** 服务器返回错误状态：默认地址和提交订单都提示请求失败，不调起支付 */
    @Test
    public void anErrorStatusShowsRequestFailedAndSendsNothing() {
        MallTestSupport.answerWithErrorStatus(server);
        // Every request fails from here on, so loading the default address shows the first toast.
        OrderConfirmActivity a = open(1);
        MallTestSupport.awaitToast("请求失败");
        // After the reset the latest toast is null, so the next awaitToast can only pass on a new
        // toast from submit.
        ShadowToast.reset();
        AddressBean address = new Gson().fromJson("{id:1,userId:1,contact:'李四',isDefault:0}", AddressBean.class);
        a.ly_not_choose_address.performClick();
        // Hands back an address as if it had been picked, with result code 1, so submit has an
        // address to send.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("address", address));
        a.btn_submit_order.performClick();
        MallTestSupport.awaitToast("请求失败");
        // The submit request failed, so no pay request was handed to WeChat.
        assertTrue(sent.isEmpty());
    }

    @Test
    public void withoutAddressNothingIsSentUntilOneIsPickedFromTheList() throws Exception {
        addAddress("李四", 0);
        OrderConfirmActivity a = open(1);
        // With no default address the address card is hidden and the not-chosen prompt remains.
        MallTestSupport.await(() -> a.rcv_address.getVisibility() == View.GONE);
        a.btn_submit_order.performClick();
        MallTestSupport.settle();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
        // No order exists for user 1, which shows the submit made no request.
        assertTrue(NetWorkManager.getOrderRequest().orderList(1, "-1").execute().body().getData().isEmpty());

        a.ly_not_choose_address.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The screen starts the address list with request code 1.
        assertEquals(1, pick.requestCode);
        // The address list is built from the intent the confirm screen started, so it runs in the
        // mode that returns a result.
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcv_address_list);
        MallTestSupport.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.rlt_address).performClick();
        // Passes the list's result code and intent back to the confirm screen, as the system would
        // when the list finishes.
        shadowOf(a).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(View.VISIBLE, a.rcv_address.getVisibility());
        assertEquals(View.GONE, a.ly_not_choose_address.getVisibility());
        assertEquals("李四", a.txt_address_name.getText().toString());

        a.btn_submit_order.performClick();
        MallTestSupport.await(() -> sent.size() == 1);
        // The submitted order carries the address picked from the list.
        assertEquals("李四", serverOrder(sent.get(0)).getContact());
    }
}
