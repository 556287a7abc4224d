/*
 * Shows GoodsBean items as product cards with title, sales count, price and a rounded-corner image
 * loaded by Glide, and reports card taps by position. The owner sets the list with setListData and
 * may set a listener. The list must be set before the RecyclerView asks for its size. Replacing
 * the list only swaps the reference, so the owner notifies the adapter afterwards.
 */
package com.mall.chenFengMallAndroid.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.GoodsBean;

import java.util.List;

/**
 * 名称：商品主页的商品的适配器
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
    private Context mContext;
    private List<GoodsBean> listData;
    /**
     * Optional; while it is null, tapping a card does nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setListData(List<GoodsBean> listData) {
        this.listData = listData;
    }

    public GoodsAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the layout the parent's
        // layout params, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_goods, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reads every field at the bound position; the click handler reads its position at click time.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.txt_name.setText(listData.get(position).getTitle());//商品名称
        // The sales value is joined before the suffix, so a sales value of 120 shows as "120人付款".
        holder.txt_sale_num.setText(listData.get(position).getSales() + "人付款");
        //价格
        holder.txt_price.setText("￥" + listData.get(position).getMaxPrice());

        // RoundedCorners takes a radius in pixels, so the image gets 1-pixel rounded corners.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(1));
        //图片
        Glide.with(mContext)
                .load(listData.get(position).getPic())
                .apply(options)
                .into(holder.img_main);
        holder.cv_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time so it stays current after items move; it
                    // can be RecyclerView.NO_POSITION (-1) if the item was removed and layout has
                    // not yet run.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list starts as null, so this throws if setListData has not been called yet.
        return listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_main;
        TextView txt_name;
        TextView txt_price;
        TextView txt_sale_num;
        CardView cv_goods;

        public ViewHolder(@NonNull View view) {
            super(view);
            img_main = view.findViewById(R.id.img_main);
            txt_name = view.findViewById(R.id.txt_name);
            txt_price = view.findViewById(R.id.txt_price);
            txt_sale_num = view.findViewById(R.id.txt_sale_num);
            cv_goods = view.findViewById(R.id.cv_goods);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
