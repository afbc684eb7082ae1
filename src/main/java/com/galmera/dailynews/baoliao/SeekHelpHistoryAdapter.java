package com.galmera.dailynews.baoliao;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;

/**
 * Same row layout as SeekHelpAdapter, but the status and time are read from publishStatus and
 * updateDate.
 */
public class SeekHelpHistoryAdapter extends BaseRecyclerAdapter<SeekHelpRows> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_home_list_left_text_right_1_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, SeekHelpRows data, ArrayList<SeekHelpRows> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Content is rendered as HTML, so markup in it shows as formatted text rather than as
        // tags.
        holder.text_title.setText(Html.fromHtml(data.getContent()));
        String info;
        // Here "0" and "1" have their own labels, not "1" and "2". Any other value gets the third
        // label.
        if (data.getPublishStatus().equals("0")){
            info = "未处理";
        }else if (data.getPublishStatus().equals("1")){
            info = "已处理";
        }else {
            info = "不予处理";
        }
        // The update time is added only when present, giving label + " " + formatted time.
        if (!StringUtils.isEmpty(data.getUpdateDate())){
            info = info + " " + DateUtil.getTimestampString(data.getUpdateDate());
        }
        holder.text_source.setText(info);
        // The tag, hot marker and delete icon of the shared layout are always hidden in this list.
        holder.text_tag.setVisibility(View.GONE);
        holder.text_hot.setVisibility(View.GONE);
        holder.image_delete.setVisibility(View.GONE);
        // 有图片地址
        if (!StringUtils.isEmpty(data.getFilePath())) {
            // Only the first comma-separated path becomes the thumbnail. A value like ",," splits
            // to an empty array and hides the image. Both branches set visibility, so recycled
            // rows do not keep a stale image.
            String[] imgs = data.getFilePath().split(",");
            if (imgs.length > 0) {
                // 显示imageView
                holder.image_view.setVisibility(View.VISIBLE);
                // 添加图片
                GlideUtil.with(imgs[0], holder.image_view);
            } else {
                // 没有图片
                holder.image_view.setVisibility(View.GONE);
            }
        } else {
            // 没有图片
            holder.image_view.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends BaseRecyclerAdapter.Holder {
        ImageView image_view,image_delete;
        TextView text_title, text_source, text_tag, text_hot;

        public ViewHolder(View view) {
            super(view);
            image_view = view.findViewById(R.id.image_view);
            image_delete = view.findViewById(R.id.image_delete);
            text_title = view.findViewById(R.id.text_title);
            text_source = view.findViewById(R.id.text_source);
            text_tag = view.findViewById(R.id.text_tag);
            text_hot = view.findViewById(R.id.text_hot);
        }
    }
}
