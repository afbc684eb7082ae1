/*
 * Generic RecyclerView adapter that keeps its own list and may put one header view in front of it.
 * With a header, adapter position 0 is the header and each later position p maps to list index p -
 * 1, so the item count is the list size plus one. Subclasses create and bind only normal rows
 * through onCreate and onBind. An optional listener gets the list index and item on row clicks.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 描   述：RecyclerView 通用适配器，可加一个头部，子类只需实现 onCreate/onBind
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Owned by the adapter: addDatas copies items in, so the caller's list is not kept.
     */
    private ArrayList<T> mDatas = new ArrayList<>();

    private View mHeaderView;

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public void addDatas(ArrayList<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        // Sends no change notice; the RecyclerView learns of the removal only at a later notify,
        // such as the one in addDatas.
        mDatas.clear();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single stored header view, so that same view object is
        // reused.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new Holder(mHeaderView);
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;

        // Example: with a header, position 3 binds mDatas.get(2); without one it binds
        // mDatas.get(3).
        final int pos = getRealPosition(position);
        final T data = mDatas.get(pos);
        onBind(viewHolder, pos, data, mDatas);

        // The listener is read at bind time, so one set later affects only rows bound afterwards.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos and data are captured at bind, so a click reports the values from this
                    // row's last bind.
                    mListener.onItemClick(pos, data);
                }
            });
        }
    }

    // 去掉头部后的数据下标
    private int getRealPosition(int position) {
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, final int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data, ArrayList<T> datas);

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
