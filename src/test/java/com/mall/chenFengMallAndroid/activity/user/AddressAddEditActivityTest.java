/*
 * Robolectric tests for the address form, which the address list screen starts for a result. open
 * reads the intent the list queued and builds the form from it. save presses save, waits for the
 * form to finish and hands the form's result code back to the list, which should then reload. The
 * tests cover the order of empty-field messages, the area picker, reloading after add and edit,
 * and an error answer on save that leaves the form open. Each test starts a local server and logs
 * in user 1.
 */
package com.mall.chenFengMallAndroid.activity.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 新增/编辑收货地址：空项提示、省市区选择、保存后列表刷新 */
@RunWith(RobolectricTestRunner.class)
public class AddressAddEditActivityTest {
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

    /** 列表页点 view 打开表单；表单保存后把结果交回列表页 */
    private static AddressAddEditActivity open(AddressListActivity list, int view) {
        // The view is a button on the list screen that starts the form for a result.
        list.findViewById(view).performClick();
        // Peeks rather than pops, so the intent stays queued for save, or for an explicit pop, to
        // take later.
        Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddressAddEditActivity.class, intent).setup().get();
    }

    private static void save(AddressListActivity list, AddressAddEditActivity form) {
        form.findViewById(R.id.btn_add_address).performClick();
        // Blocks until the form has called finish, which happens only after a successful save.
        MallTestSupport.await(form::isFinishing);
        // The two screens were built separately, so the form's result code is handed to the list
        // here, with no data.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), null);
    }

    /** 经服务器给用户 1 添加“张三”，打开列表页等它显示 */
    private static AddressListActivity listWithZhangSan() throws Exception {
        // The address goes to the server before the list opens, so the first load already contains
        // it.
        AddressListActivityTest.add(1, "张三");
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        // Waits until the list shows exactly one row.
        AddressListActivityTest.contact(list, 1, 0);
        return list;
    }

    /** 在省市区选择器里选 浙江省-杭州市-西湖区 */
    private static void pickArea(AddressAddEditActivity form) {
        form.findViewById(R.id.txt_select_area).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom view holds, in its first child, the three lists for province, city
        // and district.
        ViewGroup lists = (ViewGroup) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        int[] picks = {1, 0, 1};
        // Each click passes a null view, with the pick used as both position and id.
        for (int i = 0; i < 3; i++) ((ListView) lists.getChildAt(i)).performItemClick(null, picks[i], picks[i]);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the positive button's posted work so the chosen area is written into the form
        // before it is read.
        shadowOf(getMainLooper()).idle();
    }

    private static void type(AddressAddEditActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void addChecksEachFieldTakesTheAreaFromThePickerAndTheListReloads() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        AddressAddEditActivity form = open(list, R.id.btn_add_address);
        // Each save click reports the first empty field, and the loop then fills only that field,
        // so the next click reports the next one. The detail field is never filled here, so the
        // last click stops at "请输入详细地址" and nothing is saved.
        String[] messages = {"请输入联系人", "请输入手机号", "请选择省市区", "请输入详细地址"};
        for (String message : messages) {
            form.findViewById(R.id.btn_add_address).performClick();
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            if (message.equals("请输入联系人")) type(form, R.id.editText_contact, "张三");
            if (message.equals("请输入手机号")) type(form, R.id.editText_phone, "13800000000");
            if (message.equals("请选择省市区")) {
                pickArea(form);
                assertEquals("浙江省-杭州市-西湖区", ((TextView) form.findViewById(R.id.txt_select_area)).getText().toString());
            }
        }
        // After the last message, settling and then checking that the form is still open and user
        // 1 has no addresses confirms validation sent nothing.
        MallTestSupport.settle();
        assertFalse(form.isFinishing());
        assertTrue(NetWorkManager.getAddressRequest().addressList(1).execute().body().getData().isEmpty());

        // The detail is the last field still empty, so this save passes validation.
        type(form, R.id.editText_detail, "1号");
        save(list, form);
        AddressListActivityTest.contact(list, 1, 0);
        AddressBean saved = NetWorkManager.getAddressRequest().addressList(1).execute().body().getData().get(0);
        // The saved area fields come from the picker, and the detail comes from the text field.
        assertEquals("浙江省杭州市西湖区1号", saved.getProvince() + saved.getCity() + saved.getCountry() + saved.getDetail());
    }

    @Test
    public void editGoesThroughTheFormAndTheListReloads() throws Exception {
        AddressListActivity list = listWithZhangSan();
        // The list has only one row, so the first image_edit found belongs to 张三.
        AddressAddEditActivity form = open(list, R.id.image_edit);
        assertEquals("张三", ((EditText) form.findViewById(R.id.editText_contact)).getText().toString());
        type(form, R.id.editText_contact, "李四");
        save(list, form);
        // The reload runs asynchronously, so the test waits for the new name rather than reading
        // once.
        MallTestSupport.await(() -> AddressListActivityTest.contact(list, 1, 0).equals("李四"));
    }

    /** 保存时服务器返回错误状态：新增和编辑都提示请求失败，表单不关 */
    @Test
    public void anErrorStatusOnSaveShowsRequestFailedAndKeepsTheForm() throws Exception {
        AddressListActivity list = listWithZhangSan();
        AddressAddEditActivity add = open(list, R.id.btn_add_address);
        // Pops the add form's queued intent so the next open peeks at the edit intent instead of
        // the add intent again.
        shadowOf(list).getNextStartedActivityForResult();
        type(add, R.id.editText_contact, "李四");
        type(add, R.id.editText_phone, "13800000000");
        type(add, R.id.editText_detail, "1号");
        // Every field of the add form is filled so its save gets past validation and reaches the
        // server.
        pickArea(add);
        AddressAddEditActivity edit = open(list, R.id.image_edit);
        // Error answers start only after both forms are built, so only the two save requests get
        // them.
        MallTestSupport.answerWithErrorStatus(server);
        for (AddressAddEditActivity form : new AddressAddEditActivity[]{add, edit}) {
            // Cleared per form so each awaitToast needs a toast from that form's own save.
            ShadowToast.reset();
            form.findViewById(R.id.btn_add_address).performClick();
            MallTestSupport.awaitToast("请求失败");
            assertFalse(form.isFinishing());
        }
    }
}
