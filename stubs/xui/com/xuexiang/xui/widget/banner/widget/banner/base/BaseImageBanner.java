// Stand-in for XUI's image banner base class, written for this project.
package com.xuexiang.xui.widget.banner.widget.banner.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 翻页显示各项图片（Glide 加载），底部一排指示点，startScroll() 后每 5 秒自动翻页。
 */
public abstract class BaseImageBanner<T extends BaseImageBanner<T>> extends FrameLayout {
    /**
     * This stub builds the pager, the indicator dots and the 5-second auto-scroll itself, while
     * XUI's BaseImageBanner gets them from its BaseIndicatorBanner and BaseBanner superclasses.
     */
    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<BannerItem> items = new ArrayList<>();
    private float indicatorWidth = 6, indicatorHeight = 6, indicatorGap = 8, indicatorCornerRadius = 3;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
            handler.postDelayed(this, 5000);
        }
    };

    public BaseImageBanner(Context context) {
        this(context, null);
    }

    public BaseImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicators, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public T setSource(List<BannerItem> list) {
        items = list;
        return self();
    }

    /** 指示点尺寸单位为 dp */
    public T setIndicatorWidth(float width) {
        indicatorWidth = width;
        return self();
    }

    public T setIndicatorHeight(float height) {
        indicatorHeight = height;
        return self();
    }

    public T setIndicatorGap(float gap) {
        indicatorGap = gap;
        return self();
    }

    public T setIndicatorCornerRadius(float radius) {
        indicatorCornerRadius = radius;
        return self();
    }

    /** 显示 setSource 的各项并开始自动翻页 */
    public void startScroll() {
        handler.removeCallbacks(scrollTask);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(getContext());
                View item = LayoutInflater.from(getContext()).inflate(getItemLayoutId(), page, false);
                ImageView imageView = item.findViewById(getImageViewId());
                Glide.with(getContext()).load(items.get(position).getImgUrl()).into(imageView);
                page.addView(item, new LayoutParams(getItemWidth(), getItemHeight(), Gravity.CENTER));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicators.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(indicatorWidth), dp(indicatorHeight));
            lp.leftMargin = i == 0 ? 0 : dp(indicatorGap);
            indicators.addView(new View(getContext()), lp);
        }
        selectIndicator(0);
        if (items.size() > 1) {
            handler.postDelayed(scrollTask, 5000);
        }
    }

    /** 每项宽度，默认屏幕宽 */
    public int getItemWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** 每项高度，默认与轮播同高 */
    public int getItemHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    /** 每项布局 */
    protected abstract int getItemLayoutId();

    /** 每项布局中的 ImageView id */
    protected abstract int getImageViewId();

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setCornerRadius(dp(indicatorCornerRadius));
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicators.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        return DensityUtils.dp2px(getContext(), value);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
