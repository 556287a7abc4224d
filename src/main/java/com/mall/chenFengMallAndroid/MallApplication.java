/*
 * Creates the WeChat API handle once when the process starts, keeps it in the shared
 * WxConstants.iwxapi field and registers the app id with it.
 */
package com.mall.chenFengMallAndroid;

import android.app.Application;

import com.mall.chenFengMallAndroid.constant.WxConstants;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MallApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 注册到微信
        WxConstants.iwxapi = WXAPIFactory.createWXAPI(this, WxConstants.WX_APP_ID, true);
        WxConstants.iwxapi.registerApp(WxConstants.WX_APP_ID);
    }
}
