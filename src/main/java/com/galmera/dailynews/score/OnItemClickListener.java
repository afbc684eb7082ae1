/*
 * Hook for reacting to a click on the RecyclerView row at a position.
 */
package com.galmera.dailynews.score;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener {
    void onClic(RecyclerView.ViewHolder viewHolder, int pose);
}
