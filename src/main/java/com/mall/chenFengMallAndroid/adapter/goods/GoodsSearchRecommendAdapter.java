/*
 * Shows recommended search terms as tappable text rows and reports a tap by adapter position,
 * leaving the owner to look up the term in its own list. Each element is cast to String when it is
 * bound, so the list must hold strings. setListData must run before the adapter is attached,
 * because getItemCount reads the list directly.
 */
package com.mall.chenFengMallAndroid.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;

import java.util.List;

/**
 * 名称：商品搜索时，输入框下面的推荐的Adapter
 */
public class GoodsSearchRecommendAdapter<T> extends RecyclerView.Adapter<GoodsSearchRecommendAdapter.ViewHolder> {
    private Context mContext;
    private List<T> mListData;
    /**
     * Optional; while none is set, taps are ignored.
     */
    private OnItemClickListener<T> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GoodsSearchRecommendAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setListData(List<T> mListData) {
        this.mListData = mListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_search_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The listener is set on every bind, which replaces any listener left from the view's
        // previous item.
        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time rather than captured from position, so the
                    // index stays current after items shift. It may be RecyclerView.NO_POSITION
                    // (-1) while the row is being removed.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.txt_name.setText((String) mListData.get(position));
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;

        public ViewHolder(@NonNull View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);

        }
    }

    /**
     * item的点击事件
     *
     * @param <T>
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position);
    }
}
