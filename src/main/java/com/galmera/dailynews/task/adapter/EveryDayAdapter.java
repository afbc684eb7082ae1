/*
 * Binds daily tasks into item_every_day_task rows. The task name goes in its own view. A single
 * remark line joins the publish date from the start date, the coin label with the total score, and
 * the hours remaining until the end date.
 */
package com.galmera.dailynews.task.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.http.HttpUrl;
import com.galmera.dailynews.R;
import com.galmera.dailynews.task.entity.NewTaskBean;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Date;

public class EveryDayAdapter extends BaseRecyclerAdapter<NewTaskBean> {


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_every_day_task, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, NewTaskBean data, ArrayList<NewTaskBean> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_task_name.setText(data.getTask_name());
        // The three parts are separated by six spaces. The labels mean publish date and completion
        // countdown, and the start date is formatted by DateUtil.date2yyyyMMdd.
        holder.tv_remark.setText("发布日期:" + DateUtil.date2yyyyMMdd(new Date(data.getStart_date()))
                + "      " + HttpUrl.getCoinString() + ":" + data.getTotal_score() +
                "      完成倒计时:" + DateUtil.remainingTime(data.getEnd_date()) + "小时");
    }

    /**
     * Caches the row views looked up once when the layout is inflated.
     */
    class ViewHolder extends Holder {

        TextView tv_task_name;
        TextView tv_task_details;
        TextView tv_remark;

        public ViewHolder(View view) {
            super(view);
            tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
            tv_task_details = (TextView) view.findViewById(R.id.tv_task_details);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        }
    }
}
