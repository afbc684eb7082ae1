/*
 * Lists tasks as item_new_task rows, tagged 新 (new) on yellow when the adapter's type is 1 and 热
 * (hot) on red for any other type. Each row shows name, type, countdown hours, total reward and
 * remaining slots. The details button opens AcceptTaskDetailsActivity with the task's identifying
 * fields as extras.
 */
package com.galmera.dailynews.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.task.AcceptTaskDetailsActivity;
import com.galmera.dailynews.task.entity.NewTaskBean;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;

import java.util.ArrayList;

public class MyTaskAdapter extends BaseRecyclerAdapter<NewTaskBean> {

    /**
     * Fixed at construction; 1 selects the new tag, every other value the hot tag.
     */
    private int type;

    /**
     * Used to start the details activity from row clicks.
     */
    private Context context;

    public MyTaskAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_task, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final NewTaskBean data, ArrayList<NewTaskBean> datas) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Hides the divider only on the first row. Both branches set visibility because a recycled
        // holder keeps whatever state it was last given.
        if (RealPosition == 0) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // The tag text and background are set on every bind for the same recycling reason.
        if (type == 1) {
            holder.tv_tag_new.setText("新");
            holder.tv_tag_new.setBackgroundResource(R.drawable.shape_4_radius_bg_yellow);
        } else {
            holder.tv_tag_new.setText("热");
            holder.tv_tag_new.setBackgroundResource(R.drawable.shape_4_radius_red);
        }
        holder.tv_task_name.setText(data.getTask_name());
        holder.tv_task_type.setText("类型:" + data.getType_name());
        holder.tv_task_time.setText("倒计时:" + DateUtil.remainingTime(data.getEnd_date()) + "小时");
        holder.tv_task_reward.setText("总奖励:" + data.getTotal_score());
        // Remaining slots are max minus finished; for example a max of 10 with 4 finished shows 6.
        holder.tv_task_number.setText("剩余数量:" + (data.getMax_num() - data.getFinish_num()));
        // The listener is replaced on every bind, so a recycled holder opens the task now bound
        // rather than the one it last showed.
        holder.tv_task_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AcceptTaskDetailsActivity.class);
                // taskId, remark and name use the same extra keys that ToFinishTaskActivity reads.
                intent.putExtra("taskId", data.getId());
                intent.putExtra("remark",data.getRemarks());
                intent.putExtra("name",data.getTask_name());
                intent.putExtra("typeName",data.getType_name());
                intent.putExtra("contentId",data.getContentId());
                intent.putExtra("fileType",data.getFileType());
                context.startActivity(intent);
            }
        });
    }


    /**
     * Caches the divider and text views of one task row.
     */
    class ViewHolder extends Holder {

        View view_line;
        TextView tv_tag_new;
        TextView tv_task_details;
        TextView tv_task_name;
        TextView tv_task_time;
        TextView tv_task_type;
        TextView tv_task_reward;
        TextView tv_task_number;

        public ViewHolder(View view) {
            super(view);
            view_line = view.findViewById(R.id.view_line);
            tv_tag_new = (TextView) view.findViewById(R.id.tv_tag_new);
            tv_task_details = (TextView) view.findViewById(R.id.tv_task_details);
            tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
            tv_task_time = (TextView) view.findViewById(R.id.tv_task_time);
            tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
            tv_task_reward = (TextView) view.findViewById(R.id.tv_task_reward);
            tv_task_number = (TextView) view.findViewById(R.id.tv_task_number);
        }
    }
}
