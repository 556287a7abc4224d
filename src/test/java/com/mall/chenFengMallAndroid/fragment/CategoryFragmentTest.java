/*
 * Robolectric tests for the category page inside the main screen, against a local server, with the
 * statement agreed in setUp. The left list holds top-level categories. The right grid mixes each
 * category's header item with its subcategories. Tapping a left item selects it and scrolls the
 * grid to that header, and tapping a subcategory opens the goods list for it. The short screen
 * height leaves room for only part of the grid, so the scroll shows in the first visible position.
 */
package com.mall.chenFengMallAndroid.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.MainActivity;
import com.mall.chenFengMallAndroid.activity.goods.GoodsListActivity;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 分类页：左右两栏来自服务器，左栏点击选中并滚动右栏，右栏子分类打开商品列表 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h300dp")
public class CategoryFragmentTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallTestSupport.startServer();
        MallTestSupport.agreeStatement();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads an item's background color, which requires the view holder to exist and its background
     * to be a ColorDrawable.
     */
    private static int color(RecyclerView list, int position) {
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    @Test
    public void leftTapSelectsAndScrollsAndRightItemOpensList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the main screen to the category page.
        activity.findViewById(R.id.category).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView left = activity.findViewById(R.id.rcv_category_left);
        RecyclerView right = activity.findViewById(R.id.rcv_category_right);
        // Both lists load from the server, so the test waits for the left adapter and for laid-out
        // grid rows.
        MallTestSupport.await(() -> left.getAdapter() != null && right.getChildCount() > 0);
        assertEquals(3, left.getAdapter().getItemCount());
        // The grid count includes header items; position 3 below is the "服饰" header, not a
        // subcategory.
        assertEquals(9, right.getAdapter().getItemCount());
        assertEquals("服饰", ((TextView) left.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        left.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Selecting left item 1 scrolls the grid until its header at position 3 is the first
        // visible item.
        MallTestSupport.await(() -> ((GridLayoutManager) right.getLayoutManager()).findFirstVisibleItemPosition() == 3);
        assertEquals("服饰", ((TextView) right.findViewHolderForAdapterPosition(3).itemView).getText().toString());
        // The selected left item and an unselected one get different background colors.
        assertEquals(0xFFFFFFFF, color(left, 1));
        assertEquals(0xFFF2F2F2, color(left, 0));

        // Position 4 is the first item after the "服饰" header, so tapping it opens the goods list.
        right.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        // The category id is passed as a string extra.
        assertEquals("21", intent.getStringExtra("categoryId"));
    }
}
