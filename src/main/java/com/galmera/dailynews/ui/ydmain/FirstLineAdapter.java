/*
 * RecyclerView adapter for a column of text labels where one row is highlighted as selected.
 * isClick holds selection flags by position, filled during binding with true first and false
 * after, so row 0 starts selected. Each bind paints the row white with dark text when its flag is
 * set, and gray with hint text otherwise. Tapping a row moves the flag there, redraws all rows and
 * forwards the position; long presses are forwarded too, and the "推荐" label gets an extra icon.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmera.dailynews.R;

import java.util.ArrayList;
import java.util.List;

public class FirstLineAdapter extends RecyclerView.Adapter<viewHolder> {

    private Context mContext;
    private List<String> mList;
    public viewHolder.RecyclerItemClickListener recyclerItemClickListener;
    private List<Boolean> isClick=new ArrayList<>();

    public FirstLineAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_multi_column_list,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, final int position) {
        String str = mList.get(position);

        // Appends a flag per label on each bind, with the first one true, so index 0 is the
        // default selection before any tap.
        if(mList.size()>0){
            for (int i = 0; i < mList.size(); i++) {
                if(i==0){
                    isClick.add(true);
                }else {
                    isClick.add(false);
                }
            }
        }

        if ("推荐".equals(str)){
            holder.img_zan.setVisibility(View.VISIBLE);
        }else {
            holder.img_zan.setVisibility(View.GONE);
        }
        holder.tvTextFirstLine.setText(str);

        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection moves only when a listener is set. The click clears every flag, sets
                // this position and redraws, so exactly one row paints as selected.
                if (recyclerItemClickListener != null) {

                    if(isClick!=null&&isClick.size()>0){
                        for (int i = 0; i < isClick.size(); i++) {
                            isClick.set(i,false);
                        }
                        isClick.set(position,true);
                        notifyDataSetChanged();
                    }
                    recyclerItemClickListener.onItemClickListener(position,holder.item_rl);
                }
            }
        });

        // Reads only the flag at this position. Example: after tapping row 2, rows 0 and 1 bind
        // gray with hint text and row 2 binds white.
        if(isClick!=null&&isClick.size()>0){
            if (isClick.get(position)){
                holder.item_rl.setBackgroundResource(R.color.white);
                holder.tvTextFirstLine.setTextColor(mContext.getResources().getColor(R.color.service_black));
            }else {
                holder.item_rl.setBackgroundResource(R.color.bg_ser_gray);
                holder.tvTextFirstLine.setTextColor(mContext.getResources().getColor(R.color.textHint));
            }
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (recyclerItemClickListener != null) {
                    recyclerItemClickListener.onItemLongClickListener(position);
                }
                // Returning false leaves the long press unconsumed, so the row's click handler can
                // still fire on release.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size() ==0? 0: mList.size();
    }

    public void setRecyclerItemClickListener(viewHolder.RecyclerItemClickListener recyclerItemClickListener) {
        this.recyclerItemClickListener = recyclerItemClickListener;
    }
}
