/*
 * Shopping cart activity whose onCreate only calls the base class and sets no content view.
 */
package com.mall.chenFengMallAndroid.activity.goods;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GoodsShoppingCart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
