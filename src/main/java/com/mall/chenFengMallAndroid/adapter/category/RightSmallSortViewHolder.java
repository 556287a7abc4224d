/*
 * Holder for a small-sort row in the right column. It shows the bean's name and loads its pic into
 * the image with Glide, using the context that the base CategoryViewHolder provides.
 */
package com.mall.chenFengMallAndroid.adapter.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.response.CategorySortItemBean;

public class RightSmallSortViewHolder extends CategoryViewHolder<CategorySortItemBean> {
    private final TextView txt_category_right_small;
    private final ImageView img_category_right_small;
    public RightSmallSortViewHolder(View itemView, CategoryRecyclerAdapter<CategorySortItemBean> adapter) {
        super(itemView,adapter);
        txt_category_right_small = itemView.findViewById(R.id.txt_category_right_small);
        img_category_right_small = itemView.findViewById(R.id.img_category_right_small);
    }

    @Override
    protected void refreshView(CategorySortItemBean bean) {
        txt_category_right_small.setText(bean.name);
        // Reloaded on every bind. Glide replaces any earlier request on the same ImageView, so a
        // recycled row doesn't keep loading its old picture.
        Glide.with(getContext()).load(bean.pic).into(img_category_right_small);
    }
}
