/*
 * Lists categories for a drawer as a mix of big headings and small selectable entries, chosen per
 * item by its viewType field. getItemViewType hands that field to onCreateViewHolder, which
 * inflates a heading layout for 0 and an entry layout for any other value. onBindViewHolder then
 * casts the holder to match. Only entries respond to taps, and each entry's background follows its
 * item's isSelected flag. The owner changes the flags and notifies the adapter to repaint.
 */
package com.mall.chenFengMallAndroid.adapter.goods;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.response.CategorySortItemBean;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;

/**
 * 名称：商品列表分类抽屉里面的分类的Adapter
 */
public class GoodsListDrawerCategoryAdapter<T> extends RecyclerView.Adapter {
    private OnItemClickListener<CategorySortItemBean> onItemClickListener;
    private Context mContext;
    /**
     * Must be set before the adapter is attached, because getItemCount and getItemViewType read it
     * without a null check.
     */
    private List<CategorySortItemBean> mListData;

    public GoodsListDrawerCategoryAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public void setListData(List<CategorySortItemBean> mListData) {
        this.mListData = mListData;
    }

    public void setOnItemClickListener(OnItemClickListener<CategorySortItemBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 0, such as 1 or 2, falls through to the small-entry layout.
        if (viewType == 0) {  //大标题
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_list_drawer_category_big, parent, false);
            return new BigViewHolder(view);
        } else {  //小标题
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_list_drawer_category_small, parent, false);
            return new SmallViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The cast matches because the same viewType field chose the holder in onCreateViewHolder,
        // so an item with viewType 0 always arrives with a BigViewHolder.
        if (mListData.get(holder.getAdapterPosition()).viewType == 0) {  //大标题
            ((BigViewHolder) holder).txt_big_title.setText(mListData.get(holder.getAdapterPosition()).name);
        } else {  //小标题
            SmallViewHolder smallViewHolder = (SmallViewHolder) holder;
            smallViewHolder.txt_small_title.setText(mListData.get(holder.getAdapterPosition()).name);
            // Setting the listener on every bind replaces any earlier one on a recycled view.
            // Headings get no listener, so tapping one does nothing.
            smallViewHolder.txt_small_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        Log.v(LogUtil.TAG, "方式");
                        // The position is read at tap time; it may be RecyclerView.NO_POSITION
                        // (-1) while the entry is being removed.
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            //设置小标题选中和未选中的颜色
            if (mListData.get(position).isSelected) {
                smallViewHolder.txt_small_title.setBackgroundResource(R.drawable.shape_item_goods_list_drawer_category_small_selected);
            } else {
                smallViewHolder.txt_small_title.setBackgroundResource(R.drawable.shape_item_goods_list_drawer_category_small_not_select);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must return the same values that onCreateViewHolder tests: 0 for a heading and anything
        // else for an entry.
        return mListData.get(position).viewType;
    }

    /**
     * 小标题的ViewHolder
     */
    static class SmallViewHolder extends RecyclerView.ViewHolder {
        TextView txt_small_title;

        public SmallViewHolder(@NonNull View view) {
            super(view);
            txt_small_title = view.findViewById(R.id.txt_small_title);
        }
    }

    /**
     * 大标题的ViewHolder
     */
    static class BigViewHolder extends RecyclerView.ViewHolder {
        TextView txt_big_title;

        public BigViewHolder(@NonNull View view) {
            super(view);
            txt_big_title = view.findViewById(R.id.txt_big_title);
        }
    }

    /**
     * 点击事件
     *
     * @param <T>
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position);

    }
}
