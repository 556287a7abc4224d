/*
 * Builds a tabbed order list with one OrderListTabFragment per label in tabs, paged by a ViewPager
 * and linked to the TabLayout. Labels and fragments are created in the same loop, so index i of
 * tabs matches index i of tabFragments. The adapter relies on that for getItem and getPageTitle.
 */
package com.mall.chenFengMallAndroid.activity.order;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.fragment.OrderListTabFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends AppCompatActivity {

    Toolbar toolbar_order_list;
    TabLayout tabLayout;
    ViewPager viewPager;
    // 顶部 TAB
    private String[] tabs = {"全部", "待付款", "待发货", "待收货", "待评价"};
    // 每一个 TAB 对应的碎片
    private List<OrderListTabFragment> tabFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // 初始化控件
        initView();
        // 使用toobar替代actionbar
        this.setSupportActionBar(toolbar_order_list);
        // 返回 -- 箭头图标
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 返回 - 监听点击事件
        toolbar_order_list.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each label goes both to a tab and to a new fragment created with that label. Adding a
        // label to tabs therefore adds a page without further changes.
        for (int i = 0; i < tabs.length; i++) {
            // 设置 TAB 的标签
            tabLayout.addTab(tabLayout.newTab().setText(tabs[i]));
            // 加入 TAB 碎片
            tabFragments.add(OrderListTabFragment.newInstance(tabs[i]));
        }
        // 设置 veiwPage
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Returns the pre-built fragment at this index. With
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
            // state.
            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter's page titles. Passing false turns
        // off automatic refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, false);


    }

    //  初始化控件
    private void initView() {
        // 使用 tool bar 替代 action bar
        toolbar_order_list = findViewById(R.id.toolbar_order_list);
        // 顶部分类 TAB 标签
        tabLayout = findViewById(R.id.tab_layout);
        // 切换碎片
        viewPager = findViewById(R.id.view_pager);
    }
}
