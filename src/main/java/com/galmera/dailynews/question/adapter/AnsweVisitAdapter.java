/*
 * Adapter that shows BaseRowEntity rows with title, answer count, the creator's avatar and the
 * creator's name, inflating each row from a single layout into a TextViewHolder. The avatar uses
 * the creator's photo and falls back to the data source icon when that photo is empty. Taps on the
 * row and on its ignore button go to the registered OnItemClickListener with the holder's current
 * adapter position.
 */
package com.galmera.dailynews.question.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.entity.BaseRowEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AnsweVisitAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read on every bind and count; after changing it the owner has to notify the adapter.
     */
    private List<BaseRowEntity> mRowEntitys;

    public AnsweVisitAdapter(Context context, List<BaseRowEntity> mRowEntitys) {
        this.context = context;
        this.mRowEntitys = mRowEntitys;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Inflated without a parent, so the root layout parameters of the row layout are not
        // resolved against the list.
        View view_text = LayoutInflater.from(context).
                inflate(R.layout.adapter_item_answervisit, null);
        RecyclerView.ViewHolder viewHolder = new TextViewHolder(view_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        textViewHolder.mTitle.setText("" + mRowEntitys.get(position).getTitle());
        textViewHolder.mAnswerNumber.setText(mRowEntitys.get(position).getSubContentCount() + "个回答");
        textViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time with getAdapterPosition, so it stays correct
                // after items above this row are inserted or removed.
                onItemClickListener.onClickItem(textViewHolder.getAdapterPosition());
            }
        });
        textViewHolder.mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onIgnoreItem(textViewHolder.getAdapterPosition());
            }
        });

        // An empty or null creator photo falls back to getDataSourceIcon; for example, a row with
        // no user photo but a source icon shows that icon.
        String userPhoto = mRowEntitys.get(position).getCreateUserPhoto();
        if (TextUtils.isEmpty(userPhoto)) {
            userPhoto = mRowEntitys.get(position).getDataSourceIcon();
        }
        // The chosen value goes through UriUtil.checkUri before GlideUtil loads it into the
        // circular avatar.
        GlideUtil.with(UriUtil.checkUri(userPhoto), textViewHolder.mImageHead);
        // The empty-string prefix shows a null creator name as the word null instead of throwing.
        textViewHolder.mUserName.setText("" + mRowEntitys.get(position).getCreateUser());

    }

    @Override
    public int getItemCount() {
        return mRowEntitys.size();
    }


    /**
     * Must be registered before rows can be tapped, since both click handlers call it without a
     * check.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickItem(int position);

        /**
         * Reports which row's ignore button was tapped; any change to the list is left to the
         * listener.
         */
        void onIgnoreItem(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    class TextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mRootView)
        RelativeLayout mRootView;
        @BindView(R.id.mTitle)
        TextView mTitle;
        @BindView(R.id.mImageHead)
        CircleImageView mImageHead;
        @BindView(R.id.mUserName)
        TextView mUserName;
        @BindView(R.id.mAnswerNumber)
        TextView mAnswerNumber;
        @BindView(R.id.mIgnore)
        TextView mIgnore;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
