/*
 * Checks the home screen of MainActivity against a local mall server. The test first waits until
 * the banner pager and the recommend list have been filled. It then clicks a promotion card, a
 * recommended goods card and the search box in turn, and checks the activity that each click
 * starts.
 */
package com.mall.chenFengMallAndroid.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.chenFengMallAndroid.activity.goods.GoodsDetailActivity;
import com.mall.chenFengMallAndroid.activity.goods.GoodsSearchActivity;
import com.mall.server.MallServer;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseImageBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** 首页：轮播和推荐来自服务器，特惠卡片、推荐商品打开详情，搜索框打开搜索页 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeFragmentTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it, so no test sees orders or state
        // left by another.
        server = MallTestSupport.startServer();
        MallTestSupport.agreeStatement();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeFillsFromServerAndOpensDetailAndSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseImageBanner<?> banner = activity.findViewById(R.id.home_banner);
        RecyclerView recommend = activity.findViewById(R.id.rcv_home_recommend);
        // The lists fill only after the server answers, so the test polls for both conditions
        // before it reads any count. Reading at once could find no adapter on the banner pager, or
        // fewer than six recommended items.
        MallTestSupport.await(() -> recommend.getAdapter().getItemCount() == 6
                && ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // The banner's first child is its ViewPager, and three pages are expected from the
        // server's banner list.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ShadowActivity shadow = shadowOf(activity);

        RecyclerView promotion = activity.findViewById(R.id.rcv_home_promotion);
        // Position 1 of the promotion list is expected to hold goods id 3. The click on its card
        // should therefore start GoodsDetailActivity with goodId "3".
        promotion.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ly_promotion).performClick();
        // getNextStartedActivity takes intents from Robolectric's queue in the order they were
        // started. Each later call therefore sees only the intent from the next click.
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("goodId"));

        recommend.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_goods).performClick();
        assertEquals("2", shadow.getNextStartedActivity().getStringExtra("goodId"));

        // Search is opened by an implicit action rather than a class name. The test resolves the
        // intent through the package manager to prove that the manifest maps this action to
        // GoodsSearchActivity.
        activity.findViewById(R.id.txt_home_search).performClick();
        Intent search = shadow.getNextStartedActivity();
        assertEquals("android.intent.action.goodsSearchActivity", search.getAction());
        assertEquals(GoodsSearchActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(search, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }
}
