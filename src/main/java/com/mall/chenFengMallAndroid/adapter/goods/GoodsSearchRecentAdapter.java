/*
 * Shows recent search terms as plain text rows, one row per list element, with no tap handling.
 * Each element is cast to String when it is bound, so a list holding anything else throws
 * ClassCastException during binding.
 */
package com.mall.chenFengMallAndroid.adapter.goods;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;

/**
 * 名称：商品搜索时，输入框下面的最近搜索的Adapter
 */
public class GoodsSearchRecentAdapter<T> extends RecyclerView.Adapter<GoodsSearchRecentAdapter.ViewHolder> {
    private Context mContext;
    private List<T> mListData;

    public GoodsSearchRecentAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setListData(List<T> mListData) {
        // Logging calls toString on the list, so a null list throws here.
        Log.v(LogUtil.TAG, mListData.toString());
        this.mListData = mListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_search_recent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.txt_name.setText((String) mListData.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so setListData must run before the adapter is
        // attached.
        return mListData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;

        public ViewHolder(@NonNull View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
        }
    }
}
