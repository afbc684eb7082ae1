/*
 * Shows a list of SearchEntity rows in a RecyclerView, where every row is inflated from the same
 * layout and bound through SearchViewHolder. A row whose entity type is 1 becomes a quick-question
 * prompt with a blue bordered action, and every other row shows fixed result text in gray. Taps on
 * a row's root view go to the OnItemQuickClickListener given to setOnItemQuickClickListener, so
 * that listener must be set before any row is tapped. The list passed in is kept by reference, so
 * callers change it and then notify the adapter.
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
import com.galmera.dailynews.question.entity.SearchEntity;

import java.util.List;

public class SearchMoreAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<SearchEntity> searchEntities;

    private OnItemQuickClickListener onItemClickListener;

    public SearchMoreAdapter(Context context, List<SearchEntity> searchEntities) {
        this.context = context;
        this.searchEntities = searchEntities;
    }

    public void setOnItemQuickClickListener(OnItemQuickClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_search_more, null);
        RecyclerView.ViewHolder holder = new SearchViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final SearchViewHolder searchViewHolder = (SearchViewHolder) viewHolder;

        // Type 1 is the only value that picks the prompt row; any other value, including an unset
        // 0, falls to the result branch.
        if (searchEntities.get(position).getType() == 1) {

            searchViewHolder.mSearchIcon.setImageResource(R.mipmap.icon_yd_what);
            searchViewHolder.mQuestion.setText("没有合适的问题？");
            searchViewHolder.mAnswer.setText("快速提问 >");
            searchViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onQuickQuestion();
                }
            });
            // Colors are set on every bind because a reused holder keeps whatever its previous row
            // set.
            searchViewHolder.mAnswer.setTextColor(context.getResources().getColor(R.color.blue));
            searchViewHolder.mAnswer.setBackgroundResource(R.drawable.shape_4_radius_border_blue);
        } else {

            searchViewHolder.mSearchIcon.setImageResource(R.drawable.ic_search_gray);
            searchViewHolder.mQuestion.setText("回到从前");
            searchViewHolder.mAnswer.setText("10条回答");
            searchViewHolder.mAnswer.setTextColor(context.getResources().getColor(R.color.gray));
            searchViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured here is the one at bind time, and the listener
                    // receives it as the row index.
                    onItemClickListener.onClickQuickItem(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return searchEntities.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mSearchIcon)
        ImageView mSearchIcon;

        @BindView(R.id.mQuestion)
        TextView mQuestion;

        @BindView(R.id.mAnswer)
        TextView mAnswer;

        @BindView(R.id.mRootView)
        RelativeLayout mRootView;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives row taps: onQuickQuestion for the prompt row, and onClickQuickItem with the
     * position for any other row.
     */
    public interface OnItemQuickClickListener {

        void onClickQuickItem(int position);

        void onQuickQuestion();
    }
}
