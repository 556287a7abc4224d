package com.mall.chenFengMallAndroid.adapter.category;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling helpers for a RecyclerView that uses a LinearLayoutManager.
 */
public class RollUtils {
    /**
     * recyclerView 滚动到第几个position的位置
     * 目标离可见区域中间较远时，使用 scrollToPosition(position) 直接滚动到指定位置；
     * 较近时，使用 scrollBy(dx, dy) 按子View的top偏移滚动
     *
     * @param recyclerView RecyclerView
     * @param position     目标位置
     */
    public static void moveToMiddle(RecyclerView recyclerView, int position) {
        // Integer midpoint of the visible range; for example, first 4 and last 9 give 6.
        int middlePos = (((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition() +
                ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition())/2;
        int distance = position - middlePos;
        if (distance < 0){
            distance = -distance;
        }
        // When the distance is at least the number of attached children, there is no child at that
        // offset to measure, so it jumps to the position directly.
        if (distance >= recyclerView.getChildCount()){
            Log.v("测试", "大于");
                recyclerView.scrollToPosition(position);
        }else {
            Log.v("测试", "小于");
            if (position < middlePos){
                // Uses the top of the child at that distance as the scroll amount, negated when the
                // target lies above the midpoint.
                int top = recyclerView.getChildAt(distance).getTop();
                recyclerView.scrollBy(0, -top);
            }else {
                int top = recyclerView.getChildAt(distance).getTop();
                recyclerView.scrollBy(0, top);
            }
        }

    }
}
