/*
 * Horizontal list of reporters, where each row shows a round avatar loaded with Glide and a name.
 * The list is kept by reference and may be null, in which case the list shows nothing.
 */
package com.galmera.dailynews.content;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 详情页的记者（横向列表：头像 + 名字）
 */
public class DetailsReporterAdapter extends RecyclerView.Adapter<DetailsReporterAdapter.ViewHolder> {

    private List<NewDetail.ReporterBean> mReporterList;

    static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView photo;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.image_view);
            name = view.findViewById(R.id.text_view);
        }
    }

    public DetailsReporterAdapter(List<NewDetail.ReporterBean> reporterList) {
        mReporterList = reporterList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_reporter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewDetail.ReporterBean reporter = mReporterList.get(position);
        // The default head image shows both while loading and when loading fails, so a reused row
        // shows it instead of another reporter's photo.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_head2).error(R.mipmap.default_head2);
        // The photo address goes through UriUtil.checkUri before Glide loads it, with Glide tied
        // to the row view's context.
        Glide.with(holder.photo.getContext())
                .load(UriUtil.checkUri(reporter.getPhoto()))
                .apply(options)
                .into(holder.photo);
        holder.name.setText(reporter.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and the get above never
        // runs on null.
        return mReporterList == null ? 0 : mReporterList.size();
    }
}
