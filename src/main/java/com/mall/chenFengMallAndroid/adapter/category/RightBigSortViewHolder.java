/*
 * Holder for a right-column row inflated for view type 0. It shows only the bean's name and
 * overrides refreshView without calling the base version.
 */
package com.mall.chenFengMallAndroid.adapter.category;

import android.view.View;
import android.widget.TextView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.response.CategorySortItemBean;

public class RightBigSortViewHolder extends CategoryViewHolder<CategorySortItemBean> {
    private final TextView txt_category_right_big;


    public RightBigSortViewHolder(View itemView, CategoryRecyclerAdapter<CategorySortItemBean> adapter) {
        super(itemView, adapter);
        txt_category_right_big = itemView.findViewById(R.id.txt_category_right_big);

    }

    @Override
    protected void refreshView(CategorySortItemBean bean) {
        txt_category_right_big.setText(bean.name);
    }
}
