/*
 * Tests the "My" tab of MainActivity with user 1 logged in and a fresh mall server for each test.
 * It covers the nickname and the order-count badges, a badge that hides once its count returns to
 * zero, a toast when the count request gets an error status, and the logout dialog that clears
 * stored user data. Every test first goes through openMyPage, which builds the activity, selects
 * the tab and lets the fragment attach before any view is looked up.
 */
package com.mall.chenFengMallAndroid.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** “我的”页面：昵称、订单数量角标、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.agreeStatement();
        // The login is stored before any activity is built, so the page shows user 1 ("user1")
        // from its first load.
        MallTestSupport.logIn(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<MainActivity> openMyPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.my).performClick();
        // Idling the main looper completes the fragment switch, so the badge and nickname views
        // exist when the caller finds them.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void showsNicknameAndTheBadgesOfNonZeroCounts() throws Exception {
        // The last argument is the status the order ends in, as the expected badges show. The
        // server's order/num counts orders by status: two orders at 0 give the pay badge "2", and
        // one at 2 gives the shipped badge "1". No order has status 1, so the not-shipped badge
        // stays GONE.
        MallTestSupport.placeOrder(server, 1, 0);
        MallTestSupport.placeOrder(server, 1, 0);
        MallTestSupport.placeOrder(server, 1, 2);
        MainActivity activity = openMyPage().get();
        TextView pay = activity.findViewById(R.id.tv_pay_num), shipped = activity.findViewById(R.id.tv_shipped_num);
        // The counts come from a server reply after the page opens, so the test waits for the pay
        // badge to appear before checking anything.
        MallTestSupport.await(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("user1", ((TextView) activity.findViewById(R.id.txt_nickName)).getText().toString());
        assertEquals("2", pay.getText().toString());
        assertEquals("1", shipped.getText().toString());
        assertEquals(View.VISIBLE, shipped.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_not_ship_num).getVisibility());
    }

    @Test
    public void aCountBackAtZeroHidesItsBadgeWhenThePageShowsAgain() throws Exception {
        // A single order at status 2 makes only the shipped badge visible at first.
        OrderInfoBean order = MallTestSupport.placeOrder(server, 1, 2);
        ActivityController<MainActivity> controller = openMyPage();
        TextView shipped = controller.get().findViewById(R.id.tv_shipped_num), comments = controller.get().findViewById(R.id.tv_comments_num);
        MallTestSupport.await(() -> shipped.getVisibility() == View.VISIBLE);
        // 确认收货后回到“我的”
        NetWorkManager.getOrderRequest().orderConfirm(order.getId()).execute();
        // Taking the activity through stop and restart to resume makes the page show again, which
        // is when it reloads the counts.
        controller.pause().stop().restart().start().resume();
        // Waiting for the comments badge ensures that the new counts have arrived before the test
        // checks that the shipped badge is hidden.
        MallTestSupport.await(() -> comments.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shipped.getVisibility());
    }

    /** 回到“我的”时服务器返回错误状态：提示请求失败 */
    @Test
    public void anErrorStatusForTheCountsShowsRequestFailed() {
        ActivityController<MainActivity> controller = openMyPage();
        // The first load has to finish before the server switches to error replies. Otherwise that
        // first load, not the reload on resume, could be the request that fails.
        MallTestSupport.settle();
        MallTestSupport.answerWithErrorStatus(server);
        controller.pause().stop().restart().start().resume();
        MallTestSupport.awaitToast("请求失败");
    }

    @Test
    public void exitAsksThenRemovesTheUserAndOpensHome() {
        MainActivity activity = openMyPage().get();
        activity.findViewById(R.id.btn_exit).performClick();
        shadowOf(getMainLooper()).idle();
        SharedPreferences userInfo = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The user id is still stored after the first click, which shows that the button only
        // opens a confirmation dialog.
        assertTrue(userInfo.contains("id"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog removes the stored user and restarts MainActivity. The "home"
        // extra is expected to be true.
        shadowOf(getMainLooper()).idle();
        assertFalse(userInfo.contains("id"));
        assertFalse(userInfo.contains("nickname"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("home", false));
    }
}
