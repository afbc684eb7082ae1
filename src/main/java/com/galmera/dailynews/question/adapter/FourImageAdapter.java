/*
 * Grid adapter for local videos. Each cell shows a thumbnail and a formatted duration from a
 * MediaBean, and tapping the image reports the position to an optional listener. The list is
 * stored as passed, not copied, so the caller's changes show after a notify call.
 */
package com.galmera.dailynews.question.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.entity.MediaBean;
import com.galmera.dailynews.view.SquareImageView;

import java.util.List;

/**
 * 选择本地视频：每行四个，显示缩略图和时长
 */
public class FourImageAdapter extends RecyclerView.Adapter {
    private List<MediaBean> mMediaBeans;
    private Context context;

    public FourImageAdapter(Context context, List<MediaBean> mMediaBeans) {
        this.context = context;
        this.mMediaBeans = mMediaBeans;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_four_image, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        MediaBean mediaBean = mMediaBeans.get(position);

        // 没有缩略图时取视频本身的画面
        String thumb = TextUtils.isEmpty(mediaBean.getThumbPath()) ? mediaBean.getPath() : mediaBean.getThumbPath();
        GlideUtil.with(thumb, imageViewHolder.mImageView);
        // Duration is stored in milliseconds; integer division turns 65999 into 65 seconds before
        // formatTimeS.
        imageViewHolder.mDuration.setText(DateUtil.formatTimeS(mediaBean.getDuration() / 1000));

        // A new listener is set on every bind. It reads getAdapterPosition at click time instead
        // of the bound position, so the reported index stays correct after items move.
        imageViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setOnItemClickListener has been called.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(imageViewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMediaBeans.size();
    }

    /**
     * Looks up the thumbnail and duration views once per inflated cell, so binding does not search
     * the view tree again.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        SquareImageView mImageView;
        TextView mDuration;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = (SquareImageView) itemView.findViewById(R.id.mImageView);
            mDuration = (TextView) itemView.findViewById(R.id.mDuration);
        }
    }
}
