/*
 * Renders the options of one specification group as tappable chips and shows each option's select
 * flag through the chip's background and text color. Taps are not acted on here; the adapter only
 * reports the tapped adapter position through its listener. The owner of the list must change the
 * flags, call setListData and notify before the new look appears.
 */
package com.mall.chenFengMallAndroid.adapter.goods.goodsSpecs;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.GoodSpecsSelectBean;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;

public class GoodsSpecsAttrSmallAdapter extends RecyclerView.Adapter<GoodsSpecsAttrSmallAdapter.ViewHolder> {

    //利用接口回调实现点击事件
    private OnItemClickListener onItemClickListener;

    private Context mContext;
    private List<GoodSpecsSelectBean> listData;

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GoodsSpecsAttrSmallAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null list throws at the logging call. getItemCount also needs the list set before layout.
     */
    public void setListData(List<GoodSpecsSelectBean> listData) {
        Log.v(LogUtil.TAG, listData.toString());
        this.listData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取加载视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_detail_specs_small, parent, false);
        //点击事件监听在ViewHolder(onBindViewHolder)里已经添加，这里不必重复添加
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_sku_name.setText(listData.get(holder.getAdapterPosition()).getName());
        // The position is looked up when the tap happens rather than captured at bind time, so it
        // stays correct after items shift.
        holder.txt_sku_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    //自定义接口
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // getSelect() must be non-null because equals is called on it; false picks the unselected
        // style. Both branches set the background and the text color, so a recycled chip never
        // keeps the previous option's style.
        if(listData.get(position).getSelect().equals(true)){
            holder.ly_good_specs_small.setBackgroundResource(R.drawable.shape_good_detail_specs_select);
            holder.txt_sku_name.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            holder.ly_good_specs_small.setBackgroundResource(R.drawable.shape_good_detail_specs_not_select);
            holder.txt_sku_name.setTextColor(Color.parseColor("#2B2E3D"));
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Finds the chip container and its label once per inflated view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_sku_name;
        LinearLayout ly_good_specs_small;

        public ViewHolder(View view) {
            super(view);
            txt_sku_name = view.findViewById(R.id.txt_sku_name);
            ly_good_specs_small = view.findViewById(R.id.ly_good_specs_small);
        }
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
