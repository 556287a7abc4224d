/*
 * Feeds the product detail images to a RecyclerView: one row per URL in the array given to
 * setListData, each loaded into its row's ImageView with Glide.
 */
package com.mall.chenFengMallAndroid.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mall.chenFengMallAndroid.R;

/**
 * 名称：商品详情页详情图片的Adapter
 */
public class GoodsDetailImageAdapter extends RecyclerView.Adapter<GoodsDetailImageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until setListData is called; getItemCount treats null as zero rows.
     */
    private String[] mListData;

    public GoodsDetailImageAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Only stores the array; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setListData(String[] mListData) {
        this.mListData = mListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_detail_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide is bound to the context given to the constructor, not to the parent view's
        // context, so image loads follow that context's lifecycle.
        Glide.with(mContext).load(mListData[position]).into(holder.img_goods_detail);
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_goods_detail;

        public ViewHolder(@NonNull View view) {
            super(view);
            img_goods_detail = view.findViewById(R.id.img_goods_detail);
        }
    }
}
