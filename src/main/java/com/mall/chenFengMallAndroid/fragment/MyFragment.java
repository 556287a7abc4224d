/*
 * Shows the account tab: profile fields cached in the "userInfo" preferences, links to addresses,
 * orders and a statement page, a logout button, and badges with per-status order counts.
 * onActivityCreated looks up views through the host activity and fills the avatar and nickname;
 * onStart then asks the server for the order counts of the stored user id, so the badges are
 * refreshed on every start. Logout edits the same preference file and returns to MainActivity. The
 * views found in initView are shared by all these steps, which is why initView runs before any of
 * them.
 */
package com.mall.chenFengMallAndroid.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.chenFengMallAndroid.activity.order.OrderListActivity;
import com.mall.chenFengMallAndroid.activity.user.AddressListActivity;
import com.mall.chenFengMallAndroid.activity.user.StatementActivity;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * “我的”Fragment
 */
public class MyFragment extends Fragment {

    ImageView img_headUrl;
    TextView txt_nickName;
    LinearLayout ly_address;
    LinearLayout lineLay_my_all_order;
    TextView tv_pay_num;
    TextView tv_not_ship_num;
    TextView tv_shipped_num;
    TextView tv_comments_num;
    TextView tv_refund_num;
    LinearLayout ly_statement;
    TextView btn_exit;

    /**
     * Kept as a field because the logout handler edits the same "userInfo" file that
     * onActivityCreated reads.
     */
    SharedPreferences sharedPreferences;


    /**
     * Attaches an empty argument Bundle; this class reads no arguments from it.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Missing keys fall back to "" below, which skips the avatar and nickname updates and
        // leaves the layout's own content in place.
        sharedPreferences= getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String headUrl= sharedPreferences.getString("headimgurl","");
        Log.v(LogUtil.TAG,"初始化头像成功");
        if(!headUrl.isEmpty()){
            // Glide's RoundedCorners takes its radius in pixels.
            RequestOptions requestOptions =RequestOptions.bitmapTransform(new RoundedCorners(150));
            Glide.with(getActivity()).load(headUrl).apply(requestOptions).into(img_headUrl);
        }
        String nickName=sharedPreferences.getString("nickname","");
        if(!nickName.isEmpty()){
            txt_nickName.setText(nickName);
        }

        ly_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), AddressListActivity.class);
                startActivity(intent);
            }
        });

        lineLay_my_all_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), OrderListActivity.class);
                startActivity(intent);
            }
        });

        ly_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), StatementActivity.class);
                startActivity(intent);
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "确定" button has a listener here; "取消" gets none, so it runs none of the
                // logout steps.
                DialogLoader.getInstance().showConfirmDialog(getActivity(), "确定退出当前账号吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Logout removes the id, the avatar and the nickname.
                        dialogInterface.dismiss();
                        // 退出登录
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.remove("id");
                        editor.remove("nickname");
                        editor.remove("headimgurl");
                        // commit writes synchronously, so the keys are already removed when
                        // MainActivity starts.
                        editor.commit();
                        // 返回主页
                        Intent intent=new Intent(getActivity(),MainActivity.class);
                        // Passes the boolean extra "home" as true along with the return to
                        // MainActivity.
                        intent.putExtra("home",true);
                        startActivity(intent);
                    }
                }, "取消");
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onActivityCreated on the first start, so the badge views are bound;
        // later starts, e.g. coming back from the order list, fetch the counts again.
        reqOrderNum();

    }

    public void initView(){
        img_headUrl=getActivity().findViewById(R.id.img_headUrl);
        txt_nickName=getActivity().findViewById(R.id.txt_nickName);
        ly_address=getActivity().findViewById(R.id.ly_address);
        lineLay_my_all_order=getActivity().findViewById(R.id.lineLay_my_all_order);
        tv_pay_num=getActivity().findViewById(R.id.tv_pay_num);
        tv_not_ship_num=getActivity().findViewById(R.id.tv_not_ship_num);
        tv_shipped_num=getActivity().findViewById(R.id.tv_shipped_num);
        tv_comments_num=getActivity().findViewById(R.id.tv_comments_num);
        tv_refund_num=getActivity().findViewById(R.id.tv_refund_num);
        ly_statement=getActivity().findViewById(R.id.ly_statement);
        btn_exit=getActivity().findViewById(R.id.btn_exit);
    }

    private void reqOrderNum() {
        // With no stored "id", as after logout removes it, the default 0 is sent.
        int id=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("id",0);
        NetWorkManager.getOrderRequest().orderNum(id).enqueue(new Callback<ResponseData<Map>>() {
            @Override
            public void onResponse(Call<ResponseData<Map>> call, Response<ResponseData<Map>> response) {
                // An error response or missing data is shown as a failed request; a missing count
                // leaves its badge hidden.
                if (response.body() == null || response.body().getData() == null) {
                    // onFailure ignores its Throwable, so passing null here only shows the failure
                    // toast.
                    onFailure(call, null);
                    return;
                }
                Map data = response.body().getData();
                // The counts are compared as strings with "0"; if the server sends numbers
                // instead, equals is always false and every badge is shown, even for zero.
                // Every badge is hidden first, so a count back at "0" hides its badge.
                tv_pay_num.setVisibility(View.GONE);
                tv_not_ship_num.setVisibility(View.GONE);
                tv_shipped_num.setVisibility(View.GONE);
                tv_comments_num.setVisibility(View.GONE);
                tv_refund_num.setVisibility(View.GONE);
                // Example: payNum "3" shows a badge reading 3, while "0" or a missing key leaves
                // the badge hidden from the reset above.
                if(data.get("payNum") != null && !data.get("payNum").equals("0")){
                    tv_pay_num.setVisibility(View.VISIBLE);
                    tv_pay_num.setText(data.get("payNum").toString());
                }
                if(data.get("notShipNum") != null && !data.get("notShipNum").equals("0")){
                    tv_not_ship_num.setVisibility(View.VISIBLE);
                    tv_not_ship_num.setText(data.get("notShipNum").toString());
                }
                if(data.get("shippedNum") != null && !data.get("shippedNum").equals("0")){
                    tv_shipped_num.setVisibility(View.VISIBLE);
                    tv_shipped_num.setText(data.get("shippedNum").toString());
                }
                if(data.get("commentsNum") != null && !data.get("commentsNum").equals("0")){
                    tv_comments_num.setVisibility(View.VISIBLE);
                    tv_comments_num.setText(data.get("commentsNum").toString());
                }
                if(data.get("refundNum") != null && !data.get("refundNum").equals("0")){
                    tv_refund_num.setVisibility(View.VISIBLE);
                    tv_refund_num.setText(data.get("refundNum").toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseData<Map>> call, Throwable t) {
                // Reached both for transport errors and, through the call above, for an empty body
                // or empty data.
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
