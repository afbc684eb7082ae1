/*
 * Binds news rows to three list layouts: type 50 is an image-and-text card, 51 a plain title row
 * and 52 a looping video player. convert picks a fill method by item type and casts each item to
 * Rows. The card path builds its source line in refreshComment, strips markup from the content
 * with Html2Text and loads the first image of a comma-separated path list. onBindViewHolder calls
 * the subclass's lazyRefresh near the end of the data. setActivity must be called before the video
 * fullscreen button has any effect.
 */
package com.galmera.dailynews.tvnews.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.List;
import java.util.regex.Pattern;

public abstract class TvNewsAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    /**
     * Used only by the fullscreen click listener; while it is null, that button does nothing.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maps each item type to its layout; convert dispatches on the same three numbers.
     */
    public TvNewsAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(50, R.layout.item_tv_list_left_image_right_text_1);
        addItemType(51, R.layout.item_today_hot_text);
        addItemType(52, R.layout.item_tv_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        int type = item.getItemType();
        Log.i("tag", "" + type);
        // Type -5 and any type other than 50, 51 or 52 bind nothing. Items of the three handled
        // types must be Rows, or the cast throws.
        if (type != -5) {
            if (type == 50) {
                fillItem1(helper, (Rows) item);
            }
            if (type == 51) {
                fillItem2(helper, (Rows) item);
            }

            if (type == 52) {
                fillItem3(helper, (Rows) item);
            }
        }
    }

    /**
     * The cover comes from getVideoCover, or a bundled asset when that is empty. The stream URL
     * comes from getTitlefilepath. Playback is started and set to loop on every bind.
     */
    private void fillItem3(BaseViewHolder helper, Rows item) {
        uiStandardGSYVideoPlayer videoPlayer = (uiStandardGSYVideoPlayer) helper.getView(R.id.video_player);
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //设置预览图
        if (TextUtils.isEmpty(item.getVideoCover())) {
            // Any failure loading the placeholder is swallowed, leaving the cover unset.
            try {
                videoPlayer.loadCoverImage("file:///android_asset/pic_empty.png");
            } catch (Exception e) {

            }
        } else {
            videoPlayer.loadCoverImage(item.getVideoCover());
        }
        //视频地址
        final String listImg = item.getTitlefilepath();
        if (!TextUtils.isEmpty(listImg)) {
            videoPlayer.setUp(listImg, true, "");
        }
        // 立即播放
        videoPlayer.clickStart();
        videoPlayer.setLooping(true);

        // A final reference so the anonymous click listener can capture the player.
        final uiStandardGSYVideoPlayer standardGSYVideoPlayer = videoPlayer;
        //全屏按钮
        videoPlayer.getFullscreenButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);
                        }
                    }

                });
    }

    /**
     * Both branches set a background because holders are recycled; without the transparent branch
     * an unread row would keep a previous read row's highlight.
     */
    private void fillItem2(BaseViewHolder helper, Rows item) {
        RelativeLayout rl_backgroud = helper.getView(R.id.rl_backgroud);
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());

        if (item.isReaded()) {
            rl_backgroud.setBackgroundResource(R.mipmap.tv_hot_check);
        } else {
            rl_backgroud.setBackgroundResource(R.color.transparent);
        }
    }

    private void fillItem1(BaseViewHolder helper, Rows item) {

        CacheManager.getInstance().isDetailRead(item.getId());
        int position = helper.getLayoutPosition();
        Log.e("position", position + "");
        int i = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        LinearLayout ll_background = helper.getView(R.id.ll_background);
        TextView tv = helper.getView(R.id.text_title);
        TextView content = helper.getView(R.id.text_content);
        // Both branches are needed for the same recycling reason as in fillItem2.
        if (item.isReaded()) {
            ll_background.setBackgroundResource(R.mipmap.tv_video_and_text_bg);
        } else {
            ll_background.setBackgroundResource(R.color.transparent);
        }
        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        RelativeLayout rl_view = helper.getView(R.id.rl_view);
        Rows n = item;
        Logger.i(TAG, n.toString());
        // A null title becomes "" before HTML parsing.
        tv.setText(Html.fromHtml(n.getTitle() == null ? "" : n.getTitle()));
        // The guard turns null content into "" because Html2Text calls replaceAll on its argument
        // before its try block.
        content.setText(Html2Text(StringUtils.isEmpty(n.getContent()) ? "" : n.getContent()));

        refreshComment(text_source, n);
        // With no image path, both the image and its container are hidden so the card shows text
        // only.
        if (TextUtils.isEmpty(n.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
            rl_view.setVisibility(View.GONE);
        } else {
            rl_view.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitleFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                // For "a.jpg,b.jpg" the first URL "a.jpg" is shown. The length check matters
                // because "," splits into an empty array, since trailing empty strings are
                // dropped.
                String[] urls = filePath.split(",");
                int len = urls.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), imageView);
                }
            }
        }

        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    /**
     * A non-empty showLimit replaces the whole line. Otherwise the line is the publish time plus
     * the creator, or the data source when the creator is empty or the literal text "null". When
     * getMinites is true, no count is added. Otherwise one count is chosen in order: 20 or more
     * comments, then 50 or more likes, then views. Zero views gives the time alone. For example,
     * 25 comments and 80 likes shows the comment count. If neither creator nor source is set, the
     * count is dropped as well.
     */
    private void refreshComment(TextView text_source, Rows n) {
        String info = "";
        if (StringUtils.isEmpty(n.getShowLimit())) {
            if (n.getContentBehavior() == null) {
                info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                if (!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
                    info += "  |  " + n.getCreateUser();
                } else
                    if (!StringUtils.isEmpty(n.getDataSource())) info += "  |  " + n.getDataSource();
            } else {
                if (DateUtil.getMinites(n.getPublishTime())) {
                    info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                    if (!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
                        info += "  |  " + n.getCreateUser();
                    } else
                        if (!StringUtils.isEmpty(n.getDataSource())) info += "  |  " + n.getDataSource();
                } else if (n.getContentBehavior().getCommentCount() >= 20) {
                    info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                    if (!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
                        info += "  |  " + n.getCreateUser() + "  |  评论" + CountUtil.judge(n.getContentBehavior().getCommentCount());
                    } else
                        if (!StringUtils.isEmpty(n.getDataSource()))
                            info += "  |  " + n.getDataSource() + "  |  评论" + CountUtil.judge(n.getContentBehavior().getCommentCount());
                } else if (n.getContentBehavior().getAgreeWithCount() >= 50) {
                    info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                    if (!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
                        info += "  |  " + n.getCreateUser() + "  |  点赞" + CountUtil.judge(n.getContentBehavior().getAgreeWithCount());
                    } else
                        if (!StringUtils.isEmpty(n.getDataSource()))
                            info += "  |  " + n.getDataSource() + "  |  点赞" + CountUtil.judge(n.getContentBehavior().getAgreeWithCount());
                } else if (n.getContentBehavior().getBrowseCount() == 0) {
                    info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                } else {
                    info += "发布时间：" + DateUtil.getTimestampString(n.getPublishTime());
                    if (!StringUtils.isEmpty(n.getCreateUser()) && !"null".equalsIgnoreCase(n.getCreateUser())) {
                        info += "  |  " + n.getCreateUser() + "  |  浏览" + CountUtil.judge(n.getContentBehavior().getBrowseCount());
                    } else
                        if (!StringUtils.isEmpty(n.getDataSource()))
                            info += "  |  " + n.getDataSource() + "  |  浏览" + CountUtil.judge(n.getContentBehavior().getBrowseCount());
                }
            }
        } else {
            info += n.getShowLimit();
        }

        // The activity state name is appended after any of the branches above, including
        // showLimit.
        if (!TextUtils.isEmpty(n.getActyStateName())) {
            info += "  " + n.getActyStateName();
        }
        // For pinned items (isTop "1"), every occurrence of the formatted time is removed; the
        // "发布时间：" label text is not removed.
        if ("1".equalsIgnoreCase(n.getIsTop())) {
            info = info.replace(DateUtil.getTimestampString(n.getPublishTime()), "");
        }
        if (info == null) {
            info = "";
        }
        // Parsed as HTML, so any markup in the joined fields is rendered rather than shown
        // literally.
        text_source.setText(Html.fromHtml(info));
    }

    /**
     * The badge appears only for two or more images. For example, 3 shows "3图", while 0 or 1 hides
     * it.
     */
    private void setImgNum(LinearLayout ll_num, TextView tv_num, Rows n) {
        if (n.getImgNum() > 1) {
            ll_num.setVisibility(View.VISIBLE);
            tv_num.setText(n.getImgNum() + "图");
        } else {
            ll_num.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // With 10 items, binding index 7 calls lazyRefresh. It runs again whenever that position
        // is rebound. With fewer than 3 items the target index is negative and never matches.
        if (position == mData.size() - 3) {
            lazyRefresh();
        }
    }

    /**
     * Subclasses load more data here; it is triggered from onBindViewHolder.
     */
    public abstract void lazyRefresh();

    /**
     * HTML转纯文字
     */
    public String Html2Text(String inputString) {
        // Double quotes become single quotes first, so they appear as ' in the returned text.
        String htmlStr = inputString.replaceAll("\"", "'");
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        // Any exception in the regex steps returns the initial empty string.
        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; //定义script的正则表达式{或<script[^>]*?>[\\s\\S]*?<\\/script> }
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; //定义style的正则表达式{或<style[^>]*?>[\\s\\S]*?<\\/style> }
            String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
            // Script and style blocks are removed with their bodies before the generic tag pass,
            // which would otherwise strip only the tags and leave their code as text.
            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); //过滤script标签

            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); //过滤style标签
            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            // After tags are stripped, each non-breaking space followed by a space, each newline
            // and each tab is deleted. trim then removes outer whitespace.
            htmlStr = m_html.replaceAll("").replace("\u00a0 ", "").replace("\n", "").replace("\t", ""); //过滤html标签
            htmlStr = htmlStr.trim();
            textStr = htmlStr;
        } catch (Exception e) {
        }
        return textStr;//返回文本字符串
    }

}
