/*
 * Shows either a file list or an album grid. Each item's own type picks the layout, but convert
 * picks the binding from the adapter-wide type field set through setType. File rows get an icon
 * chosen from the file-name extension code, a checkbox, and an HTML info line. Album tiles show a
 * placeholder, an "add" tile at position 0, or the album cover as a background. Glide needs the
 * activity from setActivity before album tiles bind.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.entity.AlbumBean;
import com.galmera.dailynews.group.entity.FileInfoBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.List;

public class ImageListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private Activity activity;
    /**
     * Adapter-wide mode: 0 binds FileInfoBean rows and 1 binds AlbumBean tiles. It defaults to 0.
     */
    private int type=0;

    public ImageListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_file_group_wj);
        addItemType(1, R.layout.item_file_group_xc);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Every item is cast according to this mode, so the list must hold only FileInfoBean while
        // it is 0, or only AlbumBean while it is 1.
        switch (type){
            case 0:
                initItem_0(helper, (FileInfoBean) item);
                break;
            case 1:
                initItem_1(helper,(AlbumBean) item);
                break;

        }
    }

    private void initItem_1(BaseViewHolder helper, AlbumBean bean) {
        RelativeLayout rl_create=helper.getView(R.id.rl_create);
        ImageView mImgFile = helper.getView(R.id.img_xc);
        TextView xcName = helper.getView(R.id.tv_xc_name);
        TextView xcNum= helper.getView(R.id.tv_xc_num);
        TextView addAblum= helper.getView(R.id.tv_add_ablum);
        xcName.setText(bean.getName());
        xcNum.setText(bean.getFileNum()+"个");
        // Position 0 always becomes the "add album" tile: name and count are cleared and the add
        // label is shown, whatever the bean holds.
        if(helper.getLayoutPosition()==0){
            mImgFile.setImageResource(R.mipmap.add_ablum);
            xcName.setText("");
            xcNum.setText("");
            addAblum.setVisibility(View.VISIBLE);
        }else {
            addAblum.setVisibility(View.GONE);
            // An album with no files shows the placeholder icon on a grey rounded background.
            if(bean.getFileNum()==0){
                mImgFile.setImageResource(R.mipmap.df_album);
                mImgFile.setVisibility(View.VISIBLE);
                rl_create.setBackgroundResource(R.drawable.shape_4_radius_light_gray);
            }else {
                // For an album with files, the icon is hidden and the cover is drawn as the
                // background of rl_create through a ViewTarget, so it fills the whole container.
                mImgFile.setVisibility(View.GONE);
                Glide.with(activity).load(bean.getCoverPath()).into(new ViewTarget<View, Drawable>(rl_create) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // getCurrent yields the drawable that is currently active; for a plain
                        // drawable that is the drawable itself.
                        view.setBackground(resource.getCurrent());
                    }
                });

            }
        }
    }

    private void initItem_0(BaseViewHolder helper, FileInfoBean bean) {
        ImageView mImgFile = helper.getView(R.id.img_file);
        TextView mTvFileName = helper.getView(R.id.tv_file_name);
        TextView mTvFileInfo = helper.getView(R.id.tv_file_info);
        CheckBox mcheck = helper.getView(R.id.mcheck);
        // The checkbox shows only while the bean's isLoad flag is true.
        if(bean.isLoad()){
            mcheck.setVisibility(View.VISIBLE);
        }else {
            mcheck.setVisibility(View.GONE);
        }
        // The icon is set only when the file name is non-empty. The name is mapped to a kind code,
        // where 4 and 5 load a remote image (the url, or the video cover) and any code outside
        // 1–13 falls back to the generic icon.
        if (!StringUtils.isEmpty(bean.getFileName())) {
            // This local shadows the mode field and holds the file-kind code, not the list mode.
            int type = FileUtil.getFileType(bean.getFileName());
            if (type == 1) {
                mImgFile.setImageResource(R.mipmap.wendang1);
            } else if (type == 2) {
                mImgFile.setImageResource(R.mipmap.zip1);
            } else if (type == 3) {
                mImgFile.setImageResource(R.mipmap.rar1);
            } else if (type == 4) {
                GlideUtil.with(bean.getUrl(), mImgFile);
            } else if (type == 5) {
                GlideUtil.with(bean.getVideoCover(), mImgFile);
            } else if (type == 6) {
                mImgFile.setImageResource(R.mipmap.pdf);
            } else if (type == 7) {
                mImgFile.setImageResource(R.mipmap.html);
            } else if (type == 8) {
                mImgFile.setImageResource(R.mipmap.txt);
            } else if (type == 9) {
                mImgFile.setImageResource(R.mipmap.doc);
            } else if (type == 10) {
                mImgFile.setImageResource(R.mipmap.xlsx);
            } else if (type == 11) {
                mImgFile.setImageResource(R.mipmap.psd);
            } else if (type == 12) {
                mImgFile.setImageResource(R.mipmap.ppt);
            } else if (type == 13) {
                mImgFile.setImageResource(R.drawable.jmui_audio);
            } else {
                mImgFile.setImageResource(R.drawable.jmui_other);
            }
        }

        mTvFileName.setText(bean.getFileName());
        // The info line is built as date plus a space, then "来自" with the nickname in a coloured
        // font tag, then the formatted size. For example, with no date and the nickname "abc", it
        // becomes `来自<font color= '#ff4e50'>abc</font> ` followed by the size.
        String info = "";
        if (!StringUtils.isEmpty(bean.getCreateDate())) {
            info = DateUtil.getyyyyMMddTime(bean.getCreateDate()) + " ";
        }
        if (!StringUtils.isEmpty(bean.getNickName())) {
            info=info+"来自<font color= '#ff4e50'>" + bean.getNickName() + "</font> ";
        }
        // Html.fromHtml turns the font tag into coloured text.
        mTvFileInfo.setText(Html.fromHtml(info + FileUtil.FormetFileSize(bean.getFileSize())));
        // Taps on ll_file go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.ll_file);
    }
    /**
     * convert reads this at bind time, so a change affects only rows bound after it; set it before
     * supplying data.
     */
    public void setType(int type) {
        this.type = type;

    }

    public void setActivity(Activity activity){
        this.activity=activity;
    }
}
