/*
 * Tests the order rating screen against a fresh MallServer: an order is placed through
 * MallTestSupport.placeOrder and given a status, the screen gets it in the "order" extra, and the
 * rating and text are sent through the submit button. The screen closes and thanks the user only
 * when the server answers true; a false answer leaves it open with no toast, and an error status
 * shows "请求失败". The stored order is then read back as raw JSON from the server's URL.
 */
package com.mall.chenFengMallAndroid.activity.order;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** 评价订单：评分和内容交给服务器，成功后提示并关闭 */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentActivityTest {
    private MallServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ratingAndTextReachTheServerAndOnlyTrueCloses() throws Exception {
        server = MallTestSupport.startServer();
        // Status 2 is the awaiting-delivery status that the server refuses to rate.
        OrderInfoBean order = MallTestSupport.placeOrder(server, 1, 2);
        OrderCommentActivity a = Robolectric.buildActivity(OrderCommentActivity.class, new Intent().putExtra("order", order)).setup().get();
        // The widgets are fields on the activity and are set directly.
        a.ratingBar_comment_order.setRating(4);
        a.edt_comment_order.setText("质量很好");
        a.btn_submit_comment.performClick();
        MallTestSupport.settle();
        assertFalse(a.isFinishing()); // 待收货的订单不能评价，服务器答 false
        assertNull(ShadowToast.getTextOfLatestToast());

        // With status 3 the server accepts the rating, so the same screen can be submitted again.
        server.setOrderStatus(order.getOrderNum(), 3);
        a.btn_submit_comment.performClick();
        MallTestSupport.await(a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The order is read back with a plain URL request so that what the server stored is
        // checked, not what the app shows.
        String saved = new String(new URL(server.url() + "order/infoByOrderNum?orderNum=" + order.getOrderNum()).openStream().readAllBytes(), UTF_8);
        // A rated order must now have status 4 and keep both the text and the rating.
        assertTrue(saved, saved.contains("\"status\":4") && saved.contains("\"comment\":\"质量很好\"") && saved.contains("\"rating\":4"));
    }

    /** 服务器返回错误状态：提示请求失败，页面不关 */
    @Test
    public void anErrorStatusShowsRequestFailedAndStaysOpen() throws Exception {
        server = MallTestSupport.startServer();
        OrderInfoBean order = MallTestSupport.placeOrder(server, 1, 3);
        // The error status is set only after placeOrder, so placing the order still succeeds.
        MallTestSupport.answerWithErrorStatus(server);
        OrderCommentActivity a = Robolectric.buildActivity(OrderCommentActivity.class, new Intent().putExtra("order", order)).setup().get();
        a.btn_submit_comment.performClick();
        MallTestSupport.awaitToast("请求失败");
        assertFalse(a.isFinishing());
    }
}
