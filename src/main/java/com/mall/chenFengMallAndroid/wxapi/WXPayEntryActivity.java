/*
 * Receives WeChat pay results. onCreate passes the launching intent to the shared API object,
 * which calls onResp. For a pay response, a cancel or a success is broadcast inside this app with
 * the prepay id and the error code, and the activity closes. Every pay response also shows a short
 * toast.
 */
package com.mall.chenFengMallAndroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mall.chenFengMallAndroid.constant.WxConstants;
import com.mall.chenFengMallAndroid.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxConstants.iwxapi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.v(LogUtil.TAG,"支付结束，返回值为errCode:" + baseResp.errCode);

        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            int errCode = baseResp.errCode;
            // The cast relies on the pay command type checked above.
            PayResp payResp = (PayResp)baseResp;
            String wxPrePayId = payResp.prepayId;

            Intent intent = new Intent("wx.pay.orderConfirm.receiver");
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(getPackageName());

            String msg = "";
            Bundle bundle = new Bundle();

            bundle.putString("wxPrePayId",wxPrePayId);

            switch(errCode){

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = "已取消支付";
                    bundle.putInt("errCode",BaseResp.ErrCode.ERR_USER_CANCEL);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);

                    finish();
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    msg = "支付成功";
                    bundle.putInt("errCode",BaseResp.ErrCode.ERR_OK);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);

                    finish();
                    break;

                // Failures other than cancel are not broadcast, so a listener only hears about
                // cancel or success.
                default:
                    msg = "支付失败";
                    finish();
                    break;
            }


            // Runs after finish for all three branches; finish does not stop the rest of the
            // method.
            Toast.makeText(WXPayEntryActivity.this, msg,Toast.LENGTH_SHORT).show();
        }
    }
}
