/*
 * Builds the test screen with Robolectric and checks how many items its picture list adapter
 * reports.
 */
package com.mall.chenFengMallAndroid.activity.test;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 测试页：六张详情图（图片地址取不到，行高为 0，只看列表项数） */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void listsItsSixPictures() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Counting adapter items works even when no row is laid out with any height.
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.rcv_test)).getAdapter().getItemCount());
    }
}
