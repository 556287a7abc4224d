/*
 * Binds a category bean in the left column: it shows bigSortName and picks the background or
 * background_gray color from isSelected.
 */
package com.mall.chenFengMallAndroid.adapter.category;

import android.view.View;
import android.widget.TextView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.response.CategorySortBean;

public class LeftViewHolder extends CategoryViewHolder<CategorySortBean> {
    private TextView txt_category_left;
    public LeftViewHolder(View itemView, CategoryRecyclerAdapter<CategorySortBean> adapter) {
        super(itemView, adapter);
        txt_category_left = itemView.findViewById(R.id.txt_category_left);
    }

    @Override
    protected void refreshView(CategorySortBean bean) {
        super.refreshView(bean);
        txt_category_left.setText(bean.bigSortName);
        // Set on every bind, so a recycled row drops the highlight of its previous bean.
        txt_category_left.setBackgroundResource(bean.isSelected ? R.color.background : R.color.background_gray);
    }
}
