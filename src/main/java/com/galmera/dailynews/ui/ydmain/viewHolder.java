/*
 * Looks up a row's container, text and icon views once so they can be reused on rebinding. It also
 * declares a listener for taps, which pass the position and the row's RelativeLayout, and for long
 * presses, which pass only the position.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * 服务分类（左侧一级菜单）的一行
 */
public class viewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout item_rl;
    public TextView tvTextFirstLine;
    public ImageView img_zan;

    public viewHolder(View itemView) {
        super(itemView);
        item_rl = (RelativeLayout) itemView.findViewById(R.id.item_rl);
        tvTextFirstLine = (TextView) itemView.findViewById(R.id.tv_text_first_line);
        img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
    }

    public interface RecyclerItemClickListener {
        void onItemClickListener(int position, RelativeLayout view);

        void onItemLongClickListener(int position);
    }
}
