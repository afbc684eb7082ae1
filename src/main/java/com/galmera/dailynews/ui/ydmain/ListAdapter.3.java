package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.WatchPicActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.ui.ydmain.BizEntity.ContentRelayEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.EditPicUtil;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder>
        implements WebViewIntent.ScanInterface {

    private Activity activity;
    private OnMoreClick onMoreClick;

    private void fillItemFollow(BaseViewHolder helper, Rows item) {
        String fontSize = activity.getResources().getDimensionPixelSize(R.dimen.textsiz_14px) + "px";
        //user info
        CircleImageView mUserHead = helper.getView(R.id.mUserHead);
        //用户名
        TextView mUserName = helper.getView(R.id.mUserName);
        //Web标题
        WebView mContent = helper.getView(R.id.mContent);
        mContent.setVerticalScrollBarEnabled(false);
        //时间
        TextView mDate = helper.getView(R.id.mDate);
        //内容文字
        final WebView mContentData = helper.getView(R.id.mContentData);
        mContentData.setVerticalScrollBarEnabled(false);
        WebViewSettingUtil.WebViewSetting(activity, mContentData);
        mContentData.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        mContentData.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent");
        // 预览图
        ImageView mImageView = helper.getView(R.id.mImageView);
        //阅读数量
        TextView mReadNumber = helper.getView(R.id.mReadNumber);
        //转发点赞评论
        TextView text_zhuanfa = helper.getView(R.id.mFollow);
        TextView text_pinglun = helper.getView(R.id.mComment);
        TextView text_dianzan = helper.getView(R.id.mAgree);
        ImageView view1 = helper.getView(R.id.mMoreView);
        //认证标识
        ImageView img_v = helper.getView(R.id.img_v);
        //点击事件
        helper.addOnClickListener(R.id.mBodyInfo);
        helper.addOnClickListener(R.id.mFollow);
        helper.addOnClickListener(R.id.mComment);
        helper.addOnClickListener(R.id.mAgree);
        final Rows n = item;
        if (n.getContentBehavior() != null) {
            //设置 转发 评论 点赞
            text_zhuanfa.setText(n.getContentBehavior().getShareCount()==0?"转发":""+n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount()==0?"评论":""+n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount()==0?"点赞":""+n.getContentBehavior().getAgreeWithCount());
        }
        //设置 是否点赞
        if (n.getIsAgreeByMe() == 1) {//点赞
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        ContentRelayEntity item_detail = n.getContentRelay();
        if (item_detail != null) {
            int defaultIcon = R.mipmap.ahg;
            RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
            Glide.with(mUserHead.getContext()).load(item_detail.getHeadPic()).apply(requestOptions).into(mUserHead);
            //userinfo
            mUserName.setText(item_detail.getNickName());
            mReadNumber.setText(n.getContentBehavior().getBrowseCount() + "阅读");
            //图片
            if (StringUtils.isEmpty(n.getTitleFilePath())) {
                if (StringUtils.isEmpty(n.getDataSourceIcon())) {
                    Glide.with(mUserHead.getContext()).load(LoginKeyUtil.getUserPhoto()).apply(requestOptions).into(mImageView);
                } else {
                    Glide.with(mUserHead.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(mImageView);
                }
            } else {
                String filePath = n.getTitleFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    String[] result = filePath.split(",");
                    int len = result.length;
                    if (len > 0) {
                        GlideUtil.with(UriUtil.checkUri(result[0]), mImageView);
                    }
                }
            }
        }

        if (item_detail != null) {
            //标题
            setWebView(mContent, n, n.getRelayUserList(), fontSize);

            //日期
            if (StringUtil.isEmpty(item_detail.getCreateDate())) {
                mDate.setText("");
            } else {
                mDate.setText(DateUtil.getTimestampString(item_detail.getCreateDate()) + " ");
            }
        }
        //内容
        List<RelayUserList> relayUserList = n.getRelayUserList();
        if (relayUserList != null && relayUserList.size() > 0) {
            final List<EditPicUtil.Entity> mWatchEntitys = new ArrayList<EditPicUtil.Entity>();
            for (int i = 0; i < relayUserList.size(); i++) {
                // 从relayUserList获取相应的属性
                String userName = relayUserList.get(i).getNickName();
                String userId = relayUserList.get(i).getId();
                String comment = relayUserList.get(i).getRelayComment();
                String image = relayUserList.get(i).getRelayFilePath();
                mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, image, comment));
            }
            EditPicUtil.clickWatchEdit(activity, mWatchEntitys, new EditPicUtil.ClickWatchPic() {

                @Override
                public void clickWatch(String userImg) {
                    WatchPicActivity.getInstance(activity, userImg);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                @Override
                public void clickUser(String userId, String userName) {
                    UiNavigateUtil.startAuthorActivity(activity, userId, userName);
                }
            });
        }

        //文章
        List<EditPicUtil.Entity> _mWatchEntitys = new ArrayList<EditPicUtil.Entity>();
        String userName = "" + n.getCreateUser();
        String userId = "" + n.getCreateById();
        String comment = "" + n.getTitle();
        setWebView(mContentData, n, fontSize);
        _mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, "", comment));
        EditPicUtil.clickWatchEdit(activity, _mWatchEntitys, new EditPicUtil.ClickWatchPic() {

            @Override
            public void clickWatch(String userImg) {
                WatchPicActivity.getInstance(activity, userImg);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void clickUser(String userId, String userName) {
                UiNavigateUtil.startAuthorActivity(activity, userId, userName);
            }
        });
    }

    public interface OnMoreClick {
        void clickMore(int position);
    }

    public void setClickListener(OnMoreClick onMoreClick) {
        this.onMoreClick = onMoreClick;
    }

    private void fillItem3010(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        ImageView image_view1 = helper.getView(R.id.image_view1);
        ImageView image_view2 = helper.getView(R.id.image_view2);
        ImageView image_view3 = helper.getView(R.id.image_view3);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        final Rows n = item;
        txt_name.setText(Html.fromHtml(n.getCreateUser() == null ? "" : n.getCreateUser()));
        int defaultIcon = R.mipmap.ahg;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String filePath = n.getTitleFilePath();
            String[] result = filePath.split(",");
            int len = result.length;
            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(result[0]), image_view1);
            }
            if (len > 1) {
                GlideUtil.with(UriUtil.checkUri(result[1]), image_view2);
            }
            if (len > 2) {
                GlideUtil.with(UriUtil.checkUri(result[2]), image_view3);
            }
        }
        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        //设置 是否点赞
        if (n.getIsAgreeByMe() == 1) {//点赞
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

    }

    private void fillItem3011(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        ImageView img_answer = helper.getView(R.id.img_answer);
        ImageView img_v = helper.getView(R.id.img_v);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        final Rows n = item;
        txt_name.setText(Html.fromHtml(n.getCreateUser() == null ? "" : n.getCreateUser()));
        int defaultIcon = R.mipmap.ahg;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String filePath = n.getTitleFilePath();
            String[] result = filePath.split(",");
            int len = result.length;
            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(result[0]), img_answer);
            }
        }
        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        //设置 是否点赞
        if (n.getIsAgreeByMe() == 1) {//点赞
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    private void fillItem3009(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        final Rows n = item;
        txt_name.setText(Html.fromHtml(n.getCreateUser() == null ? "" : n.getCreateUser()));
        int defaultIcon = R.mipmap.ahg;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());
        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : "" + n.getContentBehavior().getShareCount());
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : "" + n.getContentBehavior().getCommentCount());
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : "" + n.getContentBehavior().getAgreeWithCount());
        }
        //设置 是否点赞
        if (n.getIsAgreeByMe() == 1) {//点赞
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

    }

    private void fillItem3008(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.tv_question);
        ImageView img_question = helper.getView(R.id.img_question);
        RelativeLayout view = helper.getView(R.id.rl_answer);
        helper.addOnClickListener(R.id.rl_answer);
        ImageView img_v = helper.getView(R.id.img_v);
        final Rows n = item;
        txt_name.setText(Html.fromHtml(n.getCreateUser() == null ? "" : n.getCreateUser()));
        int defaultIcon = R.mipmap.ahg;
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultIcon).error(defaultIcon);
        Glide.with(icon_head.getContext()).load(n.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if (TextUtils.isEmpty(n.getIdentifyInfo()) || "null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        }
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }
        txt_content.setText(n.getTitle());
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String filePath = n.getTitleFilePath();
            String[] result = filePath.split(",");
            int len = result.length;
            if (len > 0) {
                img_question.setVisibility(View.VISIBLE);
                GlideUtil.with(UriUtil.checkUri(result[0]), img_question);
            }
        } else {
            img_question.setVisibility(View.GONE);
        }
    }

}
