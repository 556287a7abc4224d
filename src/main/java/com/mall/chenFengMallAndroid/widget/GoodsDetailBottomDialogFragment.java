/*
 * A bottom sheet where the user picks spec attributes and a quantity for one goods item before
 * buying. onCreate reads the goods from the arguments and requests spec info for its default
 * attributes. onCreateDialog builds the sheet at 80% of screen height and sends each attribute
 * click back through httpSpecsInfo. It also wires the quantity buttons and a purchase button that
 * checks the stored login id and a nonzero quantity. When the tag is "buy", the purchase button
 * opens order confirmation with the shared goodSpecsInfo and number fields.
 */
package com.mall.chenFengMallAndroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.order.OrderConfirmActivity;
import com.mall.chenFengMallAndroid.activity.user.UserLoginActivity;
import com.mall.chenFengMallAndroid.adapter.goods.goodsSpecs.GoodsSpecsAttrBigAdapter;
import com.mall.chenFengMallAndroid.bean.GoodSpecsAttrBean;
import com.mall.chenFengMallAndroid.bean.GoodSpecsInfoBean;
import com.mall.chenFengMallAndroid.bean.GoodsBean;
import com.mall.chenFengMallAndroid.bean.request.GoodSpecsRequestBean;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.request.GoodsRequest;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom sheet for choosing a spec combination and quantity before buying. The spec info shown,
 * and later passed to order confirmation, always comes from the reply to the latest httpSpecsInfo
 * request.
 */
