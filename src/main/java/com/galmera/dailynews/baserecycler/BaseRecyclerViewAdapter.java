/*
 * Base adapter for lists that use a single row layout. It inflates mLayoutId for every row, passes
 * each item and its position to the subclass's onBindData, and calls lazyRefresh when the last row
 * is bound. mDatas is the caller's list held by reference, so changes to it appear only after a
 * notify call.
 */
package com.galmera.dailynews.baserecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用列表适配器：一种条目布局，子类绑定数据；显示到最后一条时调用 lazyRefresh 加载更多
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public BaseRecyclerViewAdapter(Context mContext, List<T> mDatas, int layoutId) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mLayoutId = layoutId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        onBindData(holder, mDatas.get(position), position);
        // This runs each time the last row is bound, including rebinds after scrolling back or a
        // notify call, so lazyRefresh must handle repeated calls. With a one-item list it fires on
        // the very first bind.
        if (position == getItemCount() - 1) {
            lazyRefresh();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 绑定一条数据
     */
    protected abstract void onBindData(RecyclerViewHolder holder, T bean, int position);

    /**
     * 显示到最后一条：加载更多
     */
    public abstract void lazyRefresh();
}
