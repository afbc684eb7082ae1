/*
 * Renders each HomeMultiItemEntity as a group-file row. The icon comes from the file type, and the
 * info line is HTML built from the date, the uploader's name in colour and the formatted size. A
 * checkbox marks downloaded files, and the delete button's visibility depends on role and
 * ownership. Clicks on the row and the delete button are reported as child clicks, so they are
 * handled by whoever sets the adapter's item-child click listener.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.entity.FileInfoBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.List;

/**
 * 群文件列表：文件图标、名称、上传时间/人/大小，已下载的打勾；可删除时显示删除按钮
 */
public class FileListAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    private Activity activity;
    /**
     * 本人在群里的角色，普通成员为 "member"
     */
    private String role;

    public FileListAdapter(int layoutResId, List<HomeMultiItemEntity> data, String role) {
        super(layoutResId, data);
        this.role = role;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Every item must be a FileInfoBean; any other HomeMultiItemEntity throws
        // ClassCastException here.
        FileInfoBean bean = (FileInfoBean) item;
        ImageView mImgFile = helper.getView(R.id.img_file);
        TextView mTvFileName = helper.getView(R.id.tv_file_name);
        TextView mTvFileInfo = helper.getView(R.id.tv_file_info);
        CheckBox mcheck = helper.getView(R.id.mcheck);
        // The checkbox serves only as a downloaded marker.
        mcheck.setVisibility(bean.isLoad() ? View.VISIBLE : View.GONE);
        // The icon is set only when there is a name to derive the type from.
        if (!StringUtils.isEmpty(bean.getFileName())) {
            setFileIcon(mImgFile, bean);
        }
        mTvFileName.setText(bean.getFileName());
        String info = "";
        if (!StringUtils.isEmpty(bean.getCreateDate())) {
            // Each part ends with a space so the next part stays separated.
            info = DateUtil.getyyyyMMddTime(bean.getCreateDate()) + " ";
        }
        if (!StringUtils.isEmpty(bean.getNickName())) {
            // Example with no date and nickname "abc": the text becomes 来自<font color=
            // '#ff4e50'>abc</font> followed by the size, and Html.fromHtml shows the name in
            // colour.
            info = info + "来自<font color= '#ff4e50'>" + bean.getNickName() + "</font> ";
        }
        mTvFileInfo.setText(Html.fromHtml(info + FileUtil.FormetFileSize(bean.getFileSize())));

        // 普通成员只能删除自己上传的文件，或本设备上已下载的别人的文件
        boolean canDelete = !"member".equals(role)
                || LoginKeyUtil.getBizUserId().equals(bean.getCreateById()) || bean.isLoad();
        // Example: role "member", uploaded by someone else and not downloaded hides the button;
        // any role other than "member", null included, shows it.
        helper.getView(R.id.btnDelete).setVisibility(canDelete ? View.VISIBLE : View.GONE);
        // Both ids reach the adapter's child click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.ll_file);
        helper.addOnClickListener(R.id.btnDelete);
    }

    private void setFileIcon(ImageView mImgFile, FileInfoBean bean) {
        int type = FileUtil.getFileType(bean.getFileName());
        // Codes 4 and 5 load remote images through GlideUtil, from the file URL and the video
        // cover; the other listed codes use bundled icons, and any unlisted code gets the generic
        // icon.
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
}