public class GoodsDetailBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Read from the arguments in onCreate; its id and its own attribute list drive the first spec
     * request.
     */
    private GoodsBean goodsInfo; //商品信息
    /**
     * Null until the first current spec reply arrives; it is then replaced on each later current
     * reply, and the purchase button passes it as "buyGood".
     */
    private GoodSpecsInfoBean goodSpecsInfo; //商品规格信息

    private BottomSheetBehavior bottomSheetBehavior;

    private GoodsRequest goodsRequest;
    /**
     * Callbacks compare their own call with this field, so replies to any earlier call are
     * dropped.
     */
    private Call<ResponseData<GoodSpecsInfoBean>> specsCall; //最近一次规格请求
    private ImageView img_specs; //规格图片
    private TextView txt_good_inventory, txt_good_name, txt_good_price;
    private RecyclerView rcv_good_specs;
    private Button btn_purchase;
    private TextView txt_number, txt_decrease_number, txt_add_number; //商品数量
    /**
     * Kept at 0 or above by the decrease button; the purchase button refuses 0.
     */
    private int number = 0; //商品数量

    /**
     * Only the value "buy" makes the purchase button open order confirmation; with any other tag
     * the button stops after its checks.
     */
    private String dialogTag;

    // 系统重建弹窗时使用，商品信息从arguments取回
    public GoodsDetailBottomDialogFragment(){
    }

    /**
     * Keeps the goods in the arguments, so they are still there if the system recreates the
     * fragment.
     */
    public GoodsDetailBottomDialogFragment(GoodsBean goodsInfo){
        Bundle args = new Bundle();
        args.putSerializable("goodsInfo", goodsInfo);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog);
        // onCreate needs this before httpSpecsInfo, because the request uses the goods id and
        // attributes.
        goodsInfo = (GoodsBean) getArguments().getSerializable("goodsInfo");
        // 重建时不再经过show()，标签从FragmentManager取回
        dialogTag = getTag();

        // The first request uses the goods' own attribute list, so the header shows price, stock
        // and picture before any choice is made.
        httpSpecsInfo(goodsInfo.getSpecsAttr());
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Recorded before super.show so the purchase button can branch on it; a recreated fragment
        // instead gets it back in onCreate.
        dialogTag = tag;
        super.show(manager, tag);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(),R.layout.dialog_goods_detail_bottom_sheet,null);

        dialog.setContentView(view);
        // The inflated view's parent is the sheet container that setContentView created, and the
        // behavior is taken from that container.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());


        //设置高度
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int screenHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        // Example: a 2400 px tall screen gives 1920 px, which is used both as the content height
        // and as the peek height, so the sheet opens at that full height.
        int maxHeight = (int) (screenHeight * 0.80);
        layoutParams.height = maxHeight;
        view.setLayoutParams(layoutParams);
        bottomSheetBehavior.setPeekHeight(maxHeight);






        img_specs = dialog.findViewById(R.id.img_specs);
        txt_good_price = dialog.findViewById(R.id.txt_good_price);
        txt_good_inventory = dialog.findViewById(R.id.txt_good_inventory);
        txt_good_name = dialog.findViewById(R.id.txt_good_name);

        rcv_good_specs = dialog.findViewById(R.id.rcv_good_specs);
        btn_purchase = dialog.findViewById(R.id.btn_purchase);
        btn_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否登录
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                // A missing key reads as 0, which counts as not logged in and sends the user to
                // login.
                int id = sharedPreferences.getInt("id",0);
                if(id == 0){
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                    return;
                }

                if(number == 0){
                    Toast.makeText(getContext(),"请选择购买数量",Toast.LENGTH_SHORT).show();
                    return;
                }

                if("buy".equals(dialogTag)){
                    Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                    Bundle bundle = new Bundle();
                    dismiss();
                    // The latest accepted spec reply and the chosen quantity go to order
                    // confirmation.
                    bundle.putSerializable("buyGood",goodSpecsInfo);
                    bundle.putInt("buyNumber",number);

                    intent.putExtras(bundle);

                    startActivity(intent);

                }

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        rcv_good_specs.setLayoutManager(linearLayoutManager);
        GoodsSpecsAttrBigAdapter goodsSpecsAttrBigAdapter = new GoodsSpecsAttrBigAdapter(getContext());
        // The adapter lists the goods' attributes; a click reports a list of attributes, which is
        // sent as a new spec request.
        goodsSpecsAttrBigAdapter.setListData(goodsInfo.getSpecsAttr());
        goodsSpecsAttrBigAdapter.setOnItemClickListener(new GoodsSpecsAttrBigAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(List<GoodSpecsAttrBean> attr) {
                Log.v(LogUtil.TAG,attr.toString());
                // Each attribute choice triggers a new request. Only the reply to the latest one
                // is applied, so a slower earlier reply cannot overwrite a later one.
                httpSpecsInfo(attr);


            }
        });
        rcv_good_specs.setAdapter(goodsSpecsAttrBigAdapter);


        txt_decrease_number = dialog.findViewById(R.id.txt_decrease_number);
        txt_add_number = dialog.findViewById(R.id.txt_add_number);
        txt_number = dialog.findViewById(R.id.txt_number);

        txt_decrease_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check keeps the count from going negative.
                if(number > 0){
                    number -- ;
                    txt_number.setText(String.valueOf(number));
                }
            }
        });

        txt_add_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number ++ ;
                txt_number.setText(String.valueOf(number));
            }
        });



        return dialog;

    }


    @Override
    public void onStart() {
        super.onStart();



    }

    public void hiddenClick(View view){
        // Hides the sheet through its behavior rather than by dismissing the fragment.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void httpSpecsInfo(List<GoodSpecsAttrBean> attrBeans){

        goodsRequest = NetWorkManager.getGoodsRequest();

        GoodSpecsRequestBean goodSpecsRequestBean = new GoodSpecsRequestBean();
        goodSpecsRequestBean.setGoodId(goodsInfo.getId());
        goodSpecsRequestBean.setList(attrBeans);

        // Stored before enqueue: if request A is followed by request B, A's callback sees call !=
        // specsCall and does nothing.
        specsCall = goodsRequest.goodSpecsInfo(goodSpecsRequestBean);
        specsCall.enqueue(new Callback<ResponseData<GoodSpecsInfoBean>>() {
            @Override
            public void onResponse(Call<ResponseData<GoodSpecsInfoBean>> call, Response<ResponseData<GoodSpecsInfoBean>> response) {
                // 弹窗已关闭，或已有更新的规格请求
                if (getContext() == null || call != specsCall) {
                    return;
                }
                try {
                    // A null body or null data throws here and is caught below, so the user only
                    // sees the failure toast.
                    GoodSpecsInfoBean goodSpecsInfoBean = response.body().getData();
                    // Saved before the views are updated, so the purchase button sends the same
                    // data that is on screen.
                    goodSpecsInfo = goodSpecsInfoBean;

                    txt_good_name.setText(goodSpecsInfoBean.getName());
                    txt_good_price.setText("￥" + goodSpecsInfoBean.getPrice());
                    txt_good_inventory.setText("库存：" + goodSpecsInfoBean.getInventory() + "件");


                    // RoundedCorners takes a radius in pixels, so the corners are 10 px on any
                    // screen density.
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                    Glide.with(getContext()).load(goodSpecsInfoBean.getPic()).apply(requestOptions).into(img_specs);

                }catch(Exception e){
                    Toast.makeText(getContext(),"请求失败",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ResponseData<GoodSpecsInfoBean>> call, Throwable t) {
                if (getContext() == null || call != specsCall) {
                    return;
                }
                Toast.makeText(getContext(),"请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }


}
