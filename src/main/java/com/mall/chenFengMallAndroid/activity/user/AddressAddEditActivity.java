/*
 * Lets the user create a new delivery address or edit an existing one, depending on the "action"
 * string extra ("add" or "update"). A single AddressBean is shared by onCreate, the region picker
 * callback and the submit handler. In update mode it comes from the serialized "addressInfo"
 * extra, which also presets the picker. The submit button checks the form, copies it into the bean
 * and sends it with httpAddressAdd or httpAddressEdit. On success, either method sets result code
 * 1 and finishes, which AddressListActivity takes as a signal to reload.
 */
package com.mall.chenFengMallAndroid.activity.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.AddressBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.AddressRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAddEditActivity extends AppCompatActivity {
    private Toolbar toolbar_address_edit;
    private TextView txt_select_area;
    Switch switch_is_default;
    EditText editText_phone,editText_detail,editText_contact;
    CityPickerView cityPickerView;
    Button btn_add_address;
    /**
     * Replaced by the passed-in bean in update mode, so its id and any fields the form does not
     * touch go back unchanged in the update request.
     */
    AddressBean addressBean;
    JDCityPicker jdCityPicker;
    AddressRequest addressRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit_add);
        initView();
        // Built before the mode check so that update mode can store default province, city and
        // district on it before setConfig reads it below.
        CityConfig cityConfig = new CityConfig.Builder().build();
        //开启toolbar
        setSupportActionBar(toolbar_address_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显后退按钮
        toolbar_address_edit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A fresh bean for add mode; update mode overwrites it with the one passed in.
        addressBean = new AddressBean();
        // Assumes the starting intent carries a bundle with "action"; both launchers in
        // AddressListActivity put one there.
        String actionName = getIntent().getExtras().getString("action");
        // Any action other than "add" or "update" keeps the add-style screen, but the submit
        // handler then sends no request.
        if(!actionName.equals("add")){
            if(actionName.equals("update")){
                getSupportActionBar().setTitle("编辑收货地址");
                btn_add_address.setText("编辑收货地址");
                //从上个Activity传递过来
                addressBean = (AddressBean) getIntent().getSerializableExtra("addressInfo");
                editText_contact.setText(addressBean.getContact());
                editText_phone.setText(addressBean.getPhone());
                editText_detail.setText(addressBean.getDetail());
                // Only 1 means default. Any other value leaves the switch in its laid-out state.
                if (addressBean.getIsDefault() == 1) {
                    switch_is_default.setChecked(true);
                }
                cityConfig.setDefaultProvinceName(addressBean.getProvince());
                cityConfig.setDefaultCityName(addressBean.getCity());
                cityConfig.setDefaultDistrict(addressBean.getCountry());
                // Uses the same province-city-district format that the picker callback writes, for
                // example "A-B-C".
                txt_select_area.setText(addressBean.getProvince()+"-"+addressBean.getCity()+"-"+
                        addressBean.getCountry());
            }
        }

        cityPickerView = new CityPickerView();
        // In update mode cityConfig carries the stored region as the picker's defaults.
        cityPickerView.setConfig(cityConfig);
        cityPickerView.init(this);

        addressRequest = NetWorkManager.getAddressRequest();

        //获取用户id
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing id falls back to 0, which is still stored on the bean.
        int userId = sharedPreferences.getInt("id",0);
        // Set on both new and passed-in beans, so every request carries the user id from
        // preferences.
        addressBean.setUserId(userId);

        txt_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPickerView.showCityPicker();
            }
        });
        //监听回调
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener(){
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                Toast.makeText(AddressAddEditActivity.this,province.getName()+city.getName()+district.getName(),Toast.LENGTH_SHORT).show();
                txt_select_area.setText(province.getName()+"-"+city.getName()+"-"+district.getName());
                //赋值
                addressBean.setProvince(province.getName());
                addressBean.setCity(city.getName());
                addressBean.setCountry(district.getName());
            }
            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
        //添加|编辑收货地址
        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系人
                if(editText_contact.getText().toString().equals("")){
                    Toast.makeText(AddressAddEditActivity.this,"请输入联系人",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    addressBean.setContact(editText_contact.getText().toString());
                }
                //手机号
                if (editText_phone.getText().toString().equals("")){
                    Toast.makeText(AddressAddEditActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    addressBean.setPhone(editText_phone.getText().toString());
                }
                //省市区
                if(addressBean.getProvince().equals("") ||
                    addressBean.getCity().equals("") || addressBean.getCountry().equals("")){
                    Toast.makeText(AddressAddEditActivity.this,"请选择省市区",Toast.LENGTH_SHORT).show();
                    return;
                }
                //详细地址
                if(editText_detail.getText().toString().equals("")){
                    Toast.makeText(AddressAddEditActivity.this,"请输入详细地址",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    addressBean.setDetail(editText_detail.getText().toString());
                }
                //设置是否为默认地址
                Boolean is_default = switch_is_default.isChecked();
                // The switch maps to the integer flag: checked gives 1, unchecked gives 0.
                addressBean.setIsDefault(is_default==true?1:0);

                // actionName is a local from onCreate that is never reassigned, which lets this
                // anonymous listener read it.
                if(actionName.equals("add")){
                    //请求网络添加地址
                    httpAddressAdd();
                }else if(actionName.equals("update")){
                    //请求网络更新地址
                    httpAddressEdit();
                }
            }
        });
    }

    /**
     * 添加收货地址
     */
    private void httpAddressAdd(){
        // enqueue runs the request off the main thread. Retrofit on Android delivers the callback
        // on the main thread, so Toast and finish are allowed in it.
        addressRequest = NetWorkManager.getAddressRequest();
        Call<ResponseData> addaddress = addressRequest.addressAdd(addressBean);
        addaddress.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                try {
                    // A body of null (an error response) shows a failed request, success false
                    // shows nothing, and the screen stays open. Result code 1 tells the list
                    // screen to reload.
                    if(response.body().getSuccess()){
                        Toast.makeText(AddressAddEditActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        setResult(1);
                        finish();
                    }
                }catch (Exception e){
                    Toast.makeText(AddressAddEditActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // Network or conversion failure. The screen stays open with the form intact, so
                // the user can submit again.
                Toast.makeText(AddressAddEditActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 编辑收货地址
     */
    private void httpAddressEdit(){
        addressRequest = NetWorkManager.getAddressRequest();
        // Sends the whole bean, including the id it carried from the list screen, so the server
        // knows which address to change.
        Call<ResponseData> editaddress = addressRequest.addressUpdate(addressBean);
        editaddress.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // An error response has no body; the try below then shows a failed request.
                try{
                    if(response.body().getSuccess()){
                        Toast.makeText(AddressAddEditActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        // Result code 1 makes the list screen reload.
                        setResult(1);
                        finish();
                    }
                }catch (Exception e){
                    Toast.makeText(AddressAddEditActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Toast.makeText(AddressAddEditActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Must run after setContentView and before any listener is set, because these fields are null
     * until then.
     */
    private void initView(){
        toolbar_address_edit = findViewById(R.id.toolbar_address_edit);
        txt_select_area = findViewById(R.id.txt_select_area);
        switch_is_default = findViewById(R.id.switch_is_default);
        editText_phone = findViewById(R.id.editText_phone);
        editText_detail = findViewById(R.id.editText_detail);
        editText_contact = findViewById(R.id.editText_contact);
        btn_add_address = findViewById(R.id.btn_add_address);
    }
}
