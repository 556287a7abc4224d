/*
 * Tests the goods detail screen and its bottom spec sheet against a MallServer started fresh for
 * each test. open builds the activity for a goodId extra, buy taps the buy button and waits until
 * the sheet has shown its default spec, and pick taps one value in one spec group and waits until
 * the sheet shows the expected name, price and stock. The sheet is always looked up by its "buy"
 * tag, so the helpers keep working after the activity is recreated. The screen is set 800dp high,
 * and further tests cover the login and quantity checks on purchase, the sheet coming back after
 * rotation, a failing spec request after the sheet has closed, and an unknown goods id.
 */
package com.mall.chenFengMallAndroid.activity.goods;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.order.OrderConfirmActivity;
import com.mall.chenFengMallAndroid.activity.user.UserLoginActivity;
import com.mall.chenFengMallAndroid.bean.GoodSpecsInfoBean;
import com.mall.chenFengMallAndroid.widget.GoodsDetailBottomDialogFragment;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 商品详情与规格弹窗：换规格更新名称价格库存，购买按登录和数量分别处理 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GoodsDetailActivityTest {
    private MallServer server;
    /**
     * The controller is kept so that a test can recreate the activity, after which activity must
     * be read from it again.
     */
    private ActivityController<GoodsDetailActivity> controller;
    private GoodsDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so orders and data changes from one test never reach the
        // next.
        server = MallTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String goodId) {
        // goodId is passed as a String extra, for example "3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodId", goodId);
        controller = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    /** 点购买，等规格弹窗显示出默认规格 */
    private Dialog buy() {
        activity.findViewById(R.id.btn_goods_detail_buy).performClick();
        // Idling lets the fragment transaction that adds the "buy" sheet commit before the sheet
        // is looked up.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = sheet().getDialog();
        // The default spec comes from the server on another thread, so the name field is empty
        // until that reply has been handled on the main looper.
        MallTestSupport.await(() -> text(dialog, R.id.txt_good_name).length() > 0);
        return dialog;
    }

    private GoodsDetailBottomDialogFragment sheet() {
        // Looked up by tag on each call, so after recreate this returns the restored sheet and not
        // the destroyed one.
        return (GoodsDetailBottomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("buy");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String spec(Dialog d) {
        // Joins the three fields with spaces, for example "纯棉短袖T恤 白色 M" plus " ￥59.0" plus "
        // 库存：200件".
        return text(d, R.id.txt_good_name) + " " + text(d, R.id.txt_good_price) + " " + text(d, R.id.txt_good_inventory);
    }

    /** 点第 group 组的第 value 个规格值，等弹窗显示新规格 */
    private static void pick(Dialog dialog, int group, int value, String expected) {
        RecyclerView groups = dialog.findViewById(R.id.rcv_good_specs);
        // Each row of the outer list is one spec group holding its own inner list of values, so
        // the value is found inside that group's row.
        RecyclerView values = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rcv_sku);
        values.findViewHolderForAdapterPosition(value).itemView.findViewById(R.id.txt_sku_name).performClick();
        // The changed spec is fetched from the server, so the check waits for the text to change
        // instead of reading it at once.
        MallTestSupport.await(() -> spec(dialog).equals(expected));
    }

    @Test
    public void detailLoadsAndPickingSpecsChangesNamePriceStock() {
        open("3");
        MallTestSupport.await(() -> ((TextView) activity.findViewById(R.id.txt_goods_detail_title)).getText().length() > 0);
        assertEquals("纯棉短袖T恤", ((TextView) activity.findViewById(R.id.txt_goods_detail_title)).getText().toString());
        assertEquals("￥68.0", ((TextView) activity.findViewById(R.id.txt_goods_detail_price)).getText().toString());
        // Two pager pages and three detail images for goods 3, as the server's data file gives
        // them.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_goods_detail)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rcv_goods_detail_image)).getAdapter().getItemCount());

        Dialog dialog = buy();
        assertEquals("纯棉短袖T恤 白色 M ￥59.0 库存：200件", spec(dialog));
        // Group 0 value 1 turns 白色 into 蓝色, and the next pick in group 1 keeps that choice, so the
        // two picks combine into 蓝色 XL.
        pick(dialog, 0, 1, "纯棉短袖T恤 蓝色 M ￥62.0 库存：120件");
        pick(dialog, 1, 2, "纯棉短袖T恤 蓝色 XL ￥68.0 库存：60件");
    }

    @Test
    public void purchaseNeedsLoginThenQuantityThenOpensOrderConfirm() {
        open("2");
        MallTestSupport.await(() -> ((TextView) activity.findViewById(R.id.txt_goods_detail_title)).getText().length() > 0);
        Dialog dialog = buy();
        pick(dialog, 0, 1, "无线蓝牙耳机 黑色 ￥219.0 库存：80件");
        dialog.findViewById(R.id.btn_purchase).performClick();
        // With no user stored, purchase starts the login page before the quantity is checked.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MallTestSupport.logIn(1);
        dialog.findViewById(R.id.btn_purchase).performClick();
        // Logged in but the quantity is still 0, so the purchase stops with a toast and starts
        // nothing.
        assertEquals("请选择购买数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.txt_add_number).performClick();
        dialog.findViewById(R.id.txt_add_number).performClick();
        // Two increments and one decrement leave the quantity at 1, which is what buyNumber must
        // carry.
        dialog.findViewById(R.id.txt_decrease_number).performClick();
        dialog.findViewById(R.id.btn_purchase).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("buyNumber", 0));
        // buyGood carries the spec picked in the sheet, not goods 2's default.
        assertEquals("无线蓝牙耳机 黑色", ((GoodSpecsInfoBean) intent.getSerializableExtra("buyGood")).getName());
    }

    /** 规格弹窗打开时旋转屏幕：弹窗恢复默认规格，购买仍打开订单确认 */
    @Test
    public void theSpecSheetComesBackAfterRotationAndStillBuys() {
        open("3");
        MallTestSupport.await(() -> ((TextView) activity.findViewById(R.id.txt_goods_detail_title)).getText().length() > 0);
        buy();
        // Rotating while the sheet is shown: the fragment manager restores the sheet, which loads
        // its default spec again.
        controller.recreate();
        activity = controller.get();
        // The dialog is taken from the restored sheet, since the one returned by buy belongs to
        // the destroyed activity.
        Dialog dialog = sheet().getDialog();
        MallTestSupport.await(() -> text(dialog, R.id.txt_good_name).length() > 0);
        assertEquals("纯棉短袖T恤 白色 M ￥59.0 库存：200件", spec(dialog));

        MallTestSupport.logIn(1);
        dialog.findViewById(R.id.txt_add_number).performClick();
        dialog.findViewById(R.id.btn_purchase).performClick();
        assertEquals(OrderConfirmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** 换规格的请求失败前关掉弹窗：失败回来时弹窗已不在，不再提示 */
    @Test
    public void aSpecRequestFailingAfterTheSheetClosedIsIgnored() {
        open("3");
        MallTestSupport.await(() -> ((TextView) activity.findViewById(R.id.txt_goods_detail_title)).getText().length() > 0);
        Dialog dialog = buy();
        // Stopping the server makes the next spec request fail.
        server.stop();
        RecyclerView groups = dialog.findViewById(R.id.rcv_good_specs);
        RecyclerView values = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcv_sku);
        values.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_sku_name).performClick();
        // commitNow removes the sheet before the main looper is idled, so the failure callback can
        // only arrive after the sheet is gone.
        activity.getSupportFragmentManager().beginTransaction().remove(sheet()).commitNow();
        // settle gives the failure time to arrive; there is nothing positive to wait for.
        MallTestSupport.settle();
        assertNull(sheet());
        // No toast at all shows the late failure was dropped.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unknownGoodsShowsNothingAndBuyOpensNoSheet() {
        // Goods 999 is not in the server's data, so nothing loads and settle is used instead of
        // await.
        open("999");
        MallTestSupport.settle();
        assertEquals("", ((TextView) activity.findViewById(R.id.txt_goods_detail_title)).getText().toString());
        activity.findViewById(R.id.btn_goods_detail_buy).performClick();
        shadowOf(getMainLooper()).idle();
        // With no goods loaded, the buy button adds no "buy" sheet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("buy"));
    }
}
