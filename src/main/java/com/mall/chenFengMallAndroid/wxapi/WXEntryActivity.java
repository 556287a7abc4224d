/*
 * Receives WeChat SDK callbacks for login. onCreate hands the launching intent to the shared API
 * object, which calls onReq or onResp on this activity. An approved auth response has its code
 * sent to the backend through UserRequest. A successful reply stores the user's id, nickname and
 * avatar in the "userInfo" preferences and opens MainActivity. Every other outcome closes the
 * activity.
 */
package com.mall.chenFengMallAndroid.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.chenFengMallAndroid.bean.UserInfoBean;
import com.mall.chenFengMallAndroid.constant.WxConstants;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.UserRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private UserRequest userRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v(LogUtil.TAG,"微信登录页面");

        // handleIntent returns false when the SDK cannot process the intent; the activity then
        // shows a message and closes without any callback.
        if(!WxConstants.iwxapi.handleIntent(this.getIntent(),this)){
            Toast.makeText(WXEntryActivity.this, "参数不符法",Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.v(LogUtil.TAG,baseReq.toString());
        // A request started from WeChat is not supported here and is only reported; the activity
        // stays open.
        Toast.makeText(WXEntryActivity.this, "调用微信登录功能失败",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        switch(baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK: //同意授权

                // Only a SendAuth response carries the one-time code the backend needs; any other
                // successful response just closes.
                if(baseResp instanceof SendAuth.Resp){
                    Log.v(LogUtil.TAG,"-----点击同意授权----------");
                    userRequest = NetWorkManager.getUserRequest();
                    // The backend exchanges the code and replies with the app's user record.
                    userRequest.getWxAccessToken(((SendAuth.Resp) baseResp).code).enqueue(new Callback<ResponseData<UserInfoBean>>() {
                        @Override
                        public void onResponse(Call<ResponseData<UserInfoBean>> call, Response<ResponseData<UserInfoBean>> response) {
                            // An error response (no body) or a refused login closes the activity
                            // with a message.
                            boolean isSuccess = response.body() != null && Boolean.TRUE.equals(response.body().getSuccess());
                            if(isSuccess){
                                Log.v(LogUtil.TAG,"请求成功");
                                //登录成功
                                Toast.makeText(WXEntryActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                                UserInfoBean userInfoBean = response.body().getData();

                                // These are the same file and "id" key that the purchase button
                                // reads, so a nonzero id stored here makes later purchases count
                                // as logged in.
                                SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putInt("id",userInfoBean.getId());
                                edit.putString("nickname",userInfoBean.getNickname());
                                edit.putString("headimgurl",userInfoBean.getHeadimgurl());
                                // commit writes synchronously, so the values are stored before
                                // MainActivity starts.
                                edit.commit();

                                finish();
                                Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                                // The flag tells MainActivity that it was opened after a login.
                                intent.putExtra("fromLogin",true);
                                startActivity(intent);


                            }else{
                                Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseData<UserInfoBean>> call, Throwable t) {
                            Log.v(LogUtil.TAG,"请求失败");
                            // A network failure closes the activity without telling the user.
                            finish();
                        }
                    });

                }else{
                    finish();
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL: //取消授权

                Toast.makeText(WXEntryActivity.this, "用户取消",Toast.LENGTH_SHORT).show();
                finish();
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED: //拒绝授权

                Toast.makeText(WXEntryActivity.this, "用户拒绝授权",Toast.LENGTH_SHORT).show();
                finish();
                break;


            default:
                // Any other error code closes the activity without a message.
                finish();
                break;

        }

    }
}
