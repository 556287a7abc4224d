/*
 * Pages a fixed list of ready-made views, and each page's view also serves as its key.
 * instantiateItem adds the view at that position to the container and destroyItem removes it
 * again, so a view that comes back into range can be added again without already having a parent.
 * isViewFromObject matches pages by identity.
 */
package com.mall.chenFengMallAndroid.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 名称：商品详情页图片轮播适配器
 */
public class GoodsDetailImagePagerAdapter extends PagerAdapter {
    Context context;
    List<View> viewList;

    public GoodsDetailImagePagerAdapter(Context context, List<View> data) {
        super();
        this.context = context;
        this.viewList = data;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
