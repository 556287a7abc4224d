/*
 * Shows product rows built from untyped maps, each read by the keys "txtGoodsName",
 * "txtGoodsPrice", "txtGoodsSaleNum" and "imgGoods", and reports row taps by adapter position. The
 * owner calls setListData before the list is shown, because getItemCount reads the list directly.
 * The owner also notifies the adapter after replacing the list.
 */
package com.mall.chenFengMallAndroid.adapter.goods;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 名称：商品列表的Adapter
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Each map holds String values for the three text keys. The image value is passed to Glide as
     * it is, so it can be any model Glide can load, such as a URL string.
     */
    private List<Map> mListData;
    private Context mContext;

    public GoodsListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    public void setListData(List<Map> mListData) {
        // Logging the size dereferences the list, so passing null throws here.
        Log.v(LogUtil.TAG, mListData.size() + "");
        this.mListData = mListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Map map = mListData.get(position);
        // A missing key gives null. TextView shows an empty name for it, but string joining turns
        // a missing price into "￥null". A value that is not a String throws ClassCastException.
        holder.txtGoodsName.setText((String) map.get("txtGoodsName"));//商品名称
        //商品价格
        holder.txtGoodsPrice.setText("￥" + ((String) map.get("txtGoodsPrice")));
        //销量
        holder.txtGoodsSaleNum.setText((String) map.get("txtGoodsSaleNum") + "已售");
        //item被点击
        holder.lineLay_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(LogUtil.TAG, "元素被点击");
                if (onItemClickListener != null) {
                    // The position is read at tap time; it may be RecyclerView.NO_POSITION (-1)
                    // while the row is being removed.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // The corner radius is 10 pixels here, larger than on the home page cards.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        //加载图片
        Glide.with(mContext).load(map.get("imgGoods")).apply(options).into(holder.imgGoods);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGoods;
        TextView txtGoodsName;
        TextView txtGoodsPrice;
        TextView txtGoodsSaleNum;
        LinearLayout lineLay_goods;

        public ViewHolder(@NonNull View view) {
            super(view);
            imgGoods = view.findViewById(R.id.img_goods);
            txtGoodsName = view.findViewById(R.id.txt_goods_name);
            txtGoodsPrice = view.findViewById(R.id.txt_goods_price);
            txtGoodsSaleNum = view.findViewById(R.id.txt_goods_sale_num);
            lineLay_goods = view.findViewById(R.id.lineLay_goods);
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
