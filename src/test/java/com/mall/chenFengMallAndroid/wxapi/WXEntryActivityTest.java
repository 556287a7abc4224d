/*
 * Builds WXEntryActivity from an intent carrying a WeChat SendAuth response and checks what it
 * does with each result. A granted code is exchanged with the mall server, and the activity stores
 * id, nickname and avatar URL in the userInfo preferences before starting MainActivity with
 * fromLogin set. A cancel or a denial shows a toast and finishes at once. An unknown code, or a
 * server error status, finishes without storing a user or starting anything.
 */
package com.mall.chenFengMallAndroid.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.server.MallServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 微信登录回调：换取用户信息并保存，取消/拒绝/未知 code/服务器出错不登录 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Packs the result code and the auth code into a response intent and runs the activity through
     * setup, which is where the response is handled.
     */
    private static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Intent intent = MallTestSupport.wxResponse(WXEntryActivity.class, resp);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void grantedCodeStoresTheUserAndOpensMain() {
        WXEntryActivity activity = answer(0, "wx-code-1");
        // The exchange waits on a server reply, so the test polls until the activity finishes
        // before it reads the stored fields.
        MallTestSupport.await(activity::isFinishing);
        // These values are those of the server user whose code is "wx-code-1". The server strips
        // the code field before returning that user.
        assertEquals(1, userInfo().getInt("id", 0));
        assertEquals("小明", userInfo().getString("nickname", null));
        assertEquals("http://127.0.0.1/img/u1.png", userInfo().getString("headimgurl", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromLogin", false));
    }

    @Test
    public void cancelDenialUnknownCodeAndAnErrorStatusLogNobodyIn() {
        String[] messages = {"用户取消", "用户拒绝授权"};
        int[] codes = {-2, -4};
        for (int i = 0; i < 2; i++) {
            // In the WeChat SDK, -2 means the user cancelled and -4 means authorization was
            // denied. Both are handled without the network, so the toast and the finishing state
            // can be checked right away.
            WXEntryActivity activity = answer(codes[i], null);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
        // The server finds no user with this code and answers success false with "登录失败", which the
        // activity shows as its toast.
        WXEntryActivity activity = answer(0, "no-such-code");
        MallTestSupport.await(activity::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(userInfo().contains("id"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 服务器返回错误状态
        MallTestSupport.answerWithErrorStatus(server);
        // The code is valid, but every reply now carries an error status, so nothing may be
        // stored.
        WXEntryActivity failed = answer(0, "wx-code-1");
        MallTestSupport.await(failed::isFinishing);
        assertFalse(userInfo().contains("id"));
    }
}
