/*
 * Binds each Grouping to a tel_grouping_view_item row that shows its group name. Tapping the row
 * opens GroupingTelListActivity with type 1 and the group's id as phoneGroupId, which that screen
 * sends to the server to list the group's contacts.
 */
package com.galmera.dailynews.spread;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.http.HttpProxy;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;

import java.util.ArrayList;

public class GroupingAdapter extends BaseRecyclerAdapter<Grouping> {
    private Context context;
    private HttpProxy httpProxy;

    public GroupingAdapter(Context context) {
        this.context = context;
        httpProxy = new HttpProxy();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tel_grouping_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i, final Grouping data, ArrayList<Grouping> datas) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        holder.cb_name.setText(data.getGroupName());
        holder.rl_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupingTelListActivity.class);
                // The receiving activity reads "type" and "phoneGroupId" under these exact keys.
                intent.putExtra("type", 1);
                intent.putExtra("phoneGroupId", data.getId());
                context.startActivity(intent);
            }
        });

    }

    class ViewHolder extends Holder {

        TextView cb_name;
        RelativeLayout rl_tel;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_name = (TextView) itemView.findViewById(R.id.cb_name);
            rl_tel = (RelativeLayout) itemView.findViewById(R.id.rl_tel);
        }
    }

}
