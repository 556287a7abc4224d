/*
 * Right column of the category screen, mixing two row types. getItemViewType returns each bean's
 * viewType. onCreateViewHolder inflates the big-sort layout with RightBigSortViewHolder for type
 * 0, and the small-sort layout with RightSmallSortViewHolder for any other value.
 */
package com.mall.chenFengMallAndroid.adapter.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.response.CategorySortItemBean;

public class RightAdapter extends CategoryRecyclerAdapter<CategorySortItemBean> {

    @NonNull
    @Override
    public CategoryViewHolder<CategorySortItemBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoryViewHolder holder = null;
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_right_big_sort, parent, false);
            holder = new RightBigSortViewHolder(view,this);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_right_small_sort, parent, false);
            holder = new RightSmallSortViewHolder(view,this);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return mListData.get(position).viewType;
    }
}
