/*
 * Shows a list of picked image URIs in which a null entry stands for the add slot. Each bind loads
 * the entry with Glide; a null entry makes Glide show the fallback add icon, and tapping it calls
 * onClickAdd. Every non-null image shows a delete icon that calls onClickDelete. The listener must
 * be set before taps, and the caller owns the list, including placing its null slot.
 */
package com.galmera.dailynews.question.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.view.SquareImageView;

import java.util.List;

public class NineImageAdapter extends RecyclerView.Adapter {
    private List<Uri> mImageUrls;
    private Context context;

    public NineImageAdapter(Context context, List<Uri> mImageUrls) {
        this.context = context;
        this.mImageUrls = mImageUrls;
    }

    public interface OnItemClickListener {
        void onClickAdd(int position);
        void onClickDelete(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_nine_image, null);
        RecyclerView.ViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;

        // fallback is shown when the loaded model is null, which is the add slot; error covers a
        // URI that fails to load.
        RequestOptions options = new RequestOptions()
                .fallback(R.mipmap.jia)
                .error(R.mipmap.def_bg);
        // Loading through the application context ties the request to the application's lifecycle
        // rather than to the screen showing this row.
        Glide.with(App.getInstance().getApplicationContext())
                .load(mImageUrls.get(position))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageViewHolder.mImageView);

        // a null entry is the "add" slot
        if (mImageUrls.get(position) != null) {
            imageViewHolder.mDelete.setVisibility(View.VISIBLE);
            // The click listener is cleared because a recycled holder may earlier have served as
            // the add slot and still carry its add listener.
            imageViewHolder.mImageView.setOnClickListener(null);
        } else {
            imageViewHolder.mDelete.setVisibility(View.GONE);
            imageViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClickAdd(position);
                }
            });
        }

        // This listener is set for every row, but only non-null images make the delete icon
        // visible.
        imageViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so deletions that shifted items
                // without a rebind still report the right index. It can be NO_POSITION (-1) while
                // the holder's position is not yet known.
                onItemClickListener.onClickDelete(imageViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the add slot whenever the caller keeps a null entry in the list.
        return mImageUrls.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mImageView)
        SquareImageView mImageView;
        @BindView(R.id.mDelete)
        ImageView mDelete;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
