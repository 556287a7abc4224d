/*
 * An image banner whose items use a layout with a rounded image view, each item 32 dp narrower
 * than the base banner's item width.
 */
package com.mall.chenFengMallAndroid.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mall.chenFengMallAndroid.R;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseImageBanner;

public class RadiusImageBanner extends BaseImageBanner<RadiusImageBanner> {

    public RadiusImageBanner(Context context) {
        super(context);
    }

    public RadiusImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public int getItemHeight() {
        return super.getItemHeight();
    }

    @Override
    public int getItemWidth() {

        // Example: at density 3, 32 dp is 96 px, so a base width of 1080 px becomes 984 px.
        return super.getItemWidth() - DensityUtils.dp2px(getContext(),32);
    }

    @Override
    protected int getImageViewId() {
        return R.id.riv;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.xui_adapter_radius_image;
    }
}
