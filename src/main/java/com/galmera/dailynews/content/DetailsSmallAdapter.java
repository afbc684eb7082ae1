/*
 * Horizontal list of recommended small programs, where each row shows a round icon loaded with
 * Glide and a title. A tap passes the row's position to an optional OnItemClickListener. The list
 * is kept by reference and may be null, in which case it shows nothing. Callers find the tapped
 * item using the position they receive.
 */
package com.galmera.dailynews.content;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.RecommendSmallsBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 详情页、作者主页推荐的小程序（横向列表）
 */
public class DetailsSmallAdapter extends RecyclerView.Adapter<DetailsSmallAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<RecommendSmallsBean.RecommendSmalls> mSmallsList;
    private OnItemClickListener mOnItemClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView image;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_view);
            title = view.findViewById(R.id.text_view);
        }
    }

    /**
     * Kept by reference, so a change to the list appears only after a notify call.
     */
    public DetailsSmallAdapter(List<RecommendSmallsBean.RecommendSmalls> smallsList) {
        mSmallsList = smallsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_small, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RecommendSmallsBean.RecommendSmalls small = mSmallsList.get(position);
        // The icon address goes through UriUtil.checkUri before Glide loads it into the round
        // image.
        Glide.with(holder.image.getContext())
                .load(UriUtil.checkUri(small.getIconUrl()))
                .into(holder.image);
        holder.title.setText(small.getTitle());
        // A new listener is set on each bind and replaces the one from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the position captured at the last bind, which is why the parameter is
                    // final.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * The listener may be set after rows are shown, because the click handler reads the field only
     * when a click happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return mSmallsList == null ? 0 : mSmallsList.size();
    }
}
