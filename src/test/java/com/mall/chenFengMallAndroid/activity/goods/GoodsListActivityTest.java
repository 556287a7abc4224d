/*
 * Tests the goods list screen against a fresh MallServer: listing by keyword or by category,
 * narrowing from the side drawer by a price range and a category, and opening a goods detail from
 * a row. open waits until both the drawer's categories and the list have loaded, because they
 * arrive as separate replies. confirm fills both price fields, taps confirm, waits for the list
 * adapter to report a change and then compares the shown names. names reads only the rows that are
 * laid out, which holds all the rows for results this small.
 */
package com.mall.chenFengMallAndroid.activity.goods;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.MallTestSupport;
import com.mall.chenFengMallAndroid.R;
import com.mall.server.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 商品列表：按关键字/分类查询，侧边栏按价格区间和分类筛选，点击打开详情 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
    private MallServer server;
    private GoodsListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MallTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String extra, String value) {
        // The extra name picks the kind of query, "keyWord" or "categoryId", and its value is
        // always a String.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra(extra, value);
        activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView drawer = activity.findViewById(R.id.rcv_goods_list_drawer_category);
        // Both conditions are needed: the list and the drawer are filled by different requests
        // that may finish in either order.
        MallTestSupport.await(() -> drawer.getChildCount() > 0 && names().length() > 0);
    }

    /** 列表中显示的商品名 */
    private String names() {
        RecyclerView list = activity.findViewById(R.id.rcv_goods_list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.txt_goods_name)).getText()).append(';');
        }
        return s.toString();
    }

    /** 在侧边栏填价格区间、点确定，等列表重新加载 */
    private void confirm(String min, String max, String expected) {
        // An array so that the anonymous observer can set a flag the waiting lambda reads.
        boolean[] reloaded = {false};
        ((RecyclerView) activity.findViewById(R.id.rcv_goods_list)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        reloaded[0] = true;
                    }
                });
        // The filter tap comes before the fields are filled, and confirm is tapped only after both
        // have been set.
        activity.findViewById(R.id.txt_goods_list_filter).performClick();
        ((EditText) activity.findViewById(R.id.et_goods_list_minPrice)).setText(min);
        ((EditText) activity.findViewById(R.id.et_goods_list_maxPrice)).setText(max);
        activity.findViewById(R.id.txt_confirm).performClick();
        // onChanged fires when the adapter is told its whole data set changed, which is taken here
        // as the sign that the reload has finished.
        MallTestSupport.await(() -> reloaded[0]);
        // A further idle lets the RecyclerView lay out the new rows before their names are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(expected, names());
    }

    @Test
    public void keywordThenDrawerPriceAndCategoryNarrowAndTapOpensDetail() {
        open("keyWord", "机");
        // The keyword "机" matches two goods names on the server.
        assertEquals("智能手机X1;无线蓝牙耳机;", names());
        // The range 100 to 500 keeps only the earphones.
        confirm("100", "500", "无线蓝牙耳机;");
        activity.findViewById(R.id.txt_reset).performClick();
        RecyclerView drawer = activity.findViewById(R.id.rcv_goods_list_drawer_category);
        // Position 1 of the drawer's category list is 手机; the row tap selects it before confirm is
        // pressed.
        drawer.findViewHolderForAdapterPosition(1).itemView.performClick(); // 手机
        shadowOf(getMainLooper()).idle();
        confirm("", "", "智能手机X1;");

        ((RecyclerView) activity.findViewById(R.id.rcv_goods_list)).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the goods id as the String "1", not as an int.
        assertEquals("1", intent.getStringExtra("goodId"));
    }

    /** 分类请求返回错误状态：侧边栏没有分类，页面不崩溃 */
    @Test
    public void anErrorStatusLeavesTheDrawerEmpty() {
        // Set before the activity starts, so every request it makes, the category request
        // included, gets an error status.
        MallTestSupport.answerWithErrorStatus(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("keyWord", "机");
        activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        MallTestSupport.settle();
        // An empty drawer with the activity still alive shows the error status was handled without
        // a crash.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcv_goods_list_drawer_category)).getAdapter().getItemCount());
    }

    @Test
    public void categoryStaysChosenInDrawerAndBlankOrNonNumericBoundsDoNotFilter() {
        // The category comes in from the intent and must stay chosen when the drawer is confirmed
        // again.
        open("categoryId", "21");
        assertEquals("纯棉短袖T恤;", names());
        confirm("", "", "纯棉短袖T恤;");
        // "." is not a number, so that bound is ignored and the list stays the same.
        confirm("", ".", "纯棉短袖T恤;");
        // With the "." minimum ignored, the 70 maximum still keeps the 68.0 shirt.
        confirm(".", "70", "纯棉短袖T恤;");
        // 分类页的标题项没有分类id，传来 "null"：不按分类筛选
        open("categoryId", "null");
        // The "null" string is not taken as a category, so all 6 goods are listed.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rcv_goods_list)).getAdapter().getItemCount());
    }
}
