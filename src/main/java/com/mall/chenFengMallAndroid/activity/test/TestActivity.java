/*
 * Shows six fixed detail-image addresses in a vertical RecyclerView through
 * GoodsDetailImageAdapter. The adapter gets the array before it is attached to the list.
 */
package com.mall.chenFengMallAndroid.activity.test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.adapter.goods.GoodsDetailImageAdapter;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        RecyclerView rcv_test = findViewById(R.id.rcv_test);
        String photoList[] = {
                "https://images.example/goods/detail_1.jpg",
                "https://images.example/goods/detail_2.jpg",
                "https://images.example/goods/detail_3.jpg",
                "https://images.example/goods/detail_4.jpg",
                "https://images.example/goods/detail_5.jpg",
                "https://images.example/goods/detail_6.jpg",
        };
        // An anonymous subclass lets canScrollVertically be overridden. Because it returns false,
        // the RecyclerView never scrolls itself on vertical drags.
        LinearLayoutManager imageWaterfallManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                //禁止列表自身纵向滑动
                return false;
            }
        };

        GoodsDetailImageAdapter goodsDetailImageAdapter = new GoodsDetailImageAdapter(this);
        // The data is handed over before setAdapter, so the first layout pass already has the
        // items.
        goodsDetailImageAdapter.setListData(photoList);
        rcv_test.setLayoutManager(imageWaterfallManager);
        rcv_test.setAdapter(goodsDetailImageAdapter);
    }
}
