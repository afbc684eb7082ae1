/*
 * Adapter for the point-record list, with one row per ScoreDetailedBean. Each row shows the log
 * time formatted by DateUtil, the log text, and the added credit prefixed with "+". The list is
 * supplied through setmData and kept by reference, so the owner must call notifyDataSetChanged
 * after changing it.
 */
package com.galmera.dailynews.score.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.score.OnBindCallBack;
import com.galmera.dailynews.score.OnItemClickListener;
import com.galmera.dailynews.score.bean.ScoreDetailedBean;

import java.util.Date;
import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ScoreHolder> {

    private List<ScoreDetailedBean> mData;
    private Context context;
    private OnItemClickListener onItemClickListener = null;
    private OnBindCallBack onBindCallBack = null;

    public ScoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference only and does not refresh the view. The caller notifies the adapter
     * after setting or changing the list.
     */
    public void setmData(List<ScoreDetailedBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnBindCallBack(OnBindCallBack onBindCallBack) {
        this.onBindCallBack = onBindCallBack;
    }

    public List<ScoreDetailedBean> getmData() {
        return mData;
    }

    @NonNull
    @Override
    public ScoreHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_self_scoreboard_list, viewGroup, false);
        ScoreHolder holder = new ScoreHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreHolder scoreHolder, int i) {
        // The log time is wrapped in a Date and formatted to year-month-day hour-minute-second
        // text by DateUtil.
        scoreHolder.tvDate.setText(DateUtil.date2yyyyMMddHHmmss(new Date(mData.get(i).getLogTime())));
        scoreHolder.tvTitle.setText(mData.get(i).getLogContent());
        // A "+" is always added, so a credit of 5 shows as "+5".
        scoreHolder.tvScore.setText("+" + mData.get(i).getAddCredit());
    }

    @Override
    public int getItemCount() {
        // Before setmData is called, mData is null and the list shows no rows instead of failing.
        return null == mData ? 0 : mData.size();
    }

    public class ScoreHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvScore;

        public ScoreHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvScore = itemView.findViewById(R.id.tv_score);
        }
    }
}
