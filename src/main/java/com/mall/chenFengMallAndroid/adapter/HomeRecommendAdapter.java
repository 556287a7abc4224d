/*
 * Shows recommended goods in a RecyclerView, one Map per row whose "txtGoodsName",
 * "txtGoodsPrice", "txtGoodsSaleNum" and "imgGoods" entries fill a name, a price, a sales count
 * and a rounded image. onCreateViewHolder inflates the row and attaches the image's click handler
 * once per holder. onBindViewHolder only fills data, so rebinding a recycled holder never stacks
 * listeners. The caller's list is kept by reference, and clicks reach the listener given to
 * setOnItemClickListener.
 */
package com.mall.chenFengMallAndroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mall.chenFengMallAndroid.R;

import java.util.List;
import java.util.Map;

public class HomeRecommendAdapter extends RecyclerView.Adapter<HomeRecommendAdapter.ViewHolder> {
    private Context mContext;
    private List<Map> mapList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public HomeRecommendAdapter(Context mContext, List<Map> mapList) {
        this.mapList = mapList;
        this.mContext = mContext;
    }

    //创建布局
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_recommend, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Set here rather than in the bind step, so each holder gets exactly one listener.
        // getAdapterPosition is read at click time and gives the row the holder shows now, or
        // NO_POSITION (-1) if that row was removed while still on screen.
        viewHolder.imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        Map map = mapList.get(position);
        holder.txtGoodsName.setText((String)map.get("txtGoodsName"));
        // A price of "25" displays as "￥25", and a sales count of "100" displays as "100已售".
        holder.txtGoodsPrice.setText("￥" + (String)map.get("txtGoodsPrice"));
        holder.txtGoodsSaleNum.setText((String)map.get("txtGoodsSaleNum") + "已售");

        //圆角矩形显示
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // RoundedCorners takes its radius in pixels, so the loaded bitmap is clipped to 10px
        // corners before it reaches the ImageView.
        Glide.with(mContext).load(map.get("imgGoods"))
                .apply(options)
                .into(holder.imgGoods);
    }



    @Override
    public int getItemCount() {
        return mapList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgGoods;
        TextView txtGoodsName;
        TextView txtGoodsPrice;
        TextView txtGoodsSaleNum;

        public ViewHolder(View itemView){
            super(itemView);
            imgGoods = itemView.findViewById(R.id.img_goods);
            txtGoodsName = itemView.findViewById(R.id.txt_goods_name);
            txtGoodsPrice = itemView.findViewById(R.id.txt_goods_price);
            txtGoodsSaleNum = itemView.findViewById(R.id.txt_goods_sale_num);
        }
    }

    /**
     * Receives the adapter position of the clicked image; the type parameter T appears in no
     * method signature.
     */
    public interface OnItemClickListener<T>{
        void onItemClick(int position);
    }
}
