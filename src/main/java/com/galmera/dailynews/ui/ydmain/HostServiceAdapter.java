/*
 * Shows a list of service entries in a RecyclerView, each row being a round icon loaded with Glide
 * and a name. The list given to the constructor is kept as is and read on every bind, and a null
 * list counts as zero rows. Taps on a row's container are passed by position to the listener set
 * through setOnItemClickListener, which has to be set before rows can be tapped because the click
 * handler calls it directly.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HostServiceAdapter extends RecyclerView.Adapter<HostServiceAdapter.ViewHolder> {
    /**
     * The caller's own list, not a copy; changes the caller makes appear only after a notify call
     * on this adapter.
     */
    private List<? extends ServiceEntity> mServiceNearList;


    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView bookImage;
        TextView bookName;
        ConstraintLayout cl_service;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding only fills them.
            bookImage = (CircleImageView) view.findViewById(R.id.image_view);
            bookName = (TextView) view.findViewById(R.id.text_view);
            cl_service = (ConstraintLayout) view.findViewById(R.id.cl_service);
        }
    }

    public HostServiceAdapter(List<? extends ServiceEntity> serviceNearList) {
        mServiceNearList = serviceNearList;
    }

    @Override
    public HostServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, with attachToRoot false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_item, parent, false);
        final HostServiceAdapter.ViewHolder holder = new HostServiceAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HostServiceAdapter.ViewHolder holder, final int position) {
        ServiceEntity serviceEntity = mServiceNearList.get(position);
        // Glide ties the load to the view's context and replaces any earlier load into the same
        // view when a holder is rebound.
        Glide.with(holder.bookImage.getContext()).load(serviceEntity.getServiceIcon()).into(holder.bookImage);
        holder.bookName.setText(serviceEntity.getServiceName());
        holder.cl_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position reported is the one this row was bound with and indexes
                // mServiceNearList.
                mOnItemClickListener.onItemClick(position);
            }
        });


    }
    public interface OnItemClickListener{

        void onItemClick(int position);

    }
    public OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){

        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return mServiceNearList == null ? 0 : mServiceNearList.size();
    }

}
