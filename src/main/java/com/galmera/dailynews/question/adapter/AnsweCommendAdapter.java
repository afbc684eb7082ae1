/*
 * Adapter that shows a list of BaseRowEntity rows, each with its title and its answer count
 * followed by 个回答. Every row is inflated from the same layout into a TextViewHolder whose views
 * are bound by id. Taps on the row and on its delete icon are forwarded to the registered
 * OnItemClickListener, together with the holder's current adapter position.
 */
package com.galmera.dailynews.question.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmera.dailynews.R;
import com.galmera.dailynews.question.entity.BaseRowEntity;

import java.util.List;

/**
 * 问题回答adapter
 */

public class AnsweCommendAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read on every bind and count, so the caller must notify the adapter after changing this
     * list.
     */
    private List<BaseRowEntity> mRowEntitys;

    public AnsweCommendAdapter(Context context, List<BaseRowEntity> mRowEntitys) {
        this.context = context;
        this.mRowEntitys = mRowEntitys;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // No parent is passed to inflate, so the item's root layout parameters are not applied
        // against the RecyclerView.
        View view_text = LayoutInflater.from(context).
                inflate(R.layout.adapter_item_answercommend, null);
        RecyclerView.ViewHolder viewHolder = new TextViewHolder(view_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        // The empty-string prefix turns the title into text, so a null title is shown as the word
        // null instead of throwing.
        textViewHolder.mTitle.setText("" + mRowEntitys.get(position).getTitle());
        textViewHolder.mAnswerNumber.setText(mRowEntitys.get(position).getSubContentCount() + "个回答");
        textViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than using the bound position, so
                // the callback gets the row's current place even after items move.
                onItemClickListener.onClickItem(textViewHolder.getAdapterPosition());
            }
        });
        textViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteItem(textViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRowEntitys.size();
    }

    /**
     * Must be set before any row is tapped, because both click handlers call it directly.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * onDeleteItem only reports the position; removing the row and notifying the adapter are left
     * to the listener.
     */
    public interface OnItemClickListener {
        void onClickItem(int position);

        void onDeleteItem(int adapterPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    class TextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mRootView)
        RelativeLayout mRootView;
        @BindView(R.id.mTitle)
        TextView mTitle;
        @BindView(R.id.mAnswerNumber)
        TextView mAnswerNumber;
        @BindView(R.id.mDelete)
        ImageView mDelete;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
