/*
 * Shopping cart page whose only behaviour is a button that opens the goods list. Once the host
 * activity is created, initView finds the button and wires it to start GoodsListActivity.
 */
package com.mall.chenFengMallAndroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.goods.GoodsListActivity;

public class ShoppingCartFragment extends Fragment {
    Button btn_look;

    /**
     * The arguments bundle is empty; nothing is read from it.
     */
    public static ShoppingCartFragment newInstance() {
        Bundle args = new Bundle();
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // The lookup searches the whole activity window rather than this fragment's view. It runs
        // from onActivityCreated, so the inflated cart layout is already attached by then.
        btn_look = getActivity().findViewById(R.id.btn_look);
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                startActivity(intent);
            }
        });
    }
}
