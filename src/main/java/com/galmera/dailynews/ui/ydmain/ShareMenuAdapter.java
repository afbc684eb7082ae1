/*
 * Binds a list of ServiceEntity to share-menu cells, each showing an icon loaded with Glide and
 * the service name. A tap on a cell's container is passed to the registered OnItemClickListener
 * with that cell's position. A null list is treated as empty.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;

import java.util.List;

public class ShareMenuAdapter extends RecyclerView.Adapter<ShareMenuAdapter.ViewHolder> {

    /**
     * Holds the given list by reference, so changes to it appear only after the adapter is told to
     * refresh.
     */
    private List<ServiceEntity> mServiceNearList;
    public OnItemClickListener mOnItemClickListener;

    public ShareMenuAdapter(List<ServiceEntity> list) {
        mServiceNearList = list;
    }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_share_menu_item, parent, false);
    final ViewHolder holder = new ViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    // The position is captured when the cell is bound, and the click reports that value rather
    // than a position looked up at click time.
    ServiceEntity serviceEntity = mServiceNearList.get(position);

    Glide.with(holder.bookImage.getContext())
        .load(serviceEntity.getServiceIcon())
        .into(holder.bookImage);
    String name = serviceEntity.getServiceName();
    holder.bookName.setText(name);
    holder.cl_service.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is read at click time, so it can be set after binding. Until it is set,
        // taps are ignored.
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(position);
        }
      }
    });
  }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells, so no cell is bound and get is never called on null.
        return mServiceNearList == null ? 0 : mServiceNearList.size();
    }

    /**
     * Looks up the icon, name and clickable container once per inflated cell, so rebinding does
     * not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookName;
        ConstraintLayout cl_service;

        public ViewHolder(View view) {
            super(view);
            bookImage = (ImageView) view.findViewById(R.id.image_view);
            bookName = (TextView) view.findViewById(R.id.text_view);
            cl_service = (ConstraintLayout) view.findViewById(R.id.cl_service);

        }
    }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
