/*
 * Shows one tab of the order list, filtered by the status label given to newInstance. The label
 * maps to a status code ("-1" for all, "0" to "3" for each stage). The user's orders for that code
 * are fetched once when the host activity is created and again on every resume. Each successful
 * response replaces orderInfoBeanList and hands it to the adapter. The adapter's per-row callbacks
 * pass an index into that list to delete, pay through WeChat, open details, confirm receipt or
 * comment. Failed calls show a toast only while the fragment still has an activity.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.order.OrderCommentActivity;
import com.mall.chenFengMallAndroid.activity.order.OrderDetailActivity;
import com.mall.chenFengMallAndroid.adapter.order.OrderListAdapter;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.mall.chenFengMallAndroid.constant.WxConstants;
import com.mall.chenFengMallAndroid.network.NetWorkManager;
import com.mall.chenFengMallAndroid.network.response.ResponseData;
import com.mall.chenFengMallAndroid.util.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//订单列表ViewPager中的页面
public class OrderListTabFragment extends Fragment {
    /**
     * Bound in onActivityCreated, after onCreateView has inflated the layout that contains it.
     */
    private RecyclerView rcv_order_list;
    /**
     * Backs the adapter and is read by index in every row callback, so it is reassigned and passed
     * to setListData together to keep both pointing at the same list.
     */
    private List<OrderInfoBean> orderInfoBeanList;
    private OrderListAdapter orderListAdapter;

    /**
     * The label is stored under "label" and read back in onStart, onResume, onActivityCreated and
     * after a confirm. Only the five status strings below lead to a request; any other label
     * leaves the list empty.
     */
    public static OrderListTabFragment newInstance(String label) {
        Bundle args = new Bundle();
        args.putString("label", label);
        OrderListTabFragment fragment = new OrderListTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_order_list_view_pager, container, false);
    }

    /**
     * Refetches whenever the page comes back to the foreground, so changes made in the detail or
     * comment screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        String label = getArguments().getString("label");
        // Maps the tab label to the server status code; for example "待收货" sends "2". A label
        // matching none of the branches sends no request.
        if (label.equals("全部")) {
            reqOrderList("-1");
        } else if (label.equals("待付款")) {
            reqOrderList("0");
        } else if (label.equals("待发货")) {
            reqOrderList("1");
        } else if (label.equals("待收货")) {
            reqOrderList("2");
        } else if (label.equals("待评价")) {
            reqOrderList("3");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String label = getArguments().getString("label");
        Log.v(LogUtil.TAG, label);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is the layout returned by onCreateView, so the lookup is scoped to this
        // fragment.
        rcv_order_list = getView().findViewById(R.id.rcv_order_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Starts empty, so the list shows no rows until the first reqOrderList response arrives.
        orderInfoBeanList = new ArrayList<>();
        orderListAdapter = new OrderListAdapter(getContext());
        orderListAdapter.setListData(orderInfoBeanList);
        //删除订单
        orderListAdapter.setDeleteOrderOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                reqDeleteOrder(index);
            }
        });
        // 支付订单，弹出底部dialog
        orderListAdapter.setPayOrderOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // A new sheet is built on each tap, and its buttons close over this row's index.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
                View view = getLayoutInflater().inflate(R.layout.dialog_pay_way, null);
                view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.cancel();
                    }
                });
                view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sheet is closed before the network call, so confirming twice needs a
                        // new tap on the row.
                        bottomSheetDialog.cancel();
                        // The prepay id of the tapped order is used to ask the server for the
                        // signed WeChat payment fields.
                        reqPayParams(orderInfoBeanList.get(index).getWxPrePayId());
                    }
                });
                bottomSheetDialog.setContentView(view);
                bottomSheetDialog.show();
            }
        });
        //跳转到订单详情
        orderListAdapter.setRouteOrderDetailOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The detail screen receives only the order number, under "orderNum".
                intent.putExtra("orderNum", orderInfoBeanList.get(index).getOrderNum());
                startActivity(intent);
            }
        });
        //确认收货
        orderListAdapter.setConfirmOrderOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Only the positive button is given a listener here; it closes the dialog and then
                // sends the tapped order's id to the server.
                DialogLoader.getInstance().showConfirmDialog(getActivity(), "是否确认收货?", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        reqOrderConfirm(orderInfoBeanList.get(index).getId());
                    }
                }, "取消");
            }
        });
        //评论订单
        orderListAdapter.setCommentOrderOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Intent intent = new Intent(getActivity(), OrderCommentActivity.class);
                Bundle bundle = new Bundle();
                // The whole order bean is passed as a Serializable under "order" rather than just
                // its id.
                bundle.putSerializable("order", orderInfoBeanList.get(index));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rcv_order_list.setLayoutManager(linearLayoutManager);       //设置order RecyclerView布局管理器
        rcv_order_list.setAdapter(orderListAdapter);                //给order RecyclerView设置适配器
        String label = getArguments().getString("label");
        Log.v(LogUtil.TAG, label);
        
        // Initial load with the same label-to-code mapping as onResume, made right after the
        // adapter is attached.
        if (label.equals("全部")) {
            reqOrderList("-1");
        } else if (label.equals("待付款")) {
            reqOrderList("0");
        } else if (label.equals("待发货")) {
            reqOrderList("1");
        } else if (label.equals("待收货")) {
            reqOrderList("2");
        } else if (label.equals("待评价")) {
            reqOrderList("3");
        }
    }

    /*请求用户的订单信息*/
    private void reqOrderList(String orderStatus) {
        // The user id comes from the "userInfo" preferences and falls back to 0 when none is
        // stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int userId = sharedPreferences.getInt("id", 0);
        NetWorkManager.getOrderRequest().orderList(userId, orderStatus).enqueue(new Callback<ResponseData<List<OrderInfoBean>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<OrderInfoBean>>> call, Response<ResponseData<List<OrderInfoBean>>> response) {
                // An error response has no body and is handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // The old list is replaced rather than cleared, so the new reference must also go
                // to the adapter before notifying it.
                orderInfoBeanList = response.body().getData();
                orderListAdapter.setListData(orderInfoBeanList);
                orderListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResponseData<List<OrderInfoBean>>> call, Throwable t) {
                // On failure the previous list stays on screen unchanged. Once the user has left
                // the screen there is nothing to show.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void reqDeleteOrder(int index) {
        // The server id of the order at this index is sent, not its order number.
        NetWorkManager.getOrderRequest().orderDelete(orderInfoBeanList.get(index).getId()).enqueue(new Callback<ResponseData<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseData<Boolean>> call, Response<ResponseData<Boolean>> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // Success is shown only when the returned flag is true; a false flag shows nothing
                // and leaves the list as it is.
                if (response.body().getData()) {
                    // After a delete the list is reloaded with "-1", the all-orders code,
                    // whichever tab this is.
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    //重新加载用户的订单列表
                    reqOrderList("-1");
                }
            }

            @Override
            public void onFailure(Call<ResponseData<Boolean>> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*请求生成微信支付参数*/
    private void reqPayParams(String prePayId) {
        // The server turns the prepay id into the set of signed fields the WeChat SDK needs.
        NetWorkManager.getOrderRequest().generateWxPayParams(prePayId).enqueue(new Callback<ResponseData<Map>>() {
            @Override
            public void onResponse(Call<ResponseData<Map>> call, Response<ResponseData<Map>> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // All seven keys read below must be present in the map, since each value has
                // toString called on it.
                Map map = response.body().getData();
                PayReq request = new PayReq();
                request.appId = map.get("appid").toString();
                request.partnerId = map.get("partnerid").toString();
                request.prepayId = map.get("prepayid").toString();
                request.nonceStr = map.get("noncestr").toString();
                request.timeStamp = map.get("timestamp").toString();
                request.packageValue = map.get("package").toString();
                // The filled PayReq is handed to the shared WeChat API instance; the payment
                // result is not handled in this fragment.
                request.sign = map.get("sign").toString();
                //调用 api接口，发送数据到微信
                WxConstants.iwxapi.sendReq(request);
            }

            @Override
            public void onFailure(Call<ResponseData<Map>> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Confirms receipt of the order with this id, then reloads this tab's own status so the order
     * drops out of filters it no longer matches.
     */
    private void reqOrderConfirm(int id) {
        NetWorkManager.getOrderRequest().orderConfirm(id).enqueue(new Callback<ResponseData<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseData<Boolean>> call, Response<ResponseData<Boolean>> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                if (response.body().getData()) {
                    // Shown only when the returned flag is true; false gives no message and no
                    // reload.
                    Toast.makeText(getContext(), "确认收货成功", Toast.LENGTH_SHORT).show();
                    //重新加载用户的订单列表
                    String label = getArguments().getString("label");
                    Log.v(LogUtil.TAG, label);
                    // Same label-to-code mapping as onResume; for example, on the "待收货" tab it
                    // reloads code "2".
                    if (label.equals("全部")) {
                        reqOrderList("-1");
                    } else if (label.equals("待付款")) {
                        reqOrderList("0");
                    } else if (label.equals("待发货")) {
                        reqOrderList("1");
                    } else if (label.equals("待收货")) {
                        reqOrderList("2");
                    } else if (label.equals("待评价")) {
                        reqOrderList("3");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData<Boolean>> call, Throwable t) {
                // The fragment may be detached by the time the reply arrives, in which case no
                // toast is shown.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
