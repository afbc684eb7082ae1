/*
 * Binds task entities into item_task rows. The title is the tactic name with the word 策略 removed.
 * The score is shown in red HTML beside the coin label. A status badge reads 已完成 (done) on a gray
 * shape or 进行中 (in progress) on a red shape, chosen by comparing the limit and use counts.
 */
package com.galmera.dailynews.task;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.ellalin.http.HttpUrl;
import com.galmera.dailynews.R;
import com.galmera.dailynews.baserecycler.BaseRecyclerViewAdapter;
import com.galmera.dailynews.baserecycler.RecyclerViewHolder;
import com.galmera.dailynews.task.entity.TaskEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.List;

public class TaskAdapter extends BaseRecyclerViewAdapter<TaskEntity> {

    public TaskAdapter(Context mContext, List<TaskEntity> mDatas) {
        super(mContext, mDatas, R.layout.item_task);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, TaskEntity bean, int position) {
        // Concatenating with "" always yields a non-null string, so the later replace call cannot
        // hit a null reference.
        String tactName = bean.getTacticsName() + "";
        if (!StringUtils.isEmpty(tactName)) {
            tactName = tactName.replace("策略", "");
        }
        ((TextView) holder.getView(R.id.tv_title)).setText(tactName + "");
        ((TextView) holder.getView(R.id.tv_task)).setText(Html.fromHtml("<font color= '#f75959'>+" + bean.getTacticsScore() + "</font> " + HttpUrl.getCoinString()));
        // Both counts are turned into text before comparing. A limit of 3 with 3 uses marks the
        // task done, and 3 with 2 keeps it in progress.
        if ((bean.getLimitCount() + "").equals(bean.getUseCount() + "")) {
            ((TextView) holder.getView(R.id.tv_type)).setText("已完成");
            ((TextView) holder.getView(R.id.tv_type)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_20_gray_border_gray));
        } else {
            ((TextView) holder.getView(R.id.tv_type)).setText("进行中");
            ((TextView) holder.getView(R.id.tv_type)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_bt_red));
        }
    }

    /**
     * Overrides the base hook with no action.
     */
    @Override
    public void lazyRefresh() {

    }


}
