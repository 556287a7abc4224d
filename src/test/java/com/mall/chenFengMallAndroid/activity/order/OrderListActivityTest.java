/*
 * Robolectric tests for the order list screen and its five status tabs, all against a local
 * server. setUp starts the server, logs in user 1, starts recording WeChat requests, places one
 * order for user 2 and five orders for user 1 with statuses 0, 1, 2, 3 and 5, and then opens the
 * screen. The tab helper switches the pager and waits until a tab's rows list exactly the expected
 * order numbers. The click and confirmDialog helpers press row buttons and dialog buttons, and
 * buttons reads the action labels each row shows. The tests cover tab filtering, opening the
 * detail screen, paying through WeChat, deleting, confirming receipt, commenting and how rows look
 * after a delete.
 */
package com.mall.chenFengMallAndroid.activity.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 订单列表：五个状态页签，支付、删除、确认收货、评价、查看详情 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // 五行订单都在屏内
public class OrderListActivityTest {
    private MallServer server;
    /**
     * Collects the requests the app hands to the WeChat API, filled through recordWxRequests;
     * tearDown calls restoreWxApi after every test.
     */
    private List<BaseReq> sent;
    /** 用户 1 的订单，下标即状态（4 不用） */
    private final OrderInfoBean[] o = new OrderInfoBean[6];
    /**
     * The list screen built in setUp, shared by the helpers and every test.
     */
    private OrderListActivity a;

