/*
 * Feeds a RecyclerView with small service entries, each inflated from item_service_near_item into
 * a circular icon and a title. Taps on the icon are forwarded as the bound position to a single
 * OnItemClickListener supplied through setOnItemClickListener.
 */
package com.galmera.dailynews.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SmallServiceAdapter extends RecyclerView.Adapter<SmallServiceAdapter.ViewHolder> {

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    private List<SmallServiceEntity.SmallEntiry> mSmallServiceList;
    public OnItemClickListener mOnItemClickListener;

    /**
     * Caches the icon and title views once per inflated row so binding avoids repeated
     * findViewById lookups.
     */
    static  class  ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView bookImage;
        TextView bookName;

        public ViewHolder(View view) {
            super(view);
            bookImage=view.findViewById(R.id.image_view);
            bookName=view.findViewById(R.id.text_view);
        }

    }

    /**
     * Keeps the caller's list reference itself rather than a copy, so changes to that list appear
     * once the adapter is notified.
     */
    public SmallServiceAdapter(List<SmallServiceEntity.SmallEntiry> smallServiceEntity) {
        mSmallServiceList = smallServiceEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_near_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return (ViewHolder) holder;
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {

        SmallServiceEntity.SmallEntiry  serviceEntity = mSmallServiceList.get(position);

        Glide.with(holder.bookImage.getContext())
                .load(UriUtil.checkUri(serviceEntity.getIconUrl()))
                .into(holder.bookImage);

        holder.bookName.setText(serviceEntity.getTitle());

        // The click handler captures the position given at bind time and calls
        // mOnItemClickListener, which must have been set before the first tap.
        holder.bookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return mSmallServiceList == null ? 0 : mSmallServiceList.size();
    }
}
