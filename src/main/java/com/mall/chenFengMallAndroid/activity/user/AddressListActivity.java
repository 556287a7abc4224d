/*
 * Shows the logged-in user's delivery addresses and lets the user add, edit or delete one, or pick
 * one when the screen is started with extras. httpAddressList refills addressBeanList and the
 * adapter from the server. It runs on create, after a delete succeeds, and whenever
 * AddressAddEditActivity returns result code 1. Add and edit open that screen through
 * startActivityForResult with action "add" or "update". A pick returns the chosen bean under
 * "address" with result code 1.
 */
package com.mall.chenFengMallAndroid.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.adapter.user.AddressListAdapter;
import com.mall.chenFengMallAndroid.bean.AddressBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.AddressRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListActivity extends AppCompatActivity {
    Toolbar toolbar_address_list;
    RecyclerView rcv_address_list;
    Button btn_add_address;
    AddressListAdapter addressListAdapter;
    AddressRequest addressRequest;
    /**
     * Replaced by the server's list on each successful reload. The click listeners look rows up in
     * it by adapter position.
     */
    List<AddressBean> addressBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
        //开启toolbar
        setSupportActionBar(toolbar_address_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显后退按钮
        addressRequest = NetWorkManager.getAddressRequest();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        addressBeanList = new ArrayList<>();
        addressListAdapter = new AddressListAdapter(this);
        // Starts empty so the adapter can bind before the first response arrives.
        addressListAdapter.setListData(addressBeanList);
        // Any extras at all turn on pick mode. Without extras, tapping a row does nothing because
        // no row-click listener is set.
        if(getIntent().getExtras() != null){
            //获取上个Activity传递过来，是否为选择的来源
            addressListAdapter.setOnItemClickListener(new AddressListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("address",addressBeanList.get(index));
                    intent.putExtras(bundle);
                    // Result code 1 plus the bean under "address" hands the picked address back to
                    // the caller.
                    setResult(1,intent);
                    finish();
                }
            });
        }
        addressListAdapter.setOnItemDeleteClickListener(new AddressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Deletion needs confirmation first. The row is looked up again by index only when
                // OK is pressed.
                final AlertDialog alertDialog = new AlertDialog.Builder(AddressListActivity.this).create();
                alertDialog.setTitle("提示");
                alertDialog.setMessage("确定要删除这条收货地址么？");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the row's server id, not its list position.
                        httpDeleteAddress(addressBeanList.get(index).getId());
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.hide();
                    }
                });
                alertDialog.show();
                // AlertDialog creates its buttons only when shown, so getButton is called after
                // show() to recolor them.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.rgb(43,46,61));//设置按钮颜色
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.rgb(202,203,210));//设置按钮颜色
            }
        });
        addressListAdapter.setOnItemEditClickListener(new AddressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //编辑收货地址
                //1.跳转到收货地址编辑界面
                Intent intent = new Intent(AddressListActivity.this,AddressAddEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("action","update");
                // Passes the whole bean so the edit screen can prefill its fields and keep the id.
                bundle.putSerializable("addressInfo",addressBeanList.get(position));
                intent.putExtras(bundle);
                // Request code 1; onActivityResult checks only the result code.
                startActivityForResult(intent,1);
            }
        });
        rcv_address_list.setLayoutManager(linearLayoutManager);
        rcv_address_list.setAdapter(addressListAdapter);
        //请求网络获取收货地址列表
        httpAddressList();
        toolbar_address_list.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressListActivity.this,AddressAddEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("action","add");
                intent.putExtras(bundle);
                // Add and edit both return through onActivityResult, so a successful save from
                // either reloads the list.
                startActivityForResult(intent,1);
            }
        });
    }

    //请求网络，获取收货地址列表
    private void httpAddressList(){
        //获取用户id
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // 0 means no saved user. Then nothing is requested and the list stays as it was.
        int userId = sharedPreferences.getInt("id",0);
        if(userId != 0){
            Call<ResponseData<List<AddressBean>>> addresslist = addressRequest.addressList(userId);
            addresslist.enqueue(new Callback<ResponseData<List<AddressBean>>>() {
                @Override
                public void onResponse(Call<ResponseData<List<AddressBean>>> call, Response<ResponseData<List<AddressBean>>> response) {
                    // An error response has no body; the try below then shows a failed request.
                    try {
                        // The field and the adapter both take the new data, keeping index lookups
                        // in the listeners in step with the rows shown.
                        addressBeanList = response.body().getData();
                        addressListAdapter.setListData(response.body().getData());
                        // Redraws every row, since the whole list may have changed.
                        addressListAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        Toast.makeText(AddressListActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseData<List<AddressBean>>> call, Throwable t) {
                    Toast.makeText(AddressListActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * 请求网络，删除收货地址
     * @param addressId
     */
    private void httpDeleteAddress(int addressId){
        Call<ResponseData> deleteAddress = addressRequest.addressDelete(addressId);
        deleteAddress.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // After a successful delete the whole list is fetched again instead of dropping
                // the row locally. An error response has no body and shows a failed request.
                if(response.body() == null){
                    Toast.makeText(AddressListActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A body with success false shows nothing and leaves the list unchanged.
                if(response.body().getSuccess()){
                    Toast.makeText(AddressListActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    //删除成功，重新请求网络，获取地址列表
                    httpAddressList();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Toast.makeText(AddressListActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initView(){
        btn_add_address = findViewById(R.id.btn_add_address);
        toolbar_address_list = findViewById(R.id.toolbar_address_list);
        rcv_address_list = findViewById(R.id.rcv_address_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(LogUtil.TAG,requestCode+":"+resultCode);
        // Only result code 1 from the add/edit screen triggers a reload. Leaving that screen with
        // back or the toolbar gives the default cancelled code and leaves the list as it is.
        if(resultCode == 1){
            httpAddressList();
        }
    }
}
