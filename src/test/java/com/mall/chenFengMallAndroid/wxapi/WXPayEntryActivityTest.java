/*
 * Drives WXPayEntryActivity with WeChat PayResp results for an order that user 1 has placed while
 * an OrderConfirmActivity is open. On success, the confirm screen finishes, OrderCompleteActivity
 * starts with the prepay id and a success toast shows. On a plain failure, only a toast shows: no
 * broadcast is sent and the confirm screen stays open. On cancel, the confirm screen finishes and
 * OrderDetailActivity starts.
 */
package com.mall.chenFengMallAndroid.wxapi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.activity.order.OrderCompleteActivity;
import com.mall.chenFengMallAndroid.activity.order.OrderConfirmActivity;
import com.mall.chenFengMallAndroid.activity.order.OrderConfirmActivityTest;
import com.mall.chenFengMallAndroid.activity.order.OrderDetailActivity;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.server.MallServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** 微信支付结果：经广播关闭确认页，成功打开订单完成页，取消打开订单详情，其它只提示失败 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private MallServer server;
    private OrderInfoBean order;
    /**
     * The application shadow records activities started and broadcasts sent from any context. This
     * matters here because the follow-up screen is started from a broadcast receiver, not from
     * WXPayEntryActivity itself.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.logIn(1);
        // The order starts at status 0, and its prepay id is what the pay response later refers
        // to.
        order = MallTestSupport.placeOrder(server, 1, 0);
        // 真机上动态注册的接收器收到的 context 是注册它的 Activity；Robolectric 给的是发送方的 ContextImpl，
        // 其 startActivity 自 target 28 起要求 NEW_TASK。此处让 ContextImpl 按 target 27 放行。
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.O_MR1;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** WeChat answers the pay request for the order with errCode; returns the intent started afterwards. */
    private Intent payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The prepay id ties this response to the order placed in setUp; the next screen receives
        // it as the wxPrePayId extra.
        resp.prepayId = order.getWxPrePayId();
        Robolectric.buildActivity(WXPayEntryActivity.class, MallTestSupport.wxResponse(WXPayEntryActivity.class, resp)).setup();
        // Idling delivers the broadcast, so the confirm screen's receiver has run, and maybe
        // started an activity, before the queue is read.
        shadowOf(getMainLooper()).idle();
        // Returns null when the answer started no activity, as for errCode -1.
        return app.getNextStartedActivity();
    }

    @Test
    public void successClosesTheConfirmScreenAndOpensOrderComplete() throws Exception {
        OrderConfirmActivity confirm = OrderConfirmActivityTest.open(2);
        Intent next = payAnswer(0);
        assertTrue(confirm.isFinishing());
        assertEquals(OrderCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getWxPrePayId(), next.getStringExtra("wxPrePayId"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The status is still 0 because the mall server never marks an order paid on its own.
        assertEquals(0, NetWorkManager.getOrderRequest().getOrderInfoByWxPrePayId(order.getWxPrePayId()).execute().body().getData().getStatus());
    }

    @Test
    public void failureOnlyTellsAndCancelOpensTheOrderDetail() {
        OrderConfirmActivity confirm = OrderConfirmActivityTest.open(2);
        // -1 is WeChat's generic pay error. It starts nothing, sends no broadcast and leaves the
        // confirm screen open.
        assertNull(payAnswer(-1));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getBroadcastIntents().isEmpty());
        assertFalse(confirm.isFinishing());

        // -2 is a user cancel. It closes the confirm screen and opens the order's detail screen
        // instead.
        Intent next = payAnswer(-2);
        assertTrue(confirm.isFinishing());
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getWxPrePayId(), next.getStringExtra("wxPrePayId"));
    }
}
