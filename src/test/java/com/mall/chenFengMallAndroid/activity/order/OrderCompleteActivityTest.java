/*
 * Tests the order-complete screen against a fresh MallServer: it waits until the recommended list
 * holds the server's 6 goods, then checks that one button starts the main screen and the other
 * starts the order detail with the same wxPrePayId the screen was given.
 */
package com.mall.chenFengMallAndroid.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 订单完成：推荐商品、返回首页、查看订单 */
@RunWith(RobolectricTestRunner.class)
public class OrderCompleteActivityTest {
    private MallServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recommendsGoodsAndLeadsHomeOrToThePaidOrder() throws Exception {
        server = MallTestSupport.startServer();
        OrderCompleteActivity a = Robolectric.buildActivity(OrderCompleteActivity.class,
                new Intent().putExtra("wxPrePayId", "wx123")).setup().get();
        // The recommendations arrive from the server, so the count is awaited rather than read at
        // once.
        MallTestSupport.await(() -> a.rcv_order_complete_recommend.getAdapter().getItemCount() == 6);

        a.btn_go_back_home.performClick();
        // getNextStartedActivity takes the started intents in order, so the second tap's intent is
        // read separately below.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.btn_go_order_detail.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("wx123", detail.getStringExtra("wxPrePayId"));
    }
}
