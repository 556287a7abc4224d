/*
 * Drives MainActivity under Robolectric through its first-start agreement dialog, the bottom
 * navigation with its login gate, fragment visibility after the activity is recreated, and the
 * extras that onNewIntent turns into a selected page. The dialog tests read and write the
 * "statement" preferences directly and never start a server. The other tests start a MallServer
 * through MallTestSupport, keep it in the field so tearDown can stop it, and call agreeStatement
 * first so the dialog does not appear over the screen. Pages are found by fragment tags of the
 * form "fragment" plus a page number.
 */
package com.mall.chenFengMallAndroid.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.user.UserLoginActivity;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 首次启动的用户协议：同意后不再显示，取消则关闭应用 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set only by the tests that need the server, so it stays null for the two dialog tests.
     */
    private MallServer server;

    @After
    public void tearDown() {
        // The null check is needed because the dialog tests never start a server.
        if (server != null) server.stop();
    }

    @Test
    public void agreeStoresIsReadAndNextStartShowsNoDialog() {
        // agreeStatement is not called here, so the first start must show the agreement dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work runs on the main looper, so it is idled before the preference is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("statement", Context.MODE_PRIVATE).getBoolean("isRead", false));

        // Without this reset, getLatestDialog would still return the first start's dialog and the
        // null check below could never pass.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelFinishesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button's work must run before finishing is checked, and it must not have
        // written isRead.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("statement", Context.MODE_PRIVATE).getBoolean("isRead", false));
    }

    /** 底部栏：未登录点“我的”打开登录页且底部栏不动，登录后显示“我的”页面 */
    @Test
    public void myOpensLoginWhenLoggedOutAndTheMyPageWhenLoggedIn() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.agreeStatement();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottomNav);
        activity.findViewById(R.id.my).performClick();
        shadowOf(getMainLooper()).idle();
        // With no stored user id the tap only starts the login page; the selected item stays on
        // home and the "fragment3" page is never added.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.home, nav.getSelectedItemId());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment3"));

        // logIn writes the id into "userInfo", and the next tap reads it, so the same activity now
        // shows the page.
        MallTestSupport.logIn(1);
        activity.findViewById(R.id.my).performClick();
        shadowOf(getMainLooper()).idle();
        // The login intent was already taken by the previous getNextStartedActivity, so null here
        // means this tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.id.my, nav.getSelectedItemId());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment3").isVisible());
    }

    /** 在购物车页旋转屏幕后点首页：显示首页，购物车隐藏 */
    @Test
    public void afterRotationOnTheCartHomeShowsHomeAgain() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.agreeStatement();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.shopping_cart).performClick();
        shadowOf(getMainLooper()).idle();
        // recreate saves and restores the activity, so the cart and home fragments come back from
        // saved state and not from a fresh start.
        controller.recreate();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.home).performClick();
        shadowOf(getMainLooper()).idle();
        // Checks both tags so that a restored cart page left visible over the home page would fail
        // the test.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment0").isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("fragment2").isVisible());
    }

    /** onNewIntent：fromLogin / shopCart / home 选中对应页面和底部栏项 */
    @Test
    public void newIntentExtrasSelectTheirPage() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.agreeStatement();
        MallTestSupport.logIn(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView nav = controller.get().findViewById(R.id.bottomNav);
        // The three arrays are read in parallel: at index 1 the "shopCart" extra must select
        // shopping_cart and show "fragment2".
        String[] extras = {"fromLogin", "shopCart", "home"};
        int[] items = {R.id.my, R.id.shopping_cart, R.id.home};
        int[] pages = {3, 2, 0};
        for (int i = 0; i < 3; i++) {
            // newIntent delivers the intent to the existing activity through onNewIntent instead
            // of creating a new one.
            controller.newIntent(new Intent().putExtra(extras[i], true));
            shadowOf(getMainLooper()).idle();
            assertEquals(items[i], nav.getSelectedItemId());
            assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("fragment" + pages[i]).isVisible());
        }
    }
}
