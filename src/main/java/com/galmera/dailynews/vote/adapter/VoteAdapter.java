/*
 * Binds a list of vote entries into RecyclerView rows, each showing the title, creation date, a
 * step label drawn by VoteUtil, one line per option with its vote count, and a stop button only
 * for votes in progress. Row, stop and delete taps are passed on as adapter positions to the
 * OnItemClickListener. The click handlers call that listener directly, so setOnItemClickListener
 * has to be called before any row can be tapped.
 */
package com.galmera.dailynews.vote.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.util.VoteUtil;
import com.galmera.dailynews.vote.entity.BaseVoteEntity;
import com.galmera.dailynews.vote.entity.QuestionItemEntity;

import java.util.List;

/**
 * 我的投票列表
 */
public class VoteAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference and read live by getItemCount and onBindViewHolder, so a caller that
     * changes this list must notify the adapter.
     */
    private List<BaseVoteEntity.VoteEntity> mVoteEntitys;

    public VoteAdapter(Context context, List<BaseVoteEntity.VoteEntity> mVoteEntitys) {
        this.context = context;
        this.mVoteEntitys = mVoteEntitys;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // With a null parent the layout's root layout_ attributes are not applied, and
        // RecyclerView gives the row default layout params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_vote, null);
        return new VoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final VoteViewHolder holder = (VoteViewHolder) viewHolder;
        BaseVoteEntity.VoteEntity vote = mVoteEntitys.get(position);
        // String concatenation turns a null title into the text "null" instead of throwing.
        holder.mTitle.setText("" + vote.getTitle());
        holder.mTimeInfo.setText(vote.getCreateDate() == null ? "" : vote.getCreateDate());
        VoteUtil.setStep(context, holder.mStep, vote.getStep());

        // 各选项的票数
        StringBuilder options = new StringBuilder();
        // Example: items ("Yes", 12) and ("No", 3) give "Yes  12票\nNo  3票", with the newline only
        // between lines; a null or empty list leaves the text empty and the view is hidden.
        if (vote.getItems() != null) {
            for (QuestionItemEntity item : vote.getItems()) {
                if (options.length() > 0) {
                    options.append("\n");
                }
                options.append(item.getTxt()).append("  ").append(item.getVoteCount()).append("票");
            }
        }
        holder.mOptions.setText(options.toString());
        holder.mOptions.setVisibility(options.length() > 0 ? View.VISIBLE : View.GONE);

        // 进行中的投票可以结束
        holder.mStop.setVisibility(vote.getStep() == VoteUtil.STEP_PASS_ING ? View.VISIBLE : View.GONE);

        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays right after inserts or removals; during a pending layout it can be
                // RecyclerView.NO_POSITION (-1).
                onItemClickListener.onClickItem(holder.getAdapterPosition());
            }
        });
        holder.mStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onStopItem(holder.getAdapterPosition());
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVoteEntitys.size();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickItem(int position);

        void onStopItem(int position);

        void onDeleteItem(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks each child view up once per inflated row, so rebinding a recycled row repeats no
     * findViewById calls.
     */
    class VoteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRootView;
        TextView mTitle;
        TextView mStep;
        TextView mTimeInfo;
        TextView mOptions;
        TextView mStop;
        TextView mDelete;

        public VoteViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = (RelativeLayout) itemView.findViewById(R.id.mRootView);
            mTitle = (TextView) itemView.findViewById(R.id.mTitle);
            mStep = (TextView) itemView.findViewById(R.id.mStep);
            mTimeInfo = (TextView) itemView.findViewById(R.id.mTimeInfo);
            mOptions = (TextView) itemView.findViewById(R.id.mOptions);
            mStop = (TextView) itemView.findViewById(R.id.mStop);
            mDelete = (TextView) itemView.findViewById(R.id.mDelete);
        }
    }
}
