/*
 * Switches MainActivity to the shopping cart tab, with no server and no login, and checks that the
 * cart's look button starts GoodsListActivity.
 */
package com.mall.chenFengMallAndroid.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.chenFengMallAndroid.activity.goods.GoodsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 购物车页：按钮打开商品列表 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {

    @Test
    public void buttonOpensGoodsList() {
        MallTestSupport.agreeStatement();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.shopping_cart).performClick();
        // Idling completes the tab's fragment switch; until then btn_look is not in the view tree.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_look).performClick();
        assertEquals(GoodsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
