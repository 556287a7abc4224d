/*
 * Login screen that shows the app icon with rounded corners. When the button is tapped, it sends
 * an authorization request through the shared WxConstants.iwxapi client, asking for the
 * snsapi_userinfo scope. Nothing in this class reads the reply.
 */
package com.mall.chenFengMallAndroid.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.constant.WxConstants;
import com.mall.chenFengMallAndroid.util.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class UserLoginActivity extends AppCompatActivity {
    private AlertDialog alertDialog;
    private ImageView img_login_app_icon;
    private Button btn_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        initView();
        // 圆角半径
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

        Glide.with(this).load(R.drawable.app_icon).apply(options).into(img_login_app_icon);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(LogUtil.TAG,"登录");
                // Stops before building the request when the client app is not installed, and
                // tells the user so.
                if (!WxConstants.iwxapi.isWXAppInstalled()){
                    Toast.makeText(UserLoginActivity.this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
                    return;
                }
                SendAuth.Req req =new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // A fixed state string sent with the request and returned with the reply, so the
                // reply can be matched to it.
                req.state = "skit_wx_login";
                WxConstants.iwxapi.sendReq(req);
            }
        });
    }

    /**
     * Looks each view up only once; later calls keep the existing references.
     */
    private void initView(){
        if (img_login_app_icon ==null){
            img_login_app_icon = findViewById(R.id.img_login_app_icon);
        }
        if (btn_login ==null){
            btn_login = findViewById(R.id.btn_login);
        }
    }

}
