/*
 * Shows the goods' specification groups as a vertical list in which each row holds a group name
 * and a wrapping nested list of that group's options, and keeps one option selected per group.
 * Each bind builds a fresh GoodsSpecsAttrSmallAdapter over the group's sku list. When an option is
 * tapped, the nested adapter's callback rewrites that group's select flags in place, refreshes the
 * nested list and hands the whole changed group list to this adapter's listener. The bean objects
 * are the caller's own, so the caller also sees the selection through the list it passed in.
 */
package com.mall.chenFengMallAndroid.adapter.goods.goodsSpecs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.GoodSpecsAttrBean;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;

public class GoodsSpecsAttrBigAdapter extends RecyclerView.Adapter<GoodsSpecsAttrBigAdapter.ViewHolder> {

    //利用接口回调实现点击事件
    private OnItemClickListener onItemClickListener;

    private Context mContext;
    private List<GoodSpecsAttrBean> listData;

    public GoodsSpecsAttrBigAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Call this with a non-null list before the RecyclerView lays out. getItemCount reads the
     * list's size, and this method logs the list through toString.
     */
    public void setListData(List<GoodSpecsAttrBean> listData) {
        Log.v(LogUtil.TAG, listData.toString());
        this.listData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取加载视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_detail_specs_big, parent, false);
        //点击事件监听在ViewHolder(onBindViewHolder)里已经添加，这里不必重复添加
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_specs_name.setText(listData.get(holder.getAdapterPosition()).getName());
        // A new layout manager and nested adapter are made on every bind, so a recycled row never
        // keeps the previous group's options or click callback.
        FlexboxLayoutManager smallManager = new FlexboxLayoutManager(mContext);
        //水平排列
        smallManager.setFlexDirection(FlexDirection.ROW);
        //换行
        smallManager.setFlexWrap(FlexWrap.WRAP);
        //靠起始端对齐
        smallManager.setJustifyContent(JustifyContent.FLEX_START);
        GoodsSpecsAttrSmallAdapter goodsSpecsAttrSmallAdapter = new GoodsSpecsAttrSmallAdapter(mContext);
        goodsSpecsAttrSmallAdapter.setListData(listData.get(holder.getAdapterPosition()).getSku());
        goodsSpecsAttrSmallAdapter.setOnClickListener(new GoodsSpecsAttrSmallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int smallPosition) {
                // This keeps a single choice within the group: tapping index 1 of three options
                // leaves the flags false, true, false. The row position is read at tap time, so it
                // follows the row if it has moved.
                for(int i=0;i<listData.get(holder.getAdapterPosition()).getSku().size();i++){
                    if(i==smallPosition){
                        listData.get(holder.getAdapterPosition()).getSku().get(i).setSelect(true);
                    }else{
                        listData.get(holder.getAdapterPosition()).getSku().get(i).setSelect(false);
                    }
                }
                Log.v(LogUtil.TAG,listData.toString());
                goodsSpecsAttrSmallAdapter.setListData(listData.get(holder.getAdapterPosition()).getSku());
                //通知数据重新渲染
                goodsSpecsAttrSmallAdapter.notifyDataSetChanged();
                // The listener gets the full group list rather than a position, so it has to read
                // the select flags to learn what was chosen.
                if (onItemClickListener != null) {
                    //自定义接口
                    onItemClickListener.OnItemClick(listData);
                }
            }
        });
        holder.rcv_sku.setLayoutManager(smallManager);
        holder.rcv_sku.setAdapter(goodsSpecsAttrSmallAdapter);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up the group title and the nested option list once per inflated row, so binding does
     * no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_specs_name;
        RecyclerView rcv_sku;

        public ViewHolder(View view) {
            super(view);
            txt_specs_name = view.findViewById(R.id.txt_specs_name);
            rcv_sku = view.findViewById(R.id.rcv_sku);
        }
    }

    //回调接口
    public interface OnItemClickListener {
        void OnItemClick(List<GoodSpecsAttrBean> listData);
    }
}