    @Before
    public void setUp() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.logIn(1);
        sent = MallTestSupport.recordWxRequests();
        // The order for user 2 never appears in any expected list below, so each tab assertion
        // also checks that other users' orders are filtered out.
        MallTestSupport.placeOrder(server, 2, 0);
        // Status 4 is skipped, so o[4] stays null and no test reads it.
        for (int s : new int[]{0, 1, 2, 3, 5}) o[s] = MallTestSupport.placeOrder(server, 1, s);
        a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        MallTestSupport.restoreWxApi();
    }

    /** 切到页签，等它列出这些订单（按订单号） */
    private RecyclerView tab(int index, OrderInfoBean... expected) {
        // Index 0 is the all-orders tab and index s + 1 lists status s for s below 4, as the first
        // test checks.
        a.viewPager.setCurrentItem(index);
        // The row list is read from the fragment the pager adapter returns for that index, so that
        // fragment's view must already exist.
        RecyclerView rows = ((FragmentPagerAdapter) a.viewPager.getAdapter()).getItem(index).getView().findViewById(R.id.rcv_order_list);
        List<String> want = new ArrayList<>();
        for (OrderInfoBean order : expected) want.add("订单号：" + order.getOrderNum());
        // Compares the whole list, so an extra row, a missing row or a wrong order all keep it
        // waiting; calling tab(3) with no orders waits for an empty list.
        MallTestSupport.await(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < rows.getChildCount(); i++)
                shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.txt_order_number)).getText().toString());
            return shown.equals(want);
        });
        return rows;
    }

    private void click(RecyclerView rows, int row, int button) {
        rows.getChildAt(row).findViewById(button).performClick();
        // Drains posted main-thread work, such as showing a confirm dialog, before the caller
        // reads ShadowDialog.
        shadowOf(getMainLooper()).idle();
    }

    /** 各行显示的按钮 */
    private static List<String> buttons(RecyclerView rows) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder s = new StringBuilder();
            // Fixed button order, so a row reads for example "查看物流 去支付" rather than depending on
            // layout order.
            for (int id : new int[]{R.id.btn_del_order, R.id.btn_logistics, R.id.btn_pay, R.id.btn_confirm, R.id.btn_remark}) {
                TextView button = rows.getChildAt(i).findViewById(id);
                if (button.getVisibility() == View.VISIBLE) s.append(button.getText()).append(' ');
            }
            // trim drops the trailing space, and a row with no visible button gives "".
            shown.add(s.toString().trim());
        }
        return shown;
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void fiveTabsListTheUsersOrdersOfTheirStatusAndARowOpensItsDetail() {
        assertEquals(5, a.tabLayout.getTabCount());
        assertEquals("待评价", a.tabLayout.getTabAt(4).getText());
        // Tab s + 1 shows only o[s]; for example tab 2 lists o[1] alone.
        for (int s = 0; s < 4; s++) tab(s + 1, o[s]);
        // The all tab lists user 1's orders in the reverse of the order they were placed.
        RecyclerView all = tab(0, o[5], o[3], o[2], o[1], o[0]);

        // Row 1 of the all tab is o[3], so the detail intent must carry that order's number.
        click(all, 1, R.id.rtl_order_info);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(o[3].getOrderNum(), detail.getStringExtra("orderNum"));
    }

    @Test
    public void payOnAnUnpaidOrderSendsItsPayParamsToWeChat() {
        // Tab 1 holds only the unpaid o[0], so row 0 is the order being paid.
        click(tab(1, o[0]), 0, R.id.btn_pay);
        // The pay dialog has its own btn_confirm, which is a different view from the row's
        // confirm-receipt button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waits for exactly one request to reach WeChat.
        MallTestSupport.await(() -> sent.size() == 1);
        PayReq req = (PayReq) sent.get(0);
        assertEquals(o[0].getWxPrePayId(), req.prepayId);
        assertEquals(Arrays.asList("YOUR_WX_APP_ID", "1900000109", "Sign=WXPay"), Arrays.asList(req.appId, req.partnerId, req.packageValue));
        // The signature is checked against signOf, which works it out from the server and the sent
        // request.
        assertEquals(MallTestSupport.signOf(server, req), req.sign);
    }

    /** 服务器返回错误状态：切到的页签提示请求失败 */
    @Test
    public void anErrorStatusShowsRequestFailed() {
        tab(1, o[0]);
        // Error answers start only after tab 1 has loaded, so only the switch to tab 2 makes a
        // failing request.
        MallTestSupport.answerWithErrorStatus(server);
        a.viewPager.setCurrentItem(2);
        MallTestSupport.awaitToast("请求失败");
    }

    @Test
    public void deleteConfirmReceiptAndCommentActOnTheirOrders() throws Exception {
        // Row 0 of the all tab is the closed order o[5]; after the delete is confirmed, four rows
        // remain.
        click(tab(0, o[5], o[3], o[2], o[1], o[0]), 0, R.id.btn_del_order);
        confirmDialog();
        tab(0, o[3], o[2], o[1], o[0]);

        // Tab 3 lists status 2; confirming receipt there empties the tab, and the server then
        // reports status 3 for o[2].
        click(tab(3, o[2]), 0, R.id.btn_confirm);
        confirmDialog();
        tab(3);
        // Reads the server directly and synchronously through NetWorkManager rather than through
        // the screen.
        assertEquals(3, NetWorkManager.getOrderRequest().getOrderInfoByOrderNum(o[2].getOrderNum()).execute().body().getData().getStatus());

        // Tab 4 now lists o[2] next to o[3] because the receipt confirmed above moved it to status
        // 3.
        click(tab(4, o[3], o[2]), 0, R.id.btn_remark);
        Intent comment = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderCommentActivity.class.getName(), comment.getComponent().getClassName());
        // The passed order is matched to o[3] by id.
        assertEquals(o[3].getId(), ((OrderInfoBean) comment.getSerializableExtra("order")).getId());
    }

    @Test
    public void rowsBoundAgainAfterADeleteShowOnlyTheButtonsOfTheirOwnStatus() {
        click(tab(0, o[5], o[3], o[2], o[1], o[0]), 0, R.id.btn_del_order);
        confirmDialog();
        // Each row's buttons follow its own status: o[3] shows only "评价", o[2] "确认收货", o[1] "查看物流"
        // and o[0] "查看物流 去支付"; none of them shows a delete button.
        assertEquals(Arrays.asList("评价", "确认收货", "查看物流", "查看物流 去支付"), buttons(tab(0, o[3], o[2], o[1], o[0])));
    }
}
