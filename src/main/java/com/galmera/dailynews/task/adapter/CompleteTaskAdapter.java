/*
 * Renders task beans in one of two row styles chosen by the type string given at construction. An
 * empty type or "0" uses the incomplete-task layout with name, type, countdown hours and total
 * reward. Any other value uses the completed-task layout with just name and remarks. onCreate and
 * onBind repeat the same test, so each holder is cast back to the class it was created as.
 */
package com.galmera.dailynews.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.task.entity.NewTaskBean;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;

public class CompleteTaskAdapter extends BaseRecyclerAdapter<NewTaskBean> {

    private Context context;

    public CompleteTaskAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Has no setter, so onCreate and onBind always take the same branch and the holder casts stay
     * valid.
     */
    private String type;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // An empty type is treated exactly like "0"; for example "1" or "2" both select the
        // completed layout.
        if (StringUtils.isEmpty(type) || type.equals("0")) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incomplete_task, parent, false);
            return new ViewHolder0(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complete_task_item, parent, false);
            return new ViewHolder1(layout);
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, NewTaskBean data, ArrayList<NewTaskBean> datas) {
        if (StringUtils.isEmpty(type) || type.equals("0")) {
            ViewHolder0 holder = (ViewHolder0) viewHolder;
            holder.tv_task_name.setText(data.getTask_name());
            holder.tv_task_type.setText("类型:" + data.getType_name());
            // DateUtil.remainingTime gives the hours left until the end date; the label reads as
            // countdown N hours.
            holder.tv_task_time.setText("倒计时:" + DateUtil.remainingTime(data.getEnd_date()) + "小时");
            holder.tv_task_reward.setText("总奖励:" + data.getTotal_score());
        } else {
            ViewHolder1 holder = (ViewHolder1) viewHolder;
            holder.tv_task_name.setText(data.getTask_name());
            holder.tv_task_remark.setText(data.getRemarks());
        }
    }


    /**
     * Holder for the incomplete-task layout, the one used when type is empty or "0".
     */
    class ViewHolder0 extends Holder {

        TextView tv_task_start;
        TextView tv_task_name;
        TextView tv_task_time;
        TextView tv_task_type;
        TextView tv_task_reward;

        public ViewHolder0(View view) {
            super(view);
            tv_task_start = (TextView) view.findViewById(R.id.tv_task_start);
            tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
            tv_task_time = (TextView) view.findViewById(R.id.tv_task_time);
            tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
            tv_task_reward = (TextView) view.findViewById(R.id.tv_task_reward);
        }
    }

    /**
     * Holder for the completed-task layout, the one used for any other type.
     */
    class ViewHolder1 extends Holder {

        TextView tv_task_name;
        TextView tv_task_remark;

        public ViewHolder1(View view) {
            super(view);
            tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
            tv_task_remark = (TextView) view.findViewById(R.id.tv_task_remark);
        }
    }
}
