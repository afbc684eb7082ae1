/*
 * Shows one group of album photos and videos as grid cells and handles taps on each cell. onBind
 * treats an item as a video when its videoCover is non-empty. Tapping a video opens
 * PlayVideoActivity, and tapping an image opens PhotoBrowserActivity with the group's image URLs.
 * setContext must be called before binding, because the role decides whether the delete button
 * shows and the context is used by every tap and dialog. A confirmed delete is only reported, with
 * the item's position and parentPosition, to the listener set through setmOnItemDeletekListener.
 */
package com.galmera.dailynews.group.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.group.entity.PhotoBean;
import com.galmera.dailynews.im.jiguang.chat.activity.PlayVideoActivity;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;

/**
 * 相册里一组照片的九宫格：点图片看大图，点视频播放；群主、管理员和上传者可删除
 */
public class PhotoAdapter extends BaseRecyclerAdapter<PhotoBean> {
    private Context context;
    private String role;
    /**
     * Index of this photo group in the outer list, handed back on delete so the caller knows which
     * group the item belongs to.
     */
    private int parentPosition;
    private OnItemDeleteListener mOnItemDeletekListener;

    public void setContext(Context context, String role, int parentPosition) {
        this.context = context;
        this.role = role;
        this.parentPosition = parentPosition;
    }

    public void setmOnItemDeletekListener(OnItemDeleteListener listener) {
        this.mOnItemDeletekListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final PhotoBean data, final ArrayList<PhotoBean> datas) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A non-empty cover marks a video, so the cover image is loaded as the thumbnail; images
        // load their own url.
        final boolean isVideo = !StringUtils.isEmpty(data.getVideoCover());
        GlideUtil.with(isVideo ? data.getVideoCover() : data.getUrl(), holder.iv_photo);
        holder.tv_play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideo) {
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    intent.putExtra("videoPath", data.getUrl());
                    context.startActivity(intent);
                } else {
                    openImages(data, datas);
                }
            }
        });
        // Any role other than "member" can delete every item; a member can delete only items whose
        // createById matches the logged-in user id. The user-id check runs only for members,
        // because of short-circuiting.
        boolean canDelete = !"member".equals(role) || LoginKeyUtil.getBizUserId().equals(data.getCreateById());
        holder.tv_delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setMessage("确定删除吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a listener, confirming the dialog does nothing.
                                if (mOnItemDeletekListener != null) {
                                    mOnItemDeletekListener.onItemDelete(position, parentPosition);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    // 看这一组里的图片，从点的那张开始
    private void openImages(PhotoBean current, ArrayList<PhotoBean> datas) {
        // Keeps only images, so videos are skipped in the browser. Example: tapping image B in
        // [image A, video V, image B] sends imageUrls [A, B] with curImageUrl B.
        ArrayList<String> urls = new ArrayList<>();
        for (PhotoBean bean : datas) {
            if (StringUtils.isEmpty(bean.getVideoCover())) {
                urls.add(bean.getUrl());
            }
        }
        Intent intent = new Intent(context, PhotoBrowserActivity.class);
        intent.putExtra("imageUrls", urls.toArray(new String[0]));
        // The browser is given the tapped URL rather than an index, because indexes shift once
        // videos are filtered out.
        intent.putExtra("curImageUrl", current.getUrl());
        context.startActivity(intent);
    }

    class ViewHolder extends BaseRecyclerAdapter<PhotoBean>.Holder {
        ImageView iv_photo;
        TextView tv_play;
        TextView tv_delete;

        ViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            tv_play = (TextView) view.findViewById(R.id.tv_play);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Receives the item index inside its group and the group index passed to setContext.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position, int parentPosition);
    }
}
