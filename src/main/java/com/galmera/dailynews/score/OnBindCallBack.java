/*
 * Hook for filling one bound RecyclerView row from its position and a ranking.
 */
package com.galmera.dailynews.score;

import android.support.v7.widget.RecyclerView;

public interface  OnBindCallBack {
    void onBind(RecyclerView.ViewHolder viewHolder, int pose, int ranking);
}
