/*
 * Adapter for the points-ranking list that inflates the row views but leaves filling them to an
 * OnBindCallBack. mData only sets how many rows exist. Each bind passes the holder, its position
 * and the stored ranking value to the callback, which reads the row views through RankingHolder's
 * public fields.
 */
package com.galmera.dailynews.score.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.score.OnBindCallBack;
import com.galmera.dailynews.score.bean.ScoreRankingBean;

import java.util.ArrayList;
import java.util.List;

public class ScoreRankingAdapter extends RecyclerView.Adapter<ScoreRankingAdapter.RankingHolder> {

    private OnBindCallBack onBindCallBack;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setmData is called.
     */
    private List<ScoreRankingBean> mData = new ArrayList<>();
    private Context context;
    /**
     * Value passed unchanged to the bind callback for every row. It defaults to 0 until setRanking
     * is called.
     */
    private int ranking = 0;

    public ScoreRankingAdapter(Context context) {
        this.context = context;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setmData(List<ScoreRankingBean> mData) {
        this.mData = mData;
    }

    public List<ScoreRankingBean> getmData() {
        return mData;
    }

    public void setOnBindCallBack(OnBindCallBack onBindCallBack) {
        this.onBindCallBack = onBindCallBack;
    }

    @NonNull
    @Override
    public RankingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_score_ranking_list_2, viewGroup, false);
        RankingHolder holder = new RankingHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RankingHolder rankingHolder, int i) {
        // Without a callback, rows keep their inflated layout text. The callback must look up its
        // own data by position.
        if (null != onBindCallBack) onBindCallBack.onBind(rankingHolder, i, ranking);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row views once per holder so the bind callback can fill them without repeated
     * lookups.
     */
    public class RankingHolder extends RecyclerView.ViewHolder {
        public TextView tvRankNum;
        public ImageView imgHead;
        public TextView tvName;
        public TextView tvScore;
        public RankingHolder(@NonNull View itemView) {
            super(itemView);
            tvRankNum = itemView.findViewById(R.id.tv_rank_num);
            imgHead = itemView.findViewById(R.id.img_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvScore = itemView.findViewById(R.id.tv_score);
        }
    }
}
