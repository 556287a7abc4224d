/*
 * Handles a broadcast with the action wx.pay.orderConfirm.receiver that carries a WeChat pay
 * result. It first closes the open order-confirm screen through that screen's static instance. On
 * success it opens the order-complete screen, and on a user cancel it opens the order-detail
 * screen; both get the wxPrePayId extra. Any other error code only closes the confirm screen.
 */
package com.mall.chenFengMallAndroid.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mall.chenFengMallAndroid.activity.order.OrderCompleteActivity;
import com.mall.chenFengMallAndroid.activity.order.OrderConfirmActivity;
import com.mall.chenFengMallAndroid.activity.order.OrderDetailActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * <p>
 *   微信支付广播接收
 * </p>
 *
 */
public class WXPayBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String wxPrePayId = intent.getStringExtra("wxPrePayId");
        // Defaults to ERR_OK, so an intent without an errCode is handled as a successful payment.
        int errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_OK);

        if (action.equals("wx.pay.orderConfirm.receiver")) {
            OrderConfirmActivity.instance.finish();
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                context.startActivity(new Intent(context, OrderCompleteActivity.class).putExtra("wxPrePayId", wxPrePayId));
            }
            if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Intent orderDetailIntent = new Intent(context, OrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("wxPrePayId", wxPrePayId);
                orderDetailIntent.putExtras(bundle);
                context.startActivity(orderDetailIntent);
            }
        }

    }
}
