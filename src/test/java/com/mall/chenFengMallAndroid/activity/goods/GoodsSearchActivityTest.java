/*
 * Tests the search screen alone, with no server: a keyword is trimmed, saved to the recent-search
 * list and opens the goods list, a blank keyword opens nothing, and clear-all empties the list.
 * The saved history outlives the activity, so each check opens a new instance and reads the list
 * back from it. recent idles the main looper and then joins the text of the laid-out rows.
 */
package com.mall.chenFengMallAndroid.activity.goods;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 搜索页：关键字保存到最近搜索并打开商品列表，空输入不跳转，清除清空最近搜索 */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchActivityTest {

    private static String recent(GoodsSearchActivity activity) {
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rcv_goods_search_recent);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) s.append(((TextView) list.getChildAt(i)).getText()).append(';');
        return s.toString();
    }

    @Test
    public void keywordIsSavedAndOpensListBlankOpensNothingClearEmpties() {
        GoodsSearchActivity activity = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_goods_search_search);
        // Only spaces: after trimming nothing is left, so no search is made and nothing is
        // started.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The surrounding spaces are trimmed both from the keyword passed on and from the saved
        // entry.
        search.setText(" 耳机 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("耳机", intent.getStringExtra("keyWord"));

        // A new instance shows that the history was saved, not only held in memory.
        GoodsSearchActivity again = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        assertEquals("耳机;", recent(again));
        again.findViewById(R.id.txt_goods_search_clear_all).performClick();
        // Clear-all empties the list on the same screen, without needing a new instance.
        assertEquals("", recent(again));
    }

    @Test
    public void aKeywordAcrossTheFirst1024BytesReadsBackWhole() {
        GoodsSearchActivity activity = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_goods_search_search);
        // 第58号商品的“号”跨过文件的第 1024 字节
        for (int i = 1; i <= 58; i++) {
            // Each search saves one more entry, so 58 entries are written.
            search.setText("第" + i + "号商品");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // A new instance has to read back all 58 saved entries.
        RecyclerView list = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get().findViewById(R.id.rcv_goods_search_recent);
        // Only laid-out rows have view holders, so the list is scrolled to make position 57 exist
        // first.
        list.scrollToPosition(57);
        shadowOf(getMainLooper()).idle();
        // Position 57 holds the 58th keyword, which shows the entries are listed oldest first.
        assertEquals("第58号商品", ((TextView) list.findViewHolderForAdapterPosition(57).itemView).getText().toString());
    }
}
