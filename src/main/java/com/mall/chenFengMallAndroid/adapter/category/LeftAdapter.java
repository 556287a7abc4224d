/*
 * Left column of category names. It tracks one selected index and moves the isSelected flag
 * between beans, so LeftViewHolder can pick the highlight on rebind.
 */
package com.mall.chenFengMallAndroid.adapter.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.response.CategorySortBean;

public class LeftAdapter extends CategoryRecyclerAdapter<CategorySortBean> {
    /**
     * Starts at 0, so the first setSelectedPosition call clears item 0.
     */
    private int mSelectedPosition;

    @NonNull
    @Override
    public CategoryViewHolder<CategorySortBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoryViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_left, parent, false);
        holder = new LeftViewHolder(view,this);
        return holder;
    }

    /**
     * Selecting 3 while 0 is selected sets bean 0 false and bean 3 true, then rebinds both rows.
     * Selecting the current row sets it false and then true again.
     */
    public void setSelectedPosition(int pos){
        //上次选中置为未选
        mListData.get(mSelectedPosition).isSelected = false;
        notifyItemChanged(mSelectedPosition);
        //当前选中刷新为选中状态
        CategorySortBean bean = mListData.get(pos);
        bean.isSelected = true;
        notifyItemChanged(pos);
        mSelectedPosition = pos;
    }
}
