/*
 * Shows users who accepted a task as ranked rows. Each row has a one-based rank, the task title,
 * and a remark that joins the user's nickname, when present, with the creation date formatted by
 * DateUtil.date2yyyyMMdd.
 */
package com.galmera.dailynews.task.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.task.entity.TaskUserBean;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

public class AcceptTaskAdapter extends BaseRecyclerAdapter<TaskUserBean> {


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accept_task, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, TaskUserBean data, ArrayList<TaskUserBean> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // RealPosition is zero-based, so the first row shows 1 and the tenth shows 10.
        holder.tv_tag.setText((RealPosition + 1) + "");
        holder.tv_task_name.setText(data.getTitle());
        String name = "";
        // A non-empty nickname is followed by four spaces to separate it from the date; otherwise
        // the remark is the date alone.
        if (!StringUtils.isEmpty(data.getUserNickName())) {
            name = data.getUserNickName() + "    ";
        }
        holder.tv_task_remark.setText(name + DateUtil.date2yyyyMMdd(new Date(data.getCreate_date())));
    }

    /**
     * Caches the row's child views once per inflated layout so binding does no lookups.
     */
    class ViewHolder extends Holder {

        TextView tv_tag;
        CircleImageView img_head;
        TextView tv_task_name;
        TextView tv_task_remark;

        public ViewHolder(View view) {
            super(view);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            img_head = (CircleImageView) view.findViewById(R.id.img_head);
            tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
            tv_task_remark = (TextView) view.findViewById(R.id.tv_task_remark);
        }
    }
}
