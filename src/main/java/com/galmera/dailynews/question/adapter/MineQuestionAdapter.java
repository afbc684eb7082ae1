/*
 * Feeds a RecyclerView with question rows from a list of BaseRowEntity, choosing a text-only or
 * text-with-image layout from each entry's type. onCreateViewHolder inflates the layout for the
 * type that getItemViewType reports. onBindViewHolder then fills the title, the content and the
 * footer line, and loads the image only for type 2. Row taps are forwarded by position to a
 * listener, which must be set before any row is tapped. The list is stored as passed, not copied.
 */
package com.galmera.dailynews.question.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.entity.BaseRowEntity;
import com.galmera.dailynews.question.entity.BehaviorEntity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.SquareImageView;

import java.util.List;

public class MineQuestionAdapter extends RecyclerView.Adapter {
    private List<BaseRowEntity> mRowEntitys;
    private Context context;

    public MineQuestionAdapter(Context context, List<BaseRowEntity> mRowEntitys) {
        this.context = context;
        this.mRowEntitys = mRowEntitys;
    }

    public interface OnItemClickListener {
        void onClickItem(int position);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemViewType(int position) {
        // The entry's type doubles as the view type: 1 gives a text row and 2 gives a
        // text-with-image row in onCreateViewHolder.
        return mRowEntitys.get(position).getType();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only types 1 and 2 are handled; for any other type this stays null and null is returned.
        RecyclerView.ViewHolder viewHolder = null;
        View view_text, view_textImages;
        switch (viewType) {
            // text only
            case 1:
                // Inflating with a null parent means the layout params of the XML root are not
                // applied to the row.
                view_text = LayoutInflater.from(context).inflate(R.layout.adapter_item_question_text, null);
                viewHolder = new TextViewHolder(view_text);
                break;
            // text with image
            case 2:
                view_textImages = LayoutInflater.from(context).inflate(R.layout.adapter_item_question_textimage, null);
                viewHolder = new TextImageViewHolder(view_textImages);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Both holder classes extend BaseViewHolder, so this cast holds for every holder this
        // adapter creates.
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        baseViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly with the position captured at bind time, so
                // setOnItemClickListener must have run before a row is tapped.
                onItemClickListener.onClickItem(position);
            }
        });
        // Concatenating with "" always yields a String, and a null title becomes "null". If
        // StringUtils.isEmpty reports it empty, an empty string is used. Otherwise the text is
        // parsed as HTML, so tags in it are rendered.
        baseViewHolder.mTitle.setText(Html.fromHtml(StringUtils.isEmpty(mRowEntitys.get(position).getTitle() + "") ? "" : mRowEntitys.get(position).getTitle() + ""));
        baseViewHolder.mContent.setText(Html.fromHtml(StringUtils.isEmpty(mRowEntitys.get(position).getContent() + "") ? "" : mRowEntitys.get(position).getContent() + ""));
        // menu 3 shows the content with like and read counts, the others show the answer count
        if (mRowEntitys.get(position).getFragmentMenu() == 3) {
            baseViewHolder.mContent.setVisibility(View.VISIBLE);
            BehaviorEntity behaviorEntity = mRowEntitys.get(position).getContentBehavior();
            // With 5 likes and 20 reads the footer reads 5赞20阅读. Menu 3 rows must carry a content
            // behavior, because it is dereferenced directly.
            baseViewHolder.mTimeInfo.setText(behaviorEntity.getAgreeWithCount() + "赞" + behaviorEntity.getSeeCount() + "阅读");
        } else {
            baseViewHolder.mContent.setVisibility(View.GONE);
            // An answer count of 3 gives 3回答. Visibility is set in both branches because recycled
            // holders can move between menu 3 rows and other rows.
            baseViewHolder.mTimeInfo.setText(mRowEntitys.get(position).getSubContentCount() + "回答");
        }
        if (mRowEntitys.get(position).getType() == 2) {
            // Type 2 rows were created as TextImageViewHolder in onCreateViewHolder, which is what
            // makes this cast hold.
            TextImageViewHolder imageViewHolder = (TextImageViewHolder) baseViewHolder;
            GlideUtil.with(mRowEntitys.get(position).getTitleFilePath(), imageViewHolder.mQuestionIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mRowEntitys.size();
    }


    class TextViewHolder extends BaseViewHolder {

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class TextImageViewHolder extends BaseViewHolder {
        @BindView(R.id.mQuestionIcon)
        SquareImageView mQuestionIcon;

        public TextImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views shared by both row layouts, so the ids bound here must exist in both layout
     * files.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mRootView)
        RelativeLayout mRootView;
        @BindView(R.id.mTitle)
        TextView mTitle;
        @BindView(R.id.mContent)
        TextView mContent;
        @BindView(R.id.mTimeInfo)
        TextView mTimeInfo;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
