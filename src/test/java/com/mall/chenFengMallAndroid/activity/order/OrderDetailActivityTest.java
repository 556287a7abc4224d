/*
 * Robolectric tests for the order detail screen, each run against a local mall server that the
 * test starts itself and that tearDown stops. The main test places one order, then steps the
 * server through six status values and reopens the screen each time, looking the order up
 * alternately by order number and by prepay id. After the load, it checks the status text, the
 * address, the item line and the totals. The other two tests make the server answer with an error
 * status and destroy the screen before the order can be shown.
 */
package com.mall.chenFengMallAndroid.activity.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 订单详情：按订单号或预支付 id 取订单，显示地址、商品和各状态文字 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private MallServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheOrderByOrderNumOrPrePayIdWithItsStatusText() throws Exception {
        server = MallTestSupport.startServer();
        OrderInfoBean order = MallTestSupport.placeOrder(server, 1, 0);
        String[] states = {"等待支付", "等待发货", "等待收货", "等待评价", "交易完成", "交易关闭"};
        // Status s is expected to render as states[s]. Even s look up by order number and odd s by
        // prepay id, so each lookup path sees three statuses; for example s = 3 goes by prepay id
        // and expects "等待评价".
        for (int s = 0; s < 6; s++) {
            server.setOrderStatus(order.getOrderNum(), s);
            Intent intent = s % 2 == 0 ? new Intent().putExtra("orderNum", order.getOrderNum())
                    : new Intent().putExtra("wxPrePayId", order.getWxPrePayId());
            OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
            // The order number text is the signal that the asynchronous load has rendered, so
            // every other field is read only after it matches.
            MallTestSupport.await(() -> a.txt_order_number.getText().toString().equals(order.getOrderNum()));
            assertEquals(states[s], a.txt_order_state.getText().toString());
            // The explanation line is visible only for statuses 1 and 2 and is gone for the other
            // four.
            assertEquals(s == 1 || s == 2 ? View.VISIBLE : View.GONE, a.txt_order_state_explain.getVisibility());
            assertEquals("张三", a.txt_address_concat.getText().toString());
            assertEquals("广东省广州市天河区体育西路1号", a.txt_address_detail.getText().toString());
            assertEquals("纯棉短袖T恤 白色 M", a.txt_goods_title.getText().toString());
            // The unit price carries the currency sign while the total below does not; 59.0 times
            // the count of 2 gives the 118.0 total.
            assertEquals("￥59.0", a.txt_good_price.getText().toString());
            assertEquals("x2", a.txt_order_count.getText().toString());
            assertEquals("118.0", a.txt_total_money.getText().toString());
            assertEquals("尽快发货", a.txt_remark_value.getText().toString());
        }
    }

    /** 服务器返回错误状态：按订单号和按预支付 id 都提示请求失败 */
    @Test
    public void anErrorStatusShowsRequestFailed() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.answerWithErrorStatus(server);
        for (String extra : new String[]{"orderNum", "wxPrePayId"}) {
            // Clears earlier toasts so the second pass cannot pass on the toast left by the first
            // pass.
            ShadowToast.reset();
            // The extra value "1" names no real order, which is fine because every answer is an
            // error status.
            Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra(extra, "1")).setup();
            MallTestSupport.awaitToast("请求失败");
        }
    }

    /** 订单返回前离开页面：不再渲染 */
    @Test
    public void anOrderArrivingAfterTheScreenClosedIsNotRendered() throws Exception {
        server = MallTestSupport.startServer();
        OrderInfoBean order = MallTestSupport.placeOrder(server, 1, 0);
        // Only create and destroy are driven, so the screen is already destroyed when any response
        // to its request is handled.
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderNum", order.getOrderNum()))
                .create().destroy().get();
        // Lets pending work finish; the order number field still being empty shows the late
        // response was dropped.
        MallTestSupport.settle();
        assertEquals("", a.txt_order_number.getText().toString());
    }
}
