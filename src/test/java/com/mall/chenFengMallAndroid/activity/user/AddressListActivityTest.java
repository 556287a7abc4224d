/*
 * Robolectric tests for the address list screen against a local server, with user 1 logged in. The
 * static add helpers post addresses to the server synchronously. contact waits until the list has
 * a given number of laid-out rows and then reads one row's name. Both are package-private, and the
 * address form tests reuse them. The tests cover filtering to the user's addresses, delete behind
 * a confirm dialog, the default tag after the default address is deleted, error toasts, and
 * picking an address when the screen is opened with extras.
 */
package com.mall.chenFengMallAndroid.activity.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.AddressBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 收货地址列表：用户的地址、删除确认后刷新、选择模式返回所点地址 */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.logIn(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 经服务器给用户添加一个地址 */
    static void add(int userId, String contact) throws Exception {
        // Adds an ordinary address, with isDefault 0.
        add(userId, contact, 0);
    }

    /** 经服务器给用户添加一个地址，isDefault 为 1 时是默认地址 */
    static void add(int userId, String contact, int isDefault) throws Exception {
        // Builds the address with Gson from lenient JSON with unquoted keys and single-quoted
        // strings. The contact is placed between the quotes, and the phone and area are the same
        // for every address; the call blocks until the server answers.
        NetWorkManager.getAddressRequest().addressAdd(new Gson().fromJson("{userId:" + userId + ",contact:'" + contact
                + "',isDefault:" + isDefault + ",phone:'13800000000',province:'广东省',city:'广州市',country:'天河区',detail:'1号'}", AddressBean.class)).execute();
    }

    /** 第 i 行的联系人，等列表有 n 行后读取 */
    static String contact(AddressListActivity activity, int n, int i) {
        RecyclerView list = activity.findViewById(R.id.rcv_address_list);
        // Both the adapter count and the laid-out child count must equal n, so getChildAt(i) has a
        // view to read; for example, after a delete it waits for n = 1.
        MallTestSupport.await(() -> list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        return ((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString();
    }

    @Test
    public void listsTheUsersAddressesAndDeleteAsksThenReloads() throws Exception {
        add(1, "张三");
        // This address belongs to user 2 and must not appear, so user 1's list holds two rows, in
        // the order they were added.
        add(2, "王五");
        add(1, "李四");
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        assertEquals("张三", contact(activity, 2, 0));
        assertEquals("李四", contact(activity, 2, 1));
        RecyclerView list = activity.findViewById(R.id.rcv_address_list);
        list.getChildAt(0).findViewById(R.id.image_delete).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is only showing, the server still has both addresses, so the delete
        // waits for confirmation.
        assertEquals(2, NetWorkManager.getAddressRequest().addressList(1).execute().body().getData().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming triggers the delete and a reload down to the single remaining row.
        assertEquals("李四", contact(activity, 1, 0));
    }

    @Test
    public void afterTheDefaultAddressIsDeletedNoRowShowsTheDefaultTag() throws Exception {
        add(1, "张三", 1);
        add(1, "李四");
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        contact(activity, 2, 0);
        RecyclerView list = activity.findViewById(R.id.rcv_address_list);
        // Row 0 is the default address 张三, so its default tag is visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.text_is_default).getVisibility());
        list.getChildAt(0).findViewById(R.id.image_delete).performClick();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("李四", contact(activity, 1, 0));
        // Row 0 is now 李四, and no row shows the tag once the default address is gone.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.text_is_default).getVisibility());
    }

    /** 服务器返回错误状态：删除和打开列表都提示请求失败 */
    @Test
    public void anErrorStatusShowsRequestFailed() throws Exception {
        add(1, "张三");
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        contact(activity, 1, 0);
        MallTestSupport.answerWithErrorStatus(server);
        // The screen holds its own request object from creation; it is replaced with one obtained
        // after error answers began, so the delete uses it.
        activity.addressRequest = NetWorkManager.getAddressRequest();
        ((RecyclerView) activity.findViewById(R.id.rcv_address_list)).getChildAt(0).findViewById(R.id.image_delete).performClick();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MallTestSupport.awaitToast("请求失败");
        // Cleared so the second wait needs the toast from the new screen's failing load.
        ShadowToast.reset();
        Robolectric.buildActivity(AddressListActivity.class).setup();
        MallTestSupport.awaitToast("请求失败");
    }

    @Test
    public void openedWithExtrasATapReturnsThatAddress() throws Exception {
        add(1, "张三");
        add(1, "李四");
        // 与确认订单页一样带一个空 Bundle 打开
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtras(new Bundle());
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        contact(activity, 2, 1);
        ((RecyclerView) activity.findViewById(R.id.rcv_address_list)).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        // The screen finishes with result code 1 and returns the tapped address under "address".
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("李四", ((AddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getContact());
    }
}
