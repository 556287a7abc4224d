/*
 * Base holder for category list rows. refresh attaches click and long-click listeners that report
 * the bound bean and position back to the owning CategoryRecyclerAdapter, then calls refreshView,
 * an empty hook that subclasses override to draw the row.
 */
package com.mall.chenFengMallAndroid.adapter.category;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 分类列表ViewHolder基类：绑定数据并把点击转给adapter
 */
public class CategoryViewHolder<T> extends RecyclerView.ViewHolder {
    protected CategoryRecyclerAdapter<T> mAdapter;

    public CategoryViewHolder(View itemView, CategoryRecyclerAdapter<T> adapter) {
        super(itemView);
        this.mAdapter = adapter;
    }

    /**
     * 更新整条Item
     */
    protected void refresh(final T bean, final int pos) {
        // The listeners are replaced on every bind, so they carry the current bean and pos, not
        // those from the holder's earlier use.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onItemClick(bean, pos);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mAdapter.onItemLongClick(bean, pos);
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
        refreshView(bean);
    }

    /**
     * 按payloads局部更新，默认整条更新
     */
    protected void refreshItemWidget(T bean, int pos, List<Object> payloads) {
        refresh(bean, pos);
    }

    protected void refreshView(T bean) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
