/*
 * Opens the login screen and checks that pressing login shows a message about WeChat not being
 * installed, which is the case under Robolectric.
 */
package com.mall.chenFengMallAndroid.activity.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.mall.chenFengMallAndroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 登录页：没有微信客户端时提示 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Test
    public void loginWithoutWeChatShowsItsMessage() {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        // Runs posted main-thread work so a toast shown from a posted task is already there when
        // it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
