/*
 * Base adapter for the category screen's two lists. It holds the data list and the click and
 * long-click listeners, and it routes each bind to the CategoryViewHolder through refresh or
 * refreshItemWidget. Subclasses supply onCreateViewHolder and any view types. onItemClick and
 * onItemLongClick forward to a listener only when one is set. setListData must be called before
 * rows appear, because getItemCount reports zero while the list is null.
 */
package com.mall.chenFengMallAndroid.adapter.category;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.util.LogUtil;

import java.util.List;

public abstract class CategoryRecyclerAdapter<T> extends RecyclerView.Adapter<CategoryViewHolder<T>> {
    protected List<T> mListData;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    public interface OnItemClickListener<T>{
        void onItemClick(T bean, int postion);
    }

    public interface OnItemLongClickListener<T>{
        void onItemLongClick(T bean,int postion);
    }
    /**
     * 点击监听
     * @param onClickListener
     */
    public void setOnItemClickListener(OnItemClickListener<T> onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    /**
     * 长按监听
     * @param onClickListener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener<T> onClickListener) {
        this.mOnItemLongClickListener = onClickListener;
    }

    /**
     * 触发点击事件
     * @param bean data
     * @param pos    位置
     */
    void onItemClick(T bean, int pos) {
        if (onItemClickListener != null) {
            Log.v(LogUtil.TAG, "onItemClick");
            onItemClickListener.onItemClick(bean, pos);
        }
    }

    void onItemLongClick(T bean, int pos) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(bean, pos);
        }
    }

    public void setListData(List<T> list){
        // No notify call is made here, so the RecyclerView shows the new list only after the
        // caller notifies it.
        this.mListData = list;
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder<T> holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder<T> holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, so refresh redraws the whole row. Otherwise
        // refreshItemWidget gets the payloads passed to notifyItemChanged(pos, payload) and can
        // update just part of the row.
        if (payloads.isEmpty()){//payloads判断是否为空
            //为空更新整条Item
            holder.refresh(mListData.get(position),position);
        }else{
            Log.v(LogUtil.TAG, "false");
            holder.refreshItemWidget(mListData.get(position),position,payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }
}
