package com.mall.chenFengMallAndroid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.mall.server.MallServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helpers: the mall server's stand-in on a free port, and waiting for its replies on the main looper. */
public final class MallTestSupport {

    private MallTestSupport() {
    }

    /** Starts a fresh server from the data file and points the app's mall.server setting at it. */
    public static MallServer startServer() throws Exception {
        MallServer server = new MallServer(MallServer.DATA_FILE);
        server.start(0);
        System.setProperty("mall.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for the server's reply");
    }

    /** Lets pending replies arrive, for checks that nothing happened. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the user as logged in, as WXEntryActivity does. */
    public static void logIn(int userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putInt("id", userId).putString("nickname", "user" + userId).commit();
    }

    /** Marks the agreement read, so MainActivity starts without its dialog. */
    public static void agreeStatement() {
        RuntimeEnvironment.getApplication().getSharedPreferences("statement", Context.MODE_PRIVATE)
                .edit().putBoolean("isRead", true).commit();
    }
}
