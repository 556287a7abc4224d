/*
 * Lists orders, one row per order, showing the goods image, title, unit price, count, order number
 * and total. Each row picks a status label and a set of action buttons from the order's numeric
 * status. Taps on delete, pay, confirm receipt, review and the order info area go to five optional
 * callbacks, each receiving the row's adapter position at the moment of the click; the logistics
 * button only shows a toast. Delete first goes through a confirmation dialog. The list from
 * setListData is read directly on every bind and count, so it must be set before the adapter is
 * shown.
 */
package com.mall.chenFengMallAndroid.adapter.order;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.OrderInfoBean;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * Used for Glide loading and also for showing the toast and the confirmation dialog, so it
     * needs to be a context that can host a dialog.
     */
    private Context mContext;
    private List<OrderInfoBean> mListData;
    //删除订单点击事件
    private OnItemClickListener deleteOrderOnItemClickListener;

    //去支付点击事件
    private OnItemClickListener payOrderOnItemClickListener;

    //订单详情点击事件
    private OnItemClickListener routeOrderDetailOnItemClickListener;

    //确认收货
    private OnItemClickListener confirmOrderOnItemClickListener;

    //评价
    private OnItemClickListener commentOrderOnItemClickListener;

    /**
     * Any callback left unset is skipped when its button is tapped, so that tap then does nothing.
     */
    public void setDeleteOrderOnItemClickListener(OnItemClickListener deleteOrderOnItemClickListener) {
        this.deleteOrderOnItemClickListener = deleteOrderOnItemClickListener;
    }

    public void setPayOrderOnItemClickListener(OnItemClickListener payOrderOnItemClickListener) {
        this.payOrderOnItemClickListener = payOrderOnItemClickListener;
    }

    public void setRouteOrderDetailOnItemClickListener(OnItemClickListener routeOrderDetailOnItemClickListener) {
        this.routeOrderDetailOnItemClickListener = routeOrderDetailOnItemClickListener;
    }

    public void setConfirmOrderOnItemClickListener(OnItemClickListener confirmOrderOnItemClickListener) {
        this.confirmOrderOnItemClickListener = confirmOrderOnItemClickListener;
    }

    public void setCommentOrderOnItemClickListener(OnItemClickListener commentOrderOnItemClickListener) {
        this.commentOrderOnItemClickListener = commentOrderOnItemClickListener;
    }

    public OrderListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The list is kept by reference and no notify call is made here, so after replacing or
     * changing it the caller has to notify the adapter.
     */
    public void setListData(List<OrderInfoBean> mListData) {
        this.mListData = mListData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取加载视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_list, parent, false);
        //点击事件监听在ViewHolder(onBindViewHolder)里已经添加，这里不必重复添加
        return new OrderListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide's RoundedCorners takes its radius in pixels, so the goods image corners are
        // rounded by 1 px.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(1));
        // getOrderGoods() must be non-null for every order, because the image, title, unit price
        // and count all read from it.
        Glide.with(mContext).load(mListData.get(holder.getAdapterPosition()).getOrderGoods().getPic()).apply(requestOptions).into(holder.img_goods);
        holder.txt_goods_title.setText(mListData.get(holder.getAdapterPosition()).getOrderGoods().getSubTitle());
        holder.txt_good_price.setText("￥" + mListData.get(holder.getAdapterPosition()).getOrderGoods().getPrice());
        // The count is prefixed with x, so a goods count of 2 shows as x2.
        holder.txt_order_count.setText("x" + mListData.get(holder.getAdapterPosition()).getOrderGoods().getGoodsCount());
        holder.txt_order_number.setText("订单号：" + mListData.get(holder.getAdapterPosition()).getOrderNum());
        // The total comes from the order itself, not from its goods line. getPrice() must be
        // non-null because toString is called on it.
        holder.txt_total_money.setText(mListData.get(holder.getAdapterPosition()).getPrice().toString());
        // Rows are recycled, so the buttons are first put back as the layout sets them; each
        // branch then changes only some buttons' visibility.
        holder.btn_del_order.setVisibility(View.GONE);
        holder.btn_logistics.setVisibility(View.VISIBLE);
        holder.btn_confirm.setVisibility(View.GONE);
        holder.btn_remark.setVisibility(View.GONE);
        // The pay button is not part of the reset above, so the branches set it explicitly. For
        // example, status 2 ends with confirm shown and delete, logistics, review and pay hidden.
        // Status 5 ends with delete and logistics shown and pay hidden.
        if (mListData.get(holder.getAdapterPosition()).getStatus() == 0) {
            holder.txt_order_state.setText("待付款");
            //支付
            holder.btn_pay.setVisibility(View.VISIBLE);
        } else if (mListData.get(holder.getAdapterPosition()).getStatus() == 1) {
            holder.txt_order_state.setText("待发货");
            //支付
            holder.btn_pay.setVisibility(View.GONE);
        } else if (mListData.get(holder.getAdapterPosition()).getStatus() == 2) {
            //待收货
            holder.txt_order_state.setText("待收货");
            holder.btn_logistics.setVisibility(View.GONE);
            holder.btn_confirm.setVisibility(View.VISIBLE);
            holder.btn_pay.setVisibility(View.GONE);
        } else if (mListData.get(holder.getAdapterPosition()).getStatus() == 3) {
            //待评价
            holder.txt_order_state.setText("待评价");
            holder.btn_logistics.setVisibility(View.GONE);
            //评价
            holder.btn_remark.setVisibility(View.VISIBLE);
            holder.btn_pay.setVisibility(View.GONE);
        } else if (mListData.get(holder.getAdapterPosition()).getStatus() == 4) {
            //交易完成
            holder.txt_order_state.setText("交易完成");
            holder.btn_logistics.setVisibility(View.GONE);
            holder.btn_pay.setVisibility(View.GONE);
        } else if (mListData.get(holder.getAdapterPosition()).getStatus() == 5) {
            //已关闭
            holder.txt_order_state.setText("已关闭");
            holder.btn_del_order.setVisibility(View.VISIBLE);
            holder.btn_pay.setVisibility(View.GONE);
        }

        // Click listeners are set again on every bind, replacing those left by the row's previous
        // order.
        holder.btn_del_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLoader.getInstance().showConfirmDialog(mContext, "确认删除订单?", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read only when the user confirms, so it reflects any
                        // moves made while the dialog was open.
                        dialog.cancel();
                        if (deleteOrderOnItemClickListener != null) {
                            //自定义接口
                            deleteOrderOnItemClickListener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                }, "取消");
            }
        });
        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payOrderOnItemClickListener != null) {
                    //自定义接口
                    payOrderOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.rtl_order_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeOrderDetailOnItemClickListener != null) {
                    //自定义接口
                    routeOrderDetailOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.btn_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logistics has no callback; tapping it only shows this short toast.
                Toast.makeText(mContext, "物流暂无开放，敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmOrderOnItemClickListener != null) {
                    //自定义接口
                    confirmOrderOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.btn_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentOrderOnItemClickListener != null) {
                    //自定义接口
                    commentOrderOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Finds every row view once per inflated layout, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_goods_title;
        ImageView img_goods;
        TextView txt_good_price;
        TextView txt_order_count;
        TextView txt_order_number;
        TextView txt_order_state;
        Button btn_del_order;
        Button btn_cancel_order;
        Button btn_pay;
        Button btn_logistics;
        Button btn_confirm;
        Button btn_remark;
        TextView txt_total_money;
        RelativeLayout rtl_order_info;

        public ViewHolder(View view) {
            super(view);
            txt_goods_title = view.findViewById(R.id.txt_goods_title);
            img_goods = view.findViewById(R.id.img_goods);
            txt_good_price = view.findViewById(R.id.txt_good_price);
            txt_order_count = view.findViewById(R.id.txt_order_count);
            txt_order_number = view.findViewById(R.id.txt_order_number);
            txt_order_state = view.findViewById(R.id.txt_order_state);
            btn_del_order = view.findViewById(R.id.btn_del_order);
            btn_cancel_order = view.findViewById(R.id.btn_cancel_order);
            btn_pay = view.findViewById(R.id.btn_pay);
            btn_logistics = view.findViewById(R.id.btn_logistics);
            btn_confirm = view.findViewById(R.id.btn_confirm);
            btn_remark = view.findViewById(R.id.btn_remark);
            txt_total_money = view.findViewById(R.id.txt_total_money);
            rtl_order_info = view.findViewById(R.id.rtl_order_info);
        }
    }

    /**
     * One callback type serves all five actions; the argument is the adapter position read when
     * the tap or confirmation happens.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
