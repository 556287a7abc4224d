package com.mall.chenFengMallAndroid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.mall.chenFengMallAndroid.constant.WxConstants;

import com.mall.server.MallServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.google.gson.Gson;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.chenFengMallAndroid.bean.request.OrderSubmitBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.OrderRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: the mall server's stand-in on a free port, and waiting for its replies on the main looper. */
public final class MallTestSupport {

    private MallTestSupport() {
    }

    /** Starts a fresh server from the data file and points the app's mall.server setting at it. */
    public static MallServer startServer() throws Exception {
        // A fresh server for every test starts each one from the same data file.
        MallServer server = new MallServer(MallServer.DATA_FILE);
        // Port 0 lets the system pick a free port, so url() is read only after start.
        server.start(0);
        System.setProperty("mall.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        // Up to 500 rounds of a 20 ms sleep, about 10 s, before failing. The looper is idled
        // before each check so that replies posted from OkHttp's threads run first, and a
        // condition that already holds returns without any sleep.
        for (int i = 0; i < 500; i++) {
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

    /** Points the app at a path the server doesn't serve, so every request made from now on gets an error status and no body. */
    public static void answerWithErrorStatus(MallServer server) {
        // This relies on url() ending in "/", as the paths built from it in the tests also do.
        System.setProperty("mall.server", server.url() + "missing/");
    }

    /** Runs the main looper until the latest toast shows the text. */
    public static void awaitToast(String text) {
        // Before the first toast the latest text is null, which text.equals treats as no match
        // rather than throwing.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets pending replies arrive, for checks that nothing happened. */
    public static void settle() {
        // A fixed window of 15 × 20 ms, about 300 ms, with no condition, so it never fails. A
        // reply slower than that arrives after the checks that follow.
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
        // commit() writes before it returns, so an activity built next reads the login.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putInt("id", userId).putString("nickname", "user" + userId).commit();
    }

    /** Marks the agreement read, so MainActivity starts without its dialog. */
    public static void agreeStatement() {
        RuntimeEnvironment.getApplication().getSharedPreferences("statement", Context.MODE_PRIVATE)
                .edit().putBoolean("isRead", true).commit();
    }

    /** WeChat's answer as the WeChat app sends it: the intent that starts the entry activity with resp. */
    public static Intent wxResponse(Class<? extends Activity> entry, BaseResp resp) {
        // Builds the response with the SDK's own send, so the intent carries the same extras
        // WeChat puts in. The wrapper's package name makes the sender look like the WeChat app.
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        // The appid in this content must equal WxConstants.WX_APP_ID.
        args.content = "weixin://sendresponse?appid=" + WxConstants.WX_APP_ID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records the started activity instead of running it. The token extra is added
        // so that the entry activity accepts the intent as coming from WeChat.
        return shadowOf(app).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /**
     * Holds only one api. A second recordWxRequests without restoreWxApi in between saves the
     * first proxy here.
     */
    private static IWXAPI realWxApi;

    /** Records what the app hands to WxConstants.iwxapi.sendReq; every call still reaches the real api. */
    public static List<BaseReq> recordWxRequests() {
        IWXAPI real = realWxApi = WxConstants.iwxapi;
        List<BaseReq> sent = new ArrayList<>();
        WxConstants.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // args[0] is the request the app sends. Every method, sendReq included, is
                    // still forwarded to the real api.
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return method.invoke(real, args);
                });
        return sent;
    }

    /** Puts back the api replaced by recordWxRequests (call in @After). */
    public static void restoreWxApi() {
        // A restore without a record leaves iwxapi alone, and clearing the field makes a second
        // restore do nothing.
        if (realWxApi != null) WxConstants.iwxapi = realWxApi;
        realWxApi = null;
    }

    /** The server's signature over the fields the app put in the pay request, as WeChat checks it. */
    public static String signOf(MallServer server, PayReq req) {
        // Map.of throws NullPointerException on a null value, so every one of these fields must be
        // set in req.
        return server.paySign(Map.of("appid", req.appId, "partnerid", req.partnerId, "prepayid", req.prepayId,
                "noncestr", req.nonceStr, "timestamp", req.timeStamp, "package", req.packageValue));
    }

    /** An order of goods 3 (白色 M) x2 placed through the server as the confirm screen does, then given the status. */
    public static OrderInfoBean placeOrder(MallServer server, int userId, int status) throws IOException {
        OrderRequest orders = NetWorkManager.getOrderRequest();
        // Gson parses leniently, which allows the unquoted keys and single quotes. keyId 301 and
        // 303 pick 白色 M of goods 3.
        OrderSubmitBean order = new Gson().fromJson("{buyNumber:2,remark:'尽快发货',goodSpecsInfo:{goodsId:3,keyId:['301','303']},address:{userId:"
                + userId + ",contact:'张三',phone:'13800000000',province:'广东省',city:'广州市',country:'天河区',detail:'体育西路1号'}}", OrderSubmitBean.class);
        // This needs the server to answer normally, because body() is null on an error status.
        // Call it before answerWithErrorStatus.
        String prePayId = orders.orderSubmit(order).execute().body().getData().get("prepayid").toString();
        // The status is set on the server directly, so the order fetched next already carries it.
        server.setOrderStatus(prePayId, status);
        return orders.getOrderInfoByWxPrePayId(prePayId).execute().body().getData();
    }
}
