/*
 * Shows promotion cards in a RecyclerView, each filled from one Map whose "txtMain", "txtSub" and
 * "imgGoods" entries supply two texts and a Glide-loaded image. onCreateViewHolder inflates the
 * card and the ViewHolder looks up its views once. onBindViewHolder fills those views and attaches
 * a click handler that reports the card's position to the listener given through
 * setOnItemClickListener. The caller's list is held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.mall.chenFengMallAndroid.adapter;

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
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;
import java.util.Map;

public class HomePromotionAdapter extends RecyclerView.Adapter<HomePromotionAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Raw Maps whose text entries are cast to String when bound, so any other value type under
     * those keys throws ClassCastException.
     */
    private List<Map> mapList;
    /**
     * Typed as HomeRecommendAdapter's listener interface, so one callback class can serve both
     * home-page adapters.
     */
    private HomeRecommendAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(HomeRecommendAdapter.OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public HomePromotionAdapter(Context mContext, List<Map> mapList) {

        Log.v(LogUtil.TAG, mapList.toString());
        this.mapList = mapList;
        this.mContext = mContext;
    }

    //创建布局
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_promotion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomePromotionAdapter.ViewHolder holder, int position) {
        Map map = mapList.get(holder.getAdapterPosition());
        holder.txtMain.setText((String)map.get("txtMain"));
        holder.txtSub.setText((String)map.get("txtSub"));

        Glide.with(mContext).load(map.get("imgGoods")).into(holder.imgGoods);

        // A new listener is attached on every bind and replaces the one left from the holder's
        // previous row. The position is read at click time, so it follows later moves of the row.
        holder.ly_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener has been set, clicks do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }

            }
        });


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Delegates to RecyclerView's default, which ignores payloads and calls the two-argument
        // bind, so a partial update still redraws the whole card.
        super.onBindViewHolder(holder, position, payloads);
    }


    @Override
    public int getItemCount() {
        return mapList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtMain;
        TextView txtSub;
        ImageView imgGoods;
        LinearLayout ly_promotion;

        public ViewHolder(View itemView){
            super(itemView);
            txtMain = itemView.findViewById(R.id.txt_Main);
            txtSub = itemView.findViewById(R.id.txt_Sub);
            imgGoods = itemView.findViewById(R.id.img_goods);
            ly_promotion = itemView.findViewById(R.id.ly_promotion);
        }
    }

    public interface OnItemClickListener{

        void onItemClick(int position);
    }
}
