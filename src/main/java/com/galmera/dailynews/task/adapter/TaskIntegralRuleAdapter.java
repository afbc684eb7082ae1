/*
 * Shows integral rules as single text lines, one per rule, built from the rule's type name, score
 * and remark.
 */
package com.galmera.dailynews.task.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.task.entity.IntegralRuleBean;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;

import java.util.ArrayList;

public class TaskIntegralRuleAdapter extends BaseRecyclerAdapter<IntegralRuleBean> {


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_integeral_rule, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, IntegralRuleBean data, ArrayList<IntegralRuleBean> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // For example, a rule with type 签到, score 5 and remark 每日 shows as 签到:5(每日).
        holder.tv_rule.setText(data.getType_name() + ":" + data.getScore() + "(" + data.getRemark() + ")");
    }

    /**
     * Holds the one text view that carries the whole rule line.
     */
    class ViewHolder extends Holder {

        TextView tv_rule;

        public ViewHolder(View view) {
            super(view);
            tv_rule = (TextView) view.findViewById(R.id.tv_rule);
        }
    }
}
