/*
 * Binds a mixed feed of rural-content entries to RecyclerView rows. The constructor maps each
 * integer item type to a layout. convert reads an item's type, sets the owner-only close icon,
 * then casts the item to the entity class that type implies and hands it to one fill method. The
 * fill methods share helpers for image-count badges, WebView HTML, source avatars, source lines
 * and video durations, and several build nested adapters, tab pagers or inflated child rows inside
 * a single row. State shared across rows is the host Activity, a FragmentManager, the profile
 * owner's id and name, and an optional CunZhiInterface callback; setActivity must run before any
 * row that reads resources, builds WebViews or launches screens is bound, and this adapter is also
 * the ScanInterface handed to each JavaScript bridge it installs.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewIntent;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.CountryAppearanceFragment;
import com.galmera.dailynews.author.entity.CountryAllEntity;
import com.galmera.dailynews.author.entity.CountryEntity;
import com.galmera.dailynews.author.entity.CountryShopRankEntity;
import com.galmera.dailynews.author.entity.CountrySurveyEntity;
import com.galmera.dailynews.author.entity.CountrySurveyZCZXShopEntity;
import com.galmera.dailynews.author.entity.CunYouXiShiEntity;
import com.galmera.dailynews.author.entity.CunZhiEntity;
import com.galmera.dailynews.author.entity.homeProEntity;
import com.galmera.dailynews.content.BottomeUtil;
import com.galmera.dailynews.content.WatchPicActivity;
import com.galmera.dailynews.im.jiguang.chat.pickerimage.utils.StringUtil;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizEntity.ContentRelayEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.EditPicUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.ImageTextView;
import com.galmera.dailynews.view.NoScrollViewPager;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :   乡村相关adapter
 */
public class CountryAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> implements WebViewIntent.ScanInterface {

    /**
     * Host activity used for resources, inflation, WebView setup and screen launches. It stays
     * null until setActivity is called, and any fill method that calls activity.getResources() or
     * starts an activity throws NullPointerException while it is still null.
     */
    private Activity activity;
    /**
     * Passed to the BizPagerAdapter built in fillItem11 for the recruitment tabs, so
     * setFragmentManager must be called before that row is bound.
     */
    FragmentManager fragmentManager;

    //用户数据
    private String userId = "";
    /**
     * userName is the fallback display name used when an entry carries no creator or user name.
     * userId, set together with it, is compared in convert with the logged-in user's id to decide
     * whether the close icon is shown. Both stay empty until setUserId is called.
     */
    private String userName = "";

    /**
     * Registers the layout for each item type that getItemType() may return. Several types share a
     * layout: 0 and 14, 1 and -5, 25 and 34, 24 and 35, and 6001, 6003 and 6004. The types 17, 19
     * to 22, -5, 29 and 34 to 37 have a layout here but no case in convert, so their rows are
     * inflated and keep the layout's own content.
     */
    public CountryAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_country_no_img);
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image);
        //乡村概述
        addItemType(3, R.layout.item_country_recent_visitor);
        addItemType(4, R.layout.item_country_survey);
        addItemType(5, R.layout.item_country_survey_title);
        addItemType(6, R.layout.item_country_survey_introduce);
        addItemType(7, R.layout.item_country_survey_bottom);
        //乡村销售
        addItemType(8, R.layout.item_country_sale_head);
        addItemType(9, R.layout.item_country_sale_three_img);
        addItemType(10, R.layout.item_country_sale_my_shop);
        //乡村招聘
        addItemType(11, R.layout.item_country_work);
        addItemType(12, R.layout.item_country_work_changce);
        //乡村寸志
        addItemType(13, R.layout.item_country_survey_cunzhi);
        addItemType(14, R.layout.item_country_no_img);
        addItemType(15, R.layout.item_country_one_img);
        addItemType(16, R.layout.item_country_three_img);
        addItemType(17, R.layout.item_main_home_video5);
        addItemType(18, R.layout.item_country_cunzhi_content_child);
        addItemType(19, R.layout.item_main_home_videoplayer);
        addItemType(20, R.layout.item_main_home_andioplayer);
        addItemType(21, R.layout.item_main_home_bigpic_news);
        addItemType(-5, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(22, R.layout.item_main_home_video6);
        addItemType(23, R.layout.item_author_new);
        addItemType(24, R.layout.item_author_new_no_img);
        addItemType(25, R.layout.item_author_new_three_img);

        addItemType(26, R.layout.item_author_new_video);
        addItemType(28, R.layout.item_village_spectrum_list);
        addItemType(29, R.layout.item_village_spectrum_head);
        addItemType(30, R.layout.item_country_cyxs_child);

        addItemType(34, R.layout.item_author_new_three_img);
        addItemType(35, R.layout.item_author_new_no_img);
        //回答邀请
        addItemType(36, R.layout.item_anwser_question_invatation);
        addItemType(37, R.layout.item_anwser_question_recommend);

        addItemType(3003, R.layout.item_author_question);
        addItemType(3004, R.layout.item_author_question_new_no_img);
        addItemType(3005, R.layout.item_author_question_new);
        addItemType(3006, R.layout.item_author_question_new_three_img);

        addItemType(6002, R.layout.item_main_home_list_player);
        addItemType(6001, R.layout.item_main_home_list_follow);
        addItemType(6003, R.layout.item_main_home_list_follow);
        addItemType(6004, R.layout.item_main_home_list_follow);
    }

    /**
     * Stores the profile owner's id and name. Call it before binding, because convert and the name
     * fallbacks read these fields at bind time; rows already on screen keep their state until they
     * are rebound.
     */
    public void setUserId(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Runs for every bound row. The close-icon check comes first and applies to any layout that
     * contains img_close, whatever the type. The switch then casts the item to the class its type
     * implies: types 23 to 26 and 3003 to 3006 check instanceof Rows and skip binding on a
     * mismatch, while every other case casts directly and throws ClassCastException if the item's
     * class does not match.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        int type = item.getItemType();
        Log.e("type", type + "");

        //存在删除
        if (helper.getView(R.id.img_close) != null) {
            ImageView imgView = helper.getView(R.id.img_close);

            // userId is the receiver of equals, so a null logged-in id simply compares unequal and
            // hides the icon. Both branches set the visibility, which resets a recycled row that
            // last showed the other state.
            if (userId.equals(LoginKeyUtil.getUserID())) {
                imgView.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.img_close);
            } else {
                imgView.setVisibility(View.GONE);
            }
        }


        switch (type) {
            case 0:
                fillItem0(helper, (Rows) item);
                break;
            case 1:
                fillItem1(helper, (Rows) item);
                break;
            case 2:
                fillItem2(helper, (Rows) item);
                break;
            case 3:
                fillItem3(helper, (CountryEntity.UserVisits) item);
                break;
            case 4:
                fillItem4(helper, (CountrySurveyEntity) item);
                break;
            case 5:
                fillItem5(helper, (CountrySurveyEntity) item);
                break;
            case 6:
                fillItem6(helper, (CountrySurveyEntity) item);
                break;
            case 7:
                fillItem7(helper, (CountrySurveyEntity) item);
                break;
            case 8:
                fillItem8(helper, (CountryShopRankEntity) item);
                break;
            case 9:
                fillItem9(helper, (CountrySurveyZCZXShopEntity) item);
                break;
            case 10:
                fillItem10(helper, (Rows) item);
                break;
            case 11:
                fillItem11(helper, (Rows) item);
                break;
            case 12:
                fillItem12(helper, (Rows) item);
                break;
            case 13:
                fillItem13(helper, (CunZhiEntity) item);
                break;
            case 14:
                fillItemCountryAll(14, helper, (CountryAllEntity.Rows) item);
                break;
            case 15:
                fillItemCountryAll(15, helper, (CountryAllEntity.Rows) item);
                break;
            case 16:
                fillItemCountryAll(16, helper, (CountryAllEntity.Rows) item);
                break;
            case 18:
                fillItem18(helper, (CunZhiEntity.Rows) item);
                break;
            case 23:
                if (item instanceof Rows) {
                    fillItem23(helper, (Rows) item);
                }
                break;
            case 24:
                if (item instanceof Rows) {
                    fillItem24(helper, (Rows) item);
                }
                break;
            case 25:
                if (item instanceof Rows) {
                    fillItem25(helper, (Rows) item);
                }
                break;
            case 26:
                if (item instanceof Rows) {
                    fillItem26(helper, (Rows) item);
                }
                break;
            case 28:
                fillItem28(helper, (homeProEntity) item);
                break;
            case 30:
                fillItem30(helper, (CunYouXiShiEntity.Rows) item);
                break;
            case 3003:
                if (item instanceof Rows) {
                    fillItem3003(helper, (Rows) item);
                }
                break;
            case 3004:
                if (item instanceof Rows) {
                    fillItem3004(helper, (Rows) item);
                }
                break;
            case 3005:
                if (item instanceof Rows) {
                    fillItem3005(helper, (Rows) item);
                }
                break;
            case 3006:
                if (item instanceof Rows) {
                    fillItem3006(helper, (Rows) item);
                }
                break;
            case 6001:
            case 6003:
            case 6004:
                fillItemFollow(helper, (Rows) item);
                break;
            case 6002:
                fillItemPlayer(helper, (Rows) item);
                break;
        }
    }

    /**
     * Shows the image-count badge only when there is more than one image. getImgNum() of 3 makes
     * the badge visible with the text 3图, while 1 or 0 hides the whole container with GONE so that
     * it takes no space.
     */
    private void setImgNum(LinearLayout ll_num, TextView tv_num, Rows n) {
        if (n.getImgNum() > 1) {
            ll_num.setVisibility(View.VISIBLE);
            tv_num.setText(n.getImgNum() + "图");
        } else {
            ll_num.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares a WebView for a forwarded post. It applies the shared settings, turns off password
     * saving, paints the item background colour, and installs a WebViewIntent under the JavaScript
     * name androidIntent with this adapter as its ScanInterface, so the page's script can call
     * back into the app. The markup comes from BottomeUtil.getHtml, built from the row, its relay
     * chain, two colour strings and the font size, and is loaded as UTF-8 HTML with a null base
     * URL.
     */
    private void setWebView(WebView webView, Rows n, List<RelayUserList> lists, String fontSize) {
        WebViewSettingUtil.WebViewSetting(activity, webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSavePassword(false);
        webView.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        webView.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent"); //添加js监听 这样html就能调用客户端
        String html = BottomeUtil.getHtml(n, lists, activity.getResources().getString(R.string.webview_txt_color), activity.getResources().getString(R.string.webview_color), fontSize);
        Log.i("html", html);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void setWebView(WebView webView, Rows n, String fontSize) {
        WebViewSettingUtil.WebViewSetting(activity, webView);
        webView.getSettings().setSavePassword(false);
        webView.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        webView.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent"); //添加js监听 这样html就能调用客户端

        // String concatenation turns a null field into the text "null", so none of these three
        // values is null when it reaches the escaping helpers below.
        String _userName = n.getCreateUser() + "";
        String _userId = n.getCreateById() + "";
        String _comment = n.getTitle() + "";
        StringBuilder sb = new StringBuilder();
        sb.append("<html><body>");
        sb.append("<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}body{color:" + activity.getResources().getString(R.string.webview_txt_color) + ";font-size:" + fontSize + " !important;color:" + activity.getResources().getString(R.string.webview_color) + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}a{color:#406599}</style>");
        sb.append("<p>");
        // Every value is HTML-encoded, and the two values placed inside the JavaScript call are
        // first escaped for a single-quoted JS string and then HTML-encoded. This order matters
        // because the browser HTML-decodes the onclick attribute before the script engine parses
        // it, so the JS escapes must survive that decoding. A name containing an apostrophe gets a
        // backslash before the apostrophe, then htmlEncode turns the apostrophe into a character
        // entity, and after decoding the JS literal still holds an escaped quote.
        sb.append("<a id='").append(TextUtils.htmlEncode(_userId)).append("' onclick=\"androidIntent.intentAuthorInfo('").append(TextUtils.htmlEncode(escapeJsString(_userId))).append("','").append(TextUtils.htmlEncode(escapeJsString(_userName))).append("')\">").append("@" + TextUtils.htmlEncode(_userName)).append("</a>:").append(TextUtils.htmlEncode(_comment));
        sb.append("</p>");
        sb.append("</body></html>");

        String html = sb.toString();

        Log.i("html", html);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Escapes a string for use inside a quoted JavaScript literal. Backslash, single quote and
     * double quote get a preceding backslash. Control characters below 0x20, and the separators
     * 0x2028 and 0x2029 that JavaScript treats as line terminators, become a backslash-u escape
     * with four lowercase hex digits. For example a'b becomes a, backslash, quote, b, and a tab
     * (0x09) becomes backslash, u, 0009; all other characters pass through unchanged. A null
     * argument throws NullPointerException at s.length().
     */
    private static String escapeJsString(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                // The %04x format pads to four hex digits, so 0x0a is written as 000a after the u;
                // every code point that reaches this branch fits in four digits.
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Binds a forwarded video post (type 6002). The upper part describes the forward: the relay
     * author's avatar, name and date, plus a WebView with the forward chain. The lower
     * mContentData WebView shows the original creator and title, and the video player gets its
     * duration, popularity, cover and source. Clicks on the body, the original content and the
     * three action buttons are reported through the base adapter's child-click listener.
     */
    private void fillItemPlayer(BaseViewHolder helper, Rows item) {
        // Converts the dimension to whole pixels for this screen and appends px so the value can
        // be placed straight into CSS font-size; a dimension that resolves to 42 pixels gives the
        // string 42px.
        String fontSize = activity.getResources().getDimensionPixelSize(R.dimen.textsiz_14px) + "px";
        CircleImageView mUserHead = helper.getView(R.id.mUserHead);
        TextView mUserName = helper.getView(R.id.mUserName);
        WebView mContent = helper.getView(R.id.mContent);
        TextView mDate = helper.getView(R.id.mDate);
        WebView mContentData = helper.getView(R.id.mContentData);
        mContent.setVerticalScrollBarEnabled(false);
        mContentData.setVerticalScrollBarEnabled(false);
        uiStandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        TextView mReadNumber = helper.getView(R.id.mReadNumber);
        TextView text_zhuanfa = helper.getView(R.id.mFollow);
        TextView text_pinglun = helper.getView(R.id.mComment);
        TextView text_dianzan = helper.getView(R.id.mAgree);
        ImageView view1 = helper.getView(R.id.mMoreView);
        ImageView img_v = helper.getView(R.id.img_v);

        helper.addOnClickListener(R.id.mBodyInfo);
        helper.addOnClickListener(R.id.mContentData);
        helper.addOnClickListener(R.id.mFollow);
        helper.addOnClickListener(R.id.mComment);
        helper.addOnClickListener(R.id.mAgree);

        Rows n = item;

        // A zero count shows the action word instead of a number, so a share count of 0 shows 转发
        // and a count of 12 shows 12. When contentBehavior is null these three views are not
        // written at all, so a recycled row keeps the text from its earlier binding.
        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        // The like icon comes from getIsAgreeByMe(): exactly 1 selects the red icon and any other
        // value the plain one. Both branches set a drawable, so recycled rows are reset.
        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

        // The verification badge is hidden both for empty identity info and for the four-letter
        // text null; any other value shows it.
        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        if (n.getContentBehavior() != null) {
            mReadNumber.setText(n.getContentBehavior().getBrowseCount() + "阅读");
        }

        ContentRelayEntity contentRelayEntity = n.getContentRelay();

        // Placeholder and error image are the same resource, so an avatar shows the default
        // picture while it loads and also when the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        // Avatar, name, forward-chain WebView and date are written only when the entry carries
        // relay data; without it these views keep what the previous binding left.
        if (contentRelayEntity != null) {
            Glide.with(mUserHead.getContext())
                    .load(contentRelayEntity.getHeadPic())
                    .apply(requestOptions)
                    .into(mUserHead);

            mUserName.setText(contentRelayEntity.getNickName());

            setWebView(mContent, n, n.getRelayUserList(), fontSize);

            // An empty creation date clears the field so that a recycled row does not show an
            // older date; otherwise the formatted timestamp is shown followed by a space.
            if (StringUtil.isEmpty(contentRelayEntity.getCreateDate())) {
                mDate.setText("");
            } else {
                mDate.setText((DateUtil.getTimestampString(contentRelayEntity.getCreateDate()) + " "));
            }
        }

        // Each user in the forward chain becomes an EditPicUtil.Entity holding name, id, picture
        // path and comment, in list order. The list is handed to EditPicUtil.clickWatchEdit with
        // callbacks that open the picture viewer with a fade transition or open the author's
        // profile.
        List<RelayUserList> relayUserList = n.getRelayUserList();
        if (relayUserList != null && relayUserList.size() > 0) {
            List<EditPicUtil.Entity> mWatchEntitys = new ArrayList<>();

            for (int i = 0; i < relayUserList.size(); i++) {
                String userName = relayUserList.get(i).getNickName();
                String userId = relayUserList.get(i).getId();
                String comment = relayUserList.get(i).getRelayComment();
                String image = relayUserList.get(i).getRelayFilePath();

                mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, image, comment));
            }

            EditPicUtil.clickWatchEdit(activity, mWatchEntitys, new EditPicUtil.ClickWatchPic() {
                @Override
                public void clickWatch(String imageUrl) {
                    WatchPicActivity.getInstance(activity, imageUrl);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                @Override
                public void clickUser(String userId, String userName) {
                    UiNavigateUtil.startAuthorActivity(activity, userId, userName);
                }
            });
        }


        // The original post is passed the same way, as a one-element list with an empty picture
        // path, built from the same stringified creator, id and title that the three-argument
        // setWebView uses.
        List<EditPicUtil.Entity> _mWatchEntitys = new ArrayList<>();

        String _userName = n.getCreateUser() + "";
        String _userId = n.getCreateById() + "";
        String _comment = n.getTitle() + "";

        setWebView(mContentData, n, fontSize);

        _mWatchEntitys.add(new EditPicUtil.Entity(_userName, _userId, "", _comment));

        EditPicUtil.clickWatchEdit(activity, _mWatchEntitys, new EditPicUtil.ClickWatchPic() {
            @Override
            public void clickWatch(String imageUrl) {
                WatchPicActivity.getInstance(activity, imageUrl);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void clickUser(String userId, String userName) {
                UiNavigateUtil.startAuthorActivity(activity, userId, userName);
            }
        });


        // Concatenation turns the duration into text, and a null duration into the text null;
        // setTimeLen decides from that text whether a length is shown.
        setTimeLen(videoPlayer, item.getTimeLen() + "");

        videoPlayer.getBackButton().setVisibility(View.GONE);

        // Popularity is CountUtil.judge of the see count with 人气 appended. Without behaviour data
        // the label is cleared.
        if (n.getContentBehavior() != null) {
            int counts = n.getContentBehavior().getSeeCount();
            videoPlayer.setPlayCounts(CountUtil.judge(counts) + "人气");
        } else {
            videoPlayer.setPlayCounts("");
        }

        if (!TextUtils.isEmpty(n.getVideoCover())) {
            videoPlayer.loadCoverImage(n.getVideoCover());
        }

        // The player source is set up only for a non-empty path, while the same value is always
        // given to setSwitchUrl. This row type also hides the fullscreen button and plays the
        // video on a loop.
        String url = n.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setUp(url, true, "");
        }

        videoPlayer.setSwitchUrl(url);
        videoPlayer.setSwitchCache(true);

        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setLooping(true);
    }

    /**
     * Binds forwarded posts of types 6001, 6003 and 6004, which share one layout. The steps follow
     * fillItemPlayer, but a thumbnail in mImageView takes the place of the video player, and the
     * WebView settings and JavaScript bridge are also applied to both WebViews directly at the
     * start.
     */
    private void fillItemFollow(BaseViewHolder helper, Rows item) {
        String fontSize = activity.getResources().getDimensionPixelSize(R.dimen.textsiz_14px) + "px";

        CircleImageView mUserHead = helper.getView(R.id.mUserHead);
        TextView mUserName = helper.getView(R.id.mUserName);

        WebView mContent = helper.getView(R.id.mContent);

        WebViewSettingUtil.WebViewSetting(activity, mContent);

        mContent.setVerticalScrollBarEnabled(false);
        mContent.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        mContent.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent"); //添加js监听 这样html就能调用客户端

        TextView mDate = helper.getView(R.id.mDate);
        WebView mContentData = helper.getView(R.id.mContentData);

        mContentData.setVerticalScrollBarEnabled(false);
        WebViewSettingUtil.WebViewSetting(activity, mContentData);

        mContentData.setBackgroundColor(activity.getResources().getColor(R.color.item_white));
        mContentData.addJavascriptInterface(new WebViewIntent(activity, this, ""), "androidIntent"); //添加js监听 这样html就能调用客户端

        ImageView mImageView = helper.getView(R.id.mImageView);
        ImageView img_v = helper.getView(R.id.img_v);

        TextView mReadNumber = helper.getView(R.id.mReadNumber);
        TextView text_zhuanfa = helper.getView(R.id.mFollow);
        TextView text_pinglun = helper.getView(R.id.mComment);
        TextView text_dianzan = helper.getView(R.id.mAgree);
        ImageView view1 = helper.getView(R.id.mMoreView);

        helper.addOnClickListener(R.id.mBodyInfo);
        helper.addOnClickListener(R.id.mContentData);

        helper.addOnClickListener(R.id.mFollow);
        helper.addOnClickListener(R.id.mComment);
        helper.addOnClickListener(R.id.mAgree);

        Rows n = item;

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        if (n.getIsAgreeByMe() == 1) {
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

        //转发人信息
        ContentRelayEntity contentRelayEntity = n.getContentRelay();
        // Everything that depends on the forwarding user is bound only when relay data exists:
        // avatar, name, read count, thumbnail, forward-chain WebView and date.
        if (contentRelayEntity != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.ahg)
                    .error(R.mipmap.ahg);

            // The avatar request is skipped for an empty URL, so the view keeps whatever it showed
            // before.
            if (!StringUtils.isEmpty(contentRelayEntity.getHeadPic())) {
                Glide.with(mUserHead.getContext())
                        .load(contentRelayEntity.getHeadPic())
                        .apply(requestOptions)
                        .into(mUserHead);
            }

            mUserName.setText(contentRelayEntity.getNickName());
            if (n.getContentBehavior() != null) {
                mReadNumber.setText(n.getContentBehavior().getBrowseCount() + "阅读");
            }

            // Choosing the thumbnail: with no title file path, the data-source icon is shown, or
            // the logged-in user's photo when that icon is empty as well. With a path, the first
            // comma-separated URL is loaded after UriUtil.checkUri, so for a.jpg,b.jpg only a.jpg
            // is used. A path made only of commas splits into zero elements, so len stays 0 and
            // nothing is loaded.
            if (StringUtils.isEmpty(n.getTitleFilePath())) {
                if (StringUtils.isEmpty(n.getDataSourceIcon())) {
                    Glide.with(mUserHead.getContext())
                            .load(LoginKeyUtil.getUserPhoto())
                            .apply(requestOptions)
                            .into(mImageView);
                } else {
                    Glide.with(mUserHead.getContext())
                            .load(n.getDataSourceIcon())
                            .apply(requestOptions)
                            .into(mImageView);
                }
            } else {
                String filePath = n.getTitleFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    String[] urls = filePath.split(",");
                    int len = urls.length;

                    if (len > 0) {
                        GlideUtil.with(UriUtil.checkUri(urls[0]), mImageView);
                    }
                }
            }

            setWebView(mContent, n, n.getRelayUserList(), fontSize);

            if (StringUtil.isEmpty(contentRelayEntity.getCreateDate())) {
                mDate.setText("");
            } else {
                mDate.setText(DateUtil.getTimestampString(contentRelayEntity.getCreateDate()) + " ");
            }
        }

        // Same handling of the forward chain as in fillItemPlayer: one entity per relay user,
        // handed to EditPicUtil together with the viewer and profile callbacks.
        List<RelayUserList> relayUserList = n.getRelayUserList();
        if (relayUserList != null && relayUserList.size() > 0) {
            List<EditPicUtil.Entity> mWatchEntitys = new ArrayList<>();

            for (int i = 0; i < relayUserList.size(); i++) {
                String userName = relayUserList.get(i).getNickName();
                String userId = relayUserList.get(i).getId();
                String comment = relayUserList.get(i).getRelayComment();
                String image = relayUserList.get(i).getRelayFilePath();

                mWatchEntitys.add(new EditPicUtil.Entity(userName, userId, image, comment));
            }

            EditPicUtil.clickWatchEdit(activity, mWatchEntitys, new EditPicUtil.ClickWatchPic() {
                @Override
                public void clickWatch(String imageUrl) {
                    WatchPicActivity.getInstance(activity, imageUrl);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                @Override
                public void clickUser(String userId, String userName) {
                    UiNavigateUtil.startAuthorActivity(activity, userId, userName);
                }
            });
        }


        // The original author and title take the same path, as a one-element list with no picture.
        List<EditPicUtil.Entity> _mWatchEntitys = new ArrayList<>();

        String _userName = n.getCreateUser() + "";
        String _userId = n.getCreateById() + "";
        String _comment = n.getTitle() + "";

        setWebView(mContentData, n, fontSize);

        _mWatchEntitys.add(new EditPicUtil.Entity(_userName, _userId, "", _comment));

        EditPicUtil.clickWatchEdit(activity, _mWatchEntitys, new EditPicUtil.ClickWatchPic() {
            @Override
            public void clickWatch(String imageUrl) {
                WatchPicActivity.getInstance(activity, imageUrl);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void clickUser(String userId, String userName) {
                UiNavigateUtil.startAuthorActivity(activity, userId, userName);
            }
        });
    }

    /**
     * Binds a question card (type 3003). It shows the asker's name, falling back to userName, the
     * avatar from the data-source icon, the date with an optional identity suffix, the badge, the
     * question text and at most one picture. Only the answer area rl_answer is registered for
     * child clicks.
     */
    private void fillItem3003(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);

        TextView txt_content = helper.getView(R.id.tv_question);
        ImageView img_question = helper.getView(R.id.img_question);

        RelativeLayout view = helper.getView(R.id.rl_answer);
        helper.addOnClickListener(R.id.rl_answer);

        ImageView img_v = helper.getView(R.id.img_v);

        Rows n = item;

        // A blank creator name falls back to the name passed to setUserId.
        if (StringUtils.isEmpty(n.getCreateUser())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(n.getCreateUser());
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(requestOptions)
                .into(icon_head);

        // The identity info is appended after a middle dot only when it is non-empty and not the
        // text null, giving the formatted time, then " · ", then the identity text. Otherwise the
        // time stands alone.
        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        }

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        txt_content.setText(n.getTitle());

        // A non-empty path shows the first of its comma-separated URLs. A path made only of commas
        // gives an empty split, and in that case neither branch changes the picture's visibility,
        // so it keeps its state from the previous binding.
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String[] urls = n.getTitleFilePath().split(",");
            int len = urls.length;

            if (len > 0) {
                img_question.setVisibility(View.VISIBLE);
                GlideUtil.with(UriUtil.checkUri(urls[0]), img_question);
            }
        } else {
            img_question.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an answer card with up to three pictures (type 3006). The header matches the question
     * card, the title is prefixed with 回答了:, the answer body comes from getContent(), and the
     * first three comma-separated URLs of the title file path go into the three image slots in
     * order. Share, comment and like are registered as child-click targets.
     */
    private void fillItem3006(BaseViewHolder helper, Rows item) {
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

        Rows n = item;

        if (StringUtils.isEmpty(n.getCreateUser())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(n.getCreateUser());
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(requestOptions)
                .into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        }

        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        // Each slot is filled only when the split has that many entries, so two URLs fill slots
        // one and two and leave slot three untouched.
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String[] urls = n.getTitleFilePath().split(",");
            int len = urls.length;

            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(urls[0]), image_view1);
            }

            if (len > 1) {
                GlideUtil.with(UriUtil.checkUri(urls[1]), image_view2);
            }

            if (len > 2) {
                GlideUtil.with(UriUtil.checkUri(urls[2]), image_view3);
            }
        }

        // Counts follow the same rule as the other cards: the action word for zero, the number
        // otherwise, and no change when behaviour data is missing.
        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

    /**
     * Answer card with a single picture (type 3005). The picture is the first URL of the title
     * file path, and the image-count badge from setImgNum is added at the end; the rest matches
     * the three-picture answer card.
     */
    private void fillItem3005(BaseViewHolder helper, Rows item) {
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

        Rows n = item;

        if (StringUtils.isEmpty(n.getCreateUser())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(n.getCreateUser());
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(requestOptions)
                .into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        }

        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String[] urls = n.getTitleFilePath().split(",");
            int len = urls.length;

            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(urls[0]), img_answer);
            }
        }

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        if (n.getIsAgreeByMe() == 1) {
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

    /**
     * Text-only answer card (type 3004). It has the same header, 回答了: title, answer body, action
     * counts and like icon as the picture variants, with no image handling.
     */
    private void fillItem3004(BaseViewHolder helper, Rows item) {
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

        Rows n = item;

        if (StringUtils.isEmpty(n.getCreateUser())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(n.getCreateUser());
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(requestOptions)
                .into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        }

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        txt_content.setText("回答了:" + n.getTitle());
        tv_answer.setText(n.getContent());

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

    /**
     * Binds an event notice card (type 30): avatar, title, content, and time and place with the
     * 时间: and 地点: prefixes. It also shows a blessing count, a like toggle, up to four comment
     * lines, the list of likers, and the address again in txt_comments. Like and go-to-original
     * are registered as child-click targets, and the share button is always hidden.
     */
    private void fillItem30(BaseViewHolder helper, CunYouXiShiEntity.Rows item) {
        //头像
        ImageView icon_head = helper.getView(R.id.icon_head);
        GlideUtil.with(item.getHeadImgUrl(), icon_head);
        //名称
        TextView txt_name = helper.getView(R.id.txt_name);
        txt_name.setText(item.getTitle());
        //公告内容
        TextView txt_date = helper.getView(R.id.txt_date);
        txt_date.setText(item.getContent());
        //时间
        TextView txt_time = helper.getView(R.id.txt_time);
        txt_time.setText("时间: " + item.getEventDate());
        //地点
        TextView txt_site = helper.getView(R.id.txt_site);
        txt_site.setText("地点: " + item.getAddress());
        //送上祝福人数
        TextView txt_zhiding = helper.getView(R.id.txt_zhiding);
        // A null comment count hides the blessing line with INVISIBLE, which keeps its space in
        // the layout; a present count reads 已有N人送上祝福.
        if (item.getCommentNo() != null){
            txt_zhiding.setText("已有" + item.getCommentNo() + "人送上祝福");
        }else{
            txt_zhiding.setVisibility(View.INVISIBLE);
        }

        //赞点击
        TextView txt_zan = helper.getView(R.id.txt_zan);
        helper.addOnClickListener(R.id.txt_zan);
        txt_zan.setText("" + item.getLikeNo());
        // The selected state drives the like button's look. hasLiked equal to 1 selects it and any
        // other value clears it, so recycled rows are reset.
        if (item.getHasLiked() == 1) {
            txt_zan.setSelected(true);
        } else {
            txt_zan.setSelected(false);
        }
        //点评点击
        ImageTextView txt_pinglun = helper.getView(R.id.txt_pinglun);
        // The comment counter shows the size of the comment list, or 0 when there is no list. The
        // container is emptied before inflating so that a recycled row does not add to the
        // previous row's lines. At most four comments are shown even for a longer list, while the
        // counter still shows the full size.
        if (item.getComments() != null) {
            txt_pinglun.setText("" + item.getComments().size());
            LinearLayout ll_comments_contain = helper.getView(R.id.ll_comments_contain);
            ll_comments_contain.removeAllViews();
            for (int i = 0; i < item.getComments().size() && i < 4; i++) {
                View v = LayoutInflater.from(activity).inflate(R.layout.item_country_cunyouxishi_comments, null);
                //人名1
                TextView txt_people1 = v.findViewById(R.id.txt_people1);
                txt_people1.setText(item.getComments().get(i).getUserName());
                //人名n评论
                TextView txt_people2 = v.findViewById(R.id.txt_people2);
                txt_people2.setText(item.getComments().get(i).getContent());

                ll_comments_contain.addView(v);
            }
        } else {
            txt_pinglun.setText("0");
        }
        //分享
        TextView txt_share = helper.getView(R.id.txt_share);
        txt_share.setVisibility(View.GONE);
        //点赞人
        TextView txt_zan_people = helper.getView(R.id.txt_zan_people);
        // Every liker name is followed by 、, including the last one, and the like total comes
        // after. Names A and B with likeNo 5 give A、B、等5人觉得赞, and with no names the text starts
        // with 等.
        String peoples = "";
        if (item.getLikeNames() != null && item.getLikeNames().size() > 0) {
            for (int i = 0; i < item.getLikeNames().size(); i++) {
                peoples += item.getLikeNames().get(i) + "、";
            }
        }
        txt_zan_people.setText(peoples + "等" + item.getLikeNo() + "人觉得赞");
        TextView txt_comments = helper.getView(R.id.txt_comments);
        txt_comments.setText(item.getAddress());
        //转到原文
        helper.addOnClickListener(R.id.txt_goto);
    }

    /**
     * 重置头像
     */
    private void refreshSourceIcon(BaseViewHolder helper, Rows n) {
        // Loads the creator's photo into image_source, with the default avatar as placeholder and
        // error image. Layouts without that view are skipped by the null check, so the helper can
        // be called from any row type.
        CircleImageView image_source = helper.getView(R.id.image_source);
        if (image_source != null) {
            String dataSourceIcon = n.getCreateUserPhoto();
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.ahg)
                    .error(R.mipmap.ahg);

            Glide.with(image_source.getContext())
                    .load(dataSourceIcon)
                    .apply(requestOptions)
                    .into(image_source);
        }
    }

    //仅标题
    private void fillItem0(BaseViewHolder helper, Rows item) {
        // Binds a title-only row (type 0): creator avatar, publish time, title, the attention,
        // like, comment and share counters, and the identity badge. All counters go through
        // CountUtil.judge and fall back to 0 when there is no behaviour data; the attention line
        // reuses the comment count.
        Rows n = item;

        TextView text_source = helper.getView(R.id.text_source);
        refreshSourceIcon(helper, n);
        text_source.setText(DateUtil.getTimestampString(n.getPublishTime()));

        TextView tv = helper.getView(R.id.text_title);
        tv.setText(n.getTitle());

        TextView txt_guanzhu = helper.getView(R.id.txt_guanzhu);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);

        ImageView img_v = helper.getView(R.id.img_v);

        int commentCount = 0;
        if (n.getContentBehavior() != null) {
            commentCount = n.getContentBehavior().getCommentCount();
        }

        txt_guanzhu.setText("关注度" + "  " + CountUtil.judge(commentCount));
        text_dianzan.setText(CountUtil.judge(n.getContentBehavior() != null ? n.getContentBehavior().getAgreeWithCount() : 0));
        text_pinglun.setText(CountUtil.judge(commentCount));
        text_zhuanfa.setText(CountUtil.judge(n.getContentBehavior() != null ? n.getContentBehavior().getShareCount() : 0));

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        TextView view = helper.getView(R.id.txt_zantotal);
        RecyclerView view1 = helper.getView(R.id.recycler_view);
    }

    //标题-右小图 Multiple
    private void fillItem1(BaseViewHolder helper, Rows item) {
        // Binds a title row with one image on the right (type 1). The source avatar and delete
        // icon are hidden, the source line comes from refreshComment, the pin and hot tags are
        // set, the image is loaded from the title path, and the image-count badge is set last.
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_view);
        ImageView image_source = helper.getView(R.id.image_source);
        image_source.setVisibility(View.GONE);

        ImageView delete = helper.getView(R.id.image_delete);
        delete.setVisibility(View.INVISIBLE);

        Rows n = item;
        tv.setText(n.getTitle());

        refreshComment(text_source, n);

        TextView text_tag = helper.getView(R.id.text_tag);
        if (text_tag != null) {
            // isTop is compared with "1" ignoring case. A pinned row shows 置顶; otherwise the tag
            // is INVISIBLE and keeps its space.
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }

        TextView text_hot = helper.getView(R.id.text_hot);
        if (text_hot != null) {
            // The hot tag is shown only for hot rows that are not also pinned, so a row flagged
            // both ways shows only 置顶. A hidden hot tag uses GONE and frees its space.
            if ("1".equalsIgnoreCase(n.getIsHot()) && !"1".equalsIgnoreCase(n.getIsTop())) {
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        // Here the value from getTitlefilepath is not split on commas; the whole string is passed
        // through UriUtil.checkUri and loaded as one image.
        if (TextUtils.isEmpty(n.getTitlefilepath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String filePath = n.getTitlefilepath();
            if (!TextUtils.isEmpty(filePath)) {
                GlideUtil.with(UriUtil.checkUri(filePath), imageView);
            }
        }

        LinearLayout ll_num = helper.getView(R.id.ll_num);
        TextView tv_num = helper.getView(R.id.tv_num);
        setImgNum(ll_num, tv_num, n);
    }

    //最近来访者
    private void fillItem3(BaseViewHolder helper, CountryEntity.UserVisits item) {
        // Binds one recent visitor (type 3): only the visitor's avatar, with the default picture
        // while it loads or if it fails.
        CircleImageView head = helper.getView(R.id.head);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(head.getContext())
                .load(item.getHeadImgurl())
                .apply(requestOptions)
                .into(head);
    }

    //标题-3张图片
    private void fillItem2(BaseViewHolder helper, Rows n) {
        // Binds a title row with three images below it (type 2), plus the source line and the pin
        // tag. The images come from the parsed list getTitlefilepathJson rather than from
        // splitting a string.
        TextView tv = helper.getView(R.id.text_title);
        TextView text_source = helper.getView(R.id.text_source);
        ImageView delete = helper.getView(R.id.image_delete);
        delete.setVisibility(View.INVISIBLE);

        tv.setText(n.getTitle());

        List<String> imagesUrl = n.getTitlefilepathJson();
        // Images are loaded only when at least three URLs exist; with fewer, all three views keep
        // their previous state. A RuntimeException from any load is caught and ignored. That stops
        // the remaining image loads, but the source line and the tag are still bound.
        if (imagesUrl != null && imagesUrl.size() >= 3) {
            try {
                ImageView image_view1 = helper.getView(R.id.image_view1);
                image_view1.setVisibility(View.VISIBLE);
                Glide.with(image_view1.getContext())
                        .load(UriUtil.checkUri(imagesUrl.get(0)))
                        .into(image_view1);

                ImageView image_view2 = helper.getView(R.id.image_view2);
                image_view2.setVisibility(View.VISIBLE);
                Glide.with(image_view2.getContext())
                        .load(UriUtil.checkUri(imagesUrl.get(1)))
                        .into(image_view2);

                ImageView image_view3 = helper.getView(R.id.image_view3);
                image_view3.setVisibility(View.VISIBLE);
                Glide.with(image_view3.getContext())
                        .load(UriUtil.checkUri(imagesUrl.get(2)))
                        .into(image_view3);
            } catch (RuntimeException e) {

            }
        }

        refreshComment(text_source, n);

        TextView text_tag = helper.getView(R.id.text_tag);
        if (text_tag != null) {
            if ("1".equalsIgnoreCase(n.getIsTop())) {
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            } else {
                text_tag.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the source line. It starts with the user name and two spaces when the name is present
     * and is not the text null. Then comes either the update time alone, when there are no
     * comments, or the comment count, 评论, two spaces and the update time. For user abc with 3
     * comments the text is abc, two spaces, 3评论, two spaces, then the formatted time.
     */
    private void refreshComment(TextView text_source, Rows n) {
        String info = "";
        if (!TextUtils.isEmpty(n.getUserName()) && !"null".equalsIgnoreCase(n.getUserName())) {
            info = n.getUserName() + "  ";
        }
        if (n.getCommentNo() == 0) {
            info = info + DateUtil.getTimestampString(n.getUpdateDate());
        } else {
            info = info + n.getCommentNo() + "评论" + "  " + DateUtil.getTimestampString(n.getUpdateDate());
        }

        text_source.setText(info);
    }

    /**
     * Binds a post card with one picture (type 23): header, title text, badge, the first
     * comma-separated picture, action counts, like icon and image-count badge.
     */
    private void fillItem23(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);

        TextView txt_content = helper.getView(R.id.txt_content);
        ImageView image_view = helper.getView(R.id.image_view);
        ImageView img_v = helper.getView(R.id.img_v);

        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);

        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        Rows n = item;

        if (StringUtils.isEmpty(n.getCreateUser())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(n.getCreateUser());
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(requestOptions)
                .into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        }

        txt_content.setText(n.getTitle());

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        // With no path the Glide request is cleared, so the recycled view drops the previous row's
        // picture instead of showing it under this post.
        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String[] urls = n.getTitleFilePath().split(",");
            int len = urls.length;

            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(urls[0]), image_view);
            }
        } else {
            Glide.with(image_view.getContext()).clear(image_view);
        }

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        if (n.getIsAgreeByMe() == 1) {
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

    /**
     * Text-only post card (type 24): header, title, action counts and like icon, with no image or
     * badge handling.
     */
    private void fillItem24(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);

        TextView txt_content = helper.getView(R.id.txt_content);

        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);

        ImageView img_v = helper.getView(R.id.img_v);

        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        Rows n = item;

        if (StringUtils.isEmpty(n.getCreateUser())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(n.getCreateUser());
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(requestOptions)
                .into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        }

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        txt_content.setText(n.getTitle());

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

    /**
     * Three-picture post card (type 25). It has the same header and counters as type 23, and up to
     * three comma-separated URLs are placed in order into the three slots.
     */
    private void fillItem25(BaseViewHolder helper, Rows item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);

        TextView txt_content = helper.getView(R.id.txt_content);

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

        Rows n = item;

        if (StringUtils.isEmpty(n.getCreateUser())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(n.getCreateUser());
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(requestOptions)
                .into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        }

        txt_content.setText(n.getTitle());

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(n.getTitleFilePath())) {
            String[] urls = n.getTitleFilePath().split(",");
            int len = urls.length;

            if (len > 0) {
                GlideUtil.with(UriUtil.checkUri(urls[0]), image_view1);
            }

            if (len > 1) {
                GlideUtil.with(UriUtil.checkUri(urls[1]), image_view2);
            }

            if (len > 2) {
                GlideUtil.with(UriUtil.checkUri(urls[2]), image_view3);
            }
        }

        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

    /**
     * ---------26 小视频----------
     */
    private void fillItem26(BaseViewHolder helper, Rows item) {
        // Binds a short-video card (type 26). Header, title, counters and badge are set as in the
        // post cards; then the video player gets its popularity, duration, cover and source, plus
        // a fullscreen button that opens the window fullscreen.
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);

        TextView txt_content = helper.getView(R.id.txt_content);

        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);

        ImageView img_v = helper.getView(R.id.img_v);

        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        Rows n = item;

        if (StringUtils.isEmpty(n.getCreateUser())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(n.getCreateUser());
        }

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(n.getDataSourceIcon())
                .apply(requestOptions)
                .into(icon_head);

        if (!TextUtils.isEmpty(n.getIdentifyInfo()) && !"null".equals(n.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()) + " · " + n.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        }

        txt_content.setText(n.getTitle());

        if (n.getContentBehavior() != null) {
            text_zhuanfa.setText(n.getContentBehavior().getShareCount() == 0 ? "转发" : n.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(n.getContentBehavior().getCommentCount() == 0 ? "评论" : n.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(n.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : n.getContentBehavior().getAgreeWithCount() + "");
        }

        if ("null".equals(n.getIdentifyInfo()) || TextUtils.isEmpty(n.getIdentifyInfo())) {
            img_v.setVisibility(View.GONE);
        } else {
            img_v.setVisibility(View.VISIBLE);
        }

        uiStandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // Popularity stays blank when DateUtil.getMinites(publishTime) returns true or when the
        // browse count is 0; otherwise it is CountUtil.judge of the browse count followed by 人气.
        // Without behaviour data the player's count is not written.
        if (n.getContentBehavior() != null) {
            if (DateUtil.getMinites(n.getPublishTime())) {
                videoPlayer.setPlayCounts("");
            } else {
                if (n.getContentBehavior().getBrowseCount() == 0) {
                    videoPlayer.setPlayCounts("");
                } else {
                    videoPlayer.setPlayCounts(CountUtil.judge(n.getContentBehavior().getBrowseCount()) + "人气");
                }
            }
        }

        setTimeLen(videoPlayer, n.getTimeLen() + "");

        if (!TextUtils.isEmpty(n.getVideoCover())) {
            videoPlayer.loadCoverImage(n.getVideoCover());
        }

        String url = n.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setUp(url, true, "");
        }

        // The click listener below captures this local reference. It also checks activity at click
        // time, because the fullscreen call needs the activity.
        uiStandardGSYVideoPlayer standardGSYVideoPlayer = videoPlayer;

        // Each bind sets a new listener on the fullscreen button, replacing the one from an
        // earlier binding of the recycled view; startWindowFullscreen receives the activity with
        // both flags set to true.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                if (activity != null) {
                    standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);
                }
            }
        });

        if (n.getIsAgreeByMe() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

    /**
     * Must be called before rows are bound (see the activity field); the activity is also captured
     * by listeners created during binding.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needed only by fillItem11; the manager is passed unchanged to BizPagerAdapter.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**************涉农行业知识*************/
    private void fillItem4(BaseViewHolder helper, CountrySurveyEntity n) {
        // Lays the survey entries out in a four-column grid using the base adapter's context. A
        // new layout manager and a new adapter are set on each bind, replacing those from the
        // previous binding.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerview_country_survey);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(new MyRecyclerViewAdapter(n.lists));
    }

    /**
     * Grid adapter for the survey entries of type 4; each cell shows an entry's message and title.
     * The list is held by reference and must be non-null, because getItemCount calls size() on it.
     */
    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
        private List<CountrySurveyEntity.CountrySurvey> list;

        public MyRecyclerViewAdapter(List<CountrySurveyEntity.CountrySurvey> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_survey_child, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txt_message.setText(list.get(position).getMessage());
            holder.txt_title.setText(list.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_message;
            TextView txt_title;

            ViewHolder(View itemView) {
                super(itemView);
                txt_message = (TextView) itemView.findViewById(R.id.txt_message);
                txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            }
        }
    }

    /**************农作物*************/
    private void fillItem5(BaseViewHolder helper, CountrySurveyEntity n) {
        // Binds a crop section header (type 5): the title, an icon chosen by exact title match,
        // and a five-column grid of the entries' titles. A title equal to 农作物 gets the nongzuowu
        // icon; any other title, null included, gets the jingjizuowu icon.
        TextView text_title = (TextView) helper.getView(R.id.text_title);
        text_title.setText(n.getTitle());

        ImageView imageView = (ImageView) helper.getView(R.id.image_icon);

        if ("农作物".equals(n.getTitle())) {
            imageView.setImageResource(R.mipmap.icon_country_nongzuowu);
        } else {
            imageView.setImageResource(R.mipmap.icon_country_jingjizuowu);
        }

        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerview_country_survey);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerView.setAdapter(new MyRecyclerViewAdapter2(n.lists));
    }

    /**
     * Title-only grid adapter for type 5; like the survey grid, it needs a non-null list.
     */
    private class MyRecyclerViewAdapter2 extends RecyclerView.Adapter<MyRecyclerViewAdapter2.ViewHolder> {
        private List<CountrySurveyEntity.CountrySurvey> list;

        public MyRecyclerViewAdapter2(List<CountrySurveyEntity.CountrySurvey> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_survey_title_child, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txt_title.setText(list.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_title;

            ViewHolder(View itemView) {
                super(itemView);
                txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            }
        }
    }

    /**************其他*************/
    private void fillItem6(BaseViewHolder helper, CountrySurveyEntity n) {
        // Binds the introduction text with an expand/collapse toggle. The click listener reads the
        // text's current max line count. Exactly 2 means collapsed, so the listener lifts the
        // limit with setSingleLine(false), drops the ellipsis and sets the label to 收回. Any other
        // count collapses back to two lines with an end ellipsis and the label 展开, so the first
        // state depends on the max lines set in the layout.
        TextView txt_zhankai = (TextView) helper.getView(R.id.txt_zhankai);//展开收回
        TextView txt_introduce = (TextView) helper.getView(R.id.txt_introduce);//简介

        txt_introduce.setText(n.getTitle());

        txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxLine = txt_introduce.getMaxLines();
                if (maxLine == 2) {
                    txt_introduce.setEllipsize(null);
                    txt_introduce.setSingleLine(false);
                    txt_zhankai.setText("收回");

                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.shouqi);
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set to 44 by 44 pixels first; a drawable with empty bounds draws nothing.
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                } else {
                    txt_introduce.setMaxLines(2);
                    txt_introduce.setLines(2);
                    txt_introduce.setEllipsize(TextUtils.TruncateAt.END);
                    txt_zhankai.setText("展开");

                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    /**
     * Type 7 needs no binding, so its layout is shown as inflated.
     */
    private void fillItem7(BaseViewHolder helper, CountrySurveyEntity n) {
    }

    /**************乡村销售Head*************/
    private void fillItem8(BaseViewHolder helper, CountryShopRankEntity n) {
        // Binds the sales ranking header: the viewer's own rank and a row of shop logos. A null
        // rank or the value -1 shows 0, and any other string is shown as given. The logo container
        // is emptied first so that a rebind does not add a second set; then one child view is
        // inflated per ranked shop and its logo loaded. getRankList() must be non-null, because
        // its rows field is read without a check.
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_contain);
        linearLayout.removeAllViews();
        TextView txt_bynum = (TextView) helper.getView(R.id.txt_bynum);
        if (n.getMyRank() != null && !n.getMyRank().equals("-1")) {
            txt_bynum.setText(n.getMyRank());
        } else {
            txt_bynum.setText("0");
        }
        if (n.getRankList().rows != null && n.getRankList().rows.size() > 0) {
            for (int i = 0; i < n.getRankList().rows.size(); i++) {
                View viewGroup = View.inflate(linearLayout.getContext(), R.layout.item_country_sale_scroll_child, null);

                ImageView image_view = (ImageView) viewGroup.findViewById(R.id.image_view);
                GlideUtil.with(n.getRankList().rows.get(i).getLogoUrl(), image_view);

                linearLayout.addView(viewGroup);
            }
        }
    }

    /**
     * Binds one product card: shop logo, name and description, price, pin tag, product
     * description, up to three pictures, sales count, sale start text and a call button. Images
     * here are loaded with the application context rather than the view's context. getShop() and
     * getIsTop() are dereferenced without checks, so both must be non-null.
     */
    private void fillItem9(BaseViewHolder helper, CountrySurveyZCZXShopEntity n) {
        CircleImageView icon_head = (CircleImageView) helper.getView(R.id.icon_head);
        Glide.with(activity.getApplicationContext()).load(UriUtil.checkUri(n.getShop().getLogoUrl())).into(icon_head);

        TextView txt_name = (TextView) helper.getView(R.id.txt_name);
        txt_name.setText(n.getShop().getName());

        TextView txt_date = (TextView) helper.getView(R.id.txt_date);
        txt_date.setText(n.getShop().getDescription());

        TextView txt_price = (TextView) helper.getView(R.id.txt_price);
        txt_price.setText(n.getPrice());

        TextView txt_zhiding = (TextView) helper.getView(R.id.txt_zhiding);
        // Only the exact string 0 hides the pin tag; any other value shows it.
        if (n.getIsTop().equals("0")) {
            txt_zhiding.setVisibility(View.GONE);
        } else {
            txt_zhiding.setVisibility(View.VISIBLE);
        }

        TextView txt_content = (TextView) helper.getView(R.id.txt_content);
        txt_content.setText(n.getDescription());

        ImageView image_view1 = (ImageView) helper.getView(R.id.image_view1);
        ImageView image_view2 = (ImageView) helper.getView(R.id.image_view2);
        ImageView image_view3 = (ImageView) helper.getView(R.id.image_view3);
        // Up to the first three list entries are loaded in order, and slots beyond the list length
        // keep their previous image.
        if (n.getTitlefilepathJson() != null && n.getTitlefilepathJson().size() > 0) {
            if (n.getTitlefilepathJson().size() > 0) {
                Glide.with(activity.getApplicationContext()).load(n.getTitlefilepathJson().get(0)).into(image_view1);
            }
            if (n.getTitlefilepathJson().size() > 1) {
                Glide.with(activity.getApplicationContext()).load(n.getTitlefilepathJson().get(1)).into(image_view2);
            }
            if (n.getTitlefilepathJson().size() > 2) {
                Glide.with(activity.getApplicationContext()).load(n.getTitlefilepathJson().get(2)).into(image_view3);
            }
        }

        TextView text_sale_counts = (TextView) helper.getView(R.id.text_sale_counts);
        text_sale_counts.setText(n.getSalesVolume() + "人买过");

        TextView text_sale_time = (TextView) helper.getView(R.id.text_sale_time);
        text_sale_time.setText(n.getBeginSaleDate());

        final TextView view1 = (TextView) helper.getView(R.id.text_buy);

        TextView text_call = (TextView) helper.getView(R.id.text_call);
        // Each bind sets a new listener that dials the shop's phone number. ACTION_CALL places the
        // call directly and needs the CALL_PHONE permission; without that permission startActivity
        // throws SecurityException.
        text_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用intent启动拨打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + n.getShop().getPhone()));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Type 10 has no binding, so its layout is shown unchanged.
     */
    private void fillItem10(BaseViewHolder helper, final Rows n) {
    }

    /**************乡村招聘TABLAYOUT*************/
    private String[] tabTitles = {"个人求职", "企业招聘", "技能提供"};
    /**
     * tabTitles and tabIcons are parallel arrays indexed by tab position 0 to 2. getTabView reads
     * both, so a position of 3 or more throws ArrayIndexOutOfBoundsException.
     */
    private int[] tabIcons = {R.mipmap.load_error, R.mipmap.load_error, R.mipmap.load_error};

    /**
     * Builds the recruitment tabs inside one row: a NoScrollViewPager with swiping turned off,
     * holding three CountryAppearanceFragment pages, and a TabLayout linked to it. The column and
     * fragment lists are handed to BizPagerAdapter while still empty and filled afterwards.
     * notifyDataSetChanged then lets the pager and the linked tabs pick up the three pages, and it
     * has to run before the custom-view loop, which uses the tab count.
     */
    private void fillItem11(BaseViewHolder helper, Rows n) {
        TabLayout tab_layout = (TabLayout) helper.getView(R.id.tab_layout);
        ArrayList<Colum> colums = new ArrayList<>();
        final NoScrollViewPager view_pager = (NoScrollViewPager) helper.getView(R.id.view_pager);
        view_pager.setNoScroll(true);
        ArrayList<BizListFragment> fragments = new ArrayList<>();
        BizPagerAdapter adapter = new BizPagerAdapter(fragmentManager, fragments, colums);
        // The true argument makes the tabs follow later adapter changes, so linking them before
        // the adapter is set still yields one tab per page once the adapter is notified below.
        tab_layout.setupWithViewPager(view_pager, true);

        view_pager.setAdapter(adapter);

        Colum colum1 = new Colum();
        colum1.setName("个人求职");
        colum1.setId("2");
        colums.add(colum1);
        Colum colum2 = new Colum();
        colum2.setName("企业招聘");
        colum2.setId("3");
        colums.add(colum2);
        Colum colum3 = new Colum();
        colum3.setName("技能提供");
        colum3.setId("4");
        colums.add(colum3);

        fragments.clear();
        CountryAppearanceFragment fragmentSelf = CountryAppearanceFragment.newInstance("个人求职", "个人求职", "");
        fragments.add(fragmentSelf);
        CountryAppearanceFragment fragmentZhaopin = CountryAppearanceFragment.newInstance("企业招聘", "企业招聘", "");
        fragments.add(fragmentZhaopin);
        CountryAppearanceFragment fragmentJinenng = CountryAppearanceFragment.newInstance("技能提供", "技能提供", "");
        fragments.add(fragmentJinenng);

        adapter.notifyDataSetChanged();

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            tab_layout.getTabAt(i).setCustomView(getTabView(i));
        }
        // Selected tabs turn their text red and unselected tabs turn it black. Every position uses
        // the first icon, and with three tabs the cases for positions 3 and 4 are never reached.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    case 1:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    case 2:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    case 3:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    case 4:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    default:
                        break;
                }

                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tabtext);
                textView.setTextColor(activity.getResources().getColor(R.color.red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    case 1:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    case 2:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    case 3:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    case 4:
                        tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(tabIcons[0]);
                        break;
                    default:
                        break;
                }

                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tabtext);
                textView.setTextColor(activity.getResources().getColor(R.color.black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //延迟选中第一个Tab
        if (tab_layout.getTabCount() > 0) {
            // The first tab is selected 100 ms later through postDelayed. The non-zero tab count
            // check ensures getTabAt(0) exists when the runnable is queued.
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
    }

    /**
     * 设置Tab样式
     */
    public View getTabView(int position) {
        // Inflates the custom tab view for one position, with the icon and title taken from the
        // parallel arrays at that index. Position 0 starts with red text to match the tab selected
        // first. The view is inflated without a parent, so layout parameters from its root element
        // are not applied.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_country_work_icon, null);

        ImageView iv = (ImageView) v.findViewById(R.id.tabicon);
        TextView tv = (TextView) v.findViewById(R.id.tabtext);
        iv.setBackgroundResource(tabIcons[position]);
        tv.setText(tabTitles[position]);
        if (position == 0) {
            tv.setTextColor(v.getResources().getColor(R.color.red));
        }

        return v;
    }


    /**************乡村招聘RecyclerView*************/
    private void fillItem12(BaseViewHolder helper, Rows n) {
    }

    /**************乡村寸志*************/
    private void fillItem13(BaseViewHolder helper, CunZhiEntity n) {
        // Binds the village-chronicle block: a horizontal strip of five labels, a vertical list of
        // months, and a nested CountryAdapter showing the block's rows. The strip is rebuilt after
        // removeAllViews on every bind. Label i shows i plus the constant in the code, and the
        // label at index 2 starts highlighted with a visible arrow, a red centre line and red
        // text.
        HorizontalScrollView view1 = helper.getView(R.id.scrollView);
        LinearLayout scrollView_contain = helper.getView(R.id.scrollView_contain);
        RecyclerView recyclerview_month = helper.getView(R.id.recyclerview_month);
        RecyclerView recyclerview_content = helper.getView(R.id.recyclerview_content);

        scrollView_contain.removeAllViews();
        for (int i = 0; i < 5; i++) {
            final View v = LayoutInflater.from(activity).inflate(R.layout.item_country_cunzhi_horizontal_child, null);
            //箭头
            ImageView iv_arrow = (ImageView) v.findViewById(R.id.iv_arrow);
            //中心线
            View center_line = (View) v.findViewById(R.id.center_line);
            //标题
            TextView txt_title = (TextView) v.findViewById(R.id.txt_title);
            txt_title.setText((i + 2016) + "");
            //选中状态
            if (i == 2) {
                iv_arrow.setVisibility(View.VISIBLE);
                center_line.setBackgroundColor(activity.getResources().getColor(R.color.red));
                txt_title.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                iv_arrow.setVisibility(View.INVISIBLE);
                center_line.setBackgroundColor(activity.getResources().getColor(R.color.color_line));
                txt_title.setTextColor(activity.getResources().getColor(R.color.color_999999));
            }

            scrollView_contain.addView(v);

            // A click first resets every label in the strip to the unselected look. It then
            // highlights this label's own arrow, line and title, which the listener captured from
            // its loop iteration, and reports the label's text to cunZhiInterface when one is set.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选中状态
                    for (int i = 0; i < scrollView_contain.getChildCount(); i++) {
                        View view = scrollView_contain.getChildAt(i);
                        //箭头
                        ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
                        //中心线
                        View center_line = (View) view.findViewById(R.id.center_line);
                        //标题
                        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);

                        iv_arrow.setVisibility(View.INVISIBLE);
                        center_line.setBackgroundColor(activity.getResources().getColor(R.color.color_line));
                        txt_title.setTextColor(activity.getResources().getColor(R.color.color_999999));
                    }
                    iv_arrow.setVisibility(View.VISIBLE);
                    center_line.setBackgroundColor(activity.getResources().getColor(R.color.red));
                    txt_title.setTextColor(activity.getResources().getColor(R.color.red));
                    if (cunZhiInterface != null) {
                        cunZhiInterface.update(txt_title.getText().toString());
                    }
                }
            });
        }

        // Twelve month entries, listed from 12月 down to 1月.
        List<String> listMonth = new ArrayList<>();
        for (int i = 12; i > 0; i--) {
            listMonth.add(i + "月");
        }
        recyclerview_month.setLayoutManager(new LinearLayoutManager(activity));
        recyclerview_month.setAdapter(new MyCunZhiMonthRecyclerViewAdapter(listMonth));

        recyclerview_content.setLayoutManager(new LinearLayoutManager(activity));
        List<HomeMultiItemEntity> data = new ArrayList<>();
        // The rows are shown through a nested CountryAdapter with the same type mapping. The data
        // list is filled after the adapter is built, and notifyDataSetChanged publishes it. The
        // nested adapter gets no setActivity call, and fillItem18 does not read the activity
        // field.
        final CountryAdapter adapter = new CountryAdapter(data);
        data.addAll(n.getRows());
        recyclerview_content.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The click handler casts the clicked item to CunZhiEntity.Rows and opens the detail
        // screen with its id and the string 3, so every row in this list must be of that class.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CunZhiEntity.Rows row = (CunZhiEntity.Rows) adapter.getItem(position);
                UiNavigateUtil.startCountryNewDetailActivity(activity, row.getId(), "3");
            }
        });
    }

    /**
     * Optional listener told which strip label was chosen in fillItem13; while it is null, label
     * clicks only move the highlight.
     */
    CunZhiInterface cunZhiInterface;

    /**
     * Receives the text of the label selected in the chronicle strip.
     */
    public interface CunZhiInterface {
        void update(String time);
    }

    public void setCunZhiInterface(CunZhiInterface cunZhiInterface) {
        this.cunZhiInterface = cunZhiInterface;
    }

    /**
     * Chronicle entry (type 18): the content, and the creation date string exactly as received,
     * without timestamp formatting.
     */
    private void fillItem18(BaseViewHolder helper, CunZhiEntity.Rows row) {
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView txt_time = helper.getView(R.id.txt_time);

        txt_content.setText(row.getContent());
        txt_time.setText(row.getCreateDate());
    }

    /**
     * Shared binder for types 14, 15 and 16, which differ only in their pictures. Type 14 has
     * none, 15 loads the whole title file path as one picture, and 16 splits it on commas into up
     * to three slots. The shared parts are the author avatar and name (falling back to userName),
     * title, formatted creation date, like and comment counts with action words for zero, the like
     * icon from getHasLiked(), the liker summary and up to four comments.
     */
    private void fillItemCountryAll(int ITEMTYPE, BaseViewHolder helper, final CountryAllEntity.Rows item) {
        CircleImageView icon_head = (CircleImageView) helper.getView(R.id.image_source);
        GlideUtil.with(item.getHeadImgUrl(), icon_head);

        TextView txt_name = helper.getView(R.id.text_source);
        if (StringUtils.isEmpty(item.getUserName())) {
            txt_name.setText(userName);
        } else {
            txt_name.setText(item.getUserName());
        }

        TextView text_title = (TextView) helper.getView(R.id.text_title);
        text_title.setText(item.getTitle());

        TextView txt_time = helper.getView(R.id.txt_date);
        txt_time.setText(DateUtil.getTimestampString(item.getCreateDate()));

        TextView txt_guanzhu = helper.getView(R.id.txt_guanzhu);
        txt_guanzhu.setText("关注度" + "  " + 1.2 + "万");

        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        text_dianzan.setText(item.getLikeNo() == 0 ? "点赞" : item.getLikeNo() + "");

        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        text_pinglun.setText(item.getCommentNo() == 0 ? "评论" : item.getCommentNo() + "");

        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);

        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        if (item.getHasLiked() == 1) {
            Drawable drawableLeftRed = activity.getResources().getDrawable(R.mipmap.dianzan_red);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRed, null, null, null);
        } else {
            Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.dianzan);
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

        if (ITEMTYPE == 15) {
            ImageView image_view = (ImageView) helper.getView(R.id.image_view);
            GlideUtil.with(item.getTitlefilepath(), image_view);
        } else if (ITEMTYPE == 16) {
            ImageView image_view1 = (ImageView) helper.getView(R.id.image_view1);
            ImageView image_view2 = (ImageView) helper.getView(R.id.image_view2);
            ImageView image_view3 = (ImageView) helper.getView(R.id.image_view3);
            if (!TextUtils.isEmpty(item.getTitlefilepath())) {
                String[] urls = item.getTitlefilepath().split(",");
                int len = urls.length;

                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(urls[0]), image_view1);
                }

                if (len > 1) {
                    GlideUtil.with(UriUtil.checkUri(urls[1]), image_view2);
                }

                if (len > 2) {
                    GlideUtil.with(UriUtil.checkUri(urls[2]), image_view3);
                }
            }
        }

        TextView txt_zantotal = helper.getView(R.id.txt_zantotal);
        if (item.getLikeNames() != null && item.getLikeNames().size() > 0) {
            txt_zantotal.setVisibility(View.VISIBLE);

            // At most five liker names are joined with 、 and no trailing separator, and 等 is
            // inserted only when the like total is above 5. Names A, B and C with likeNo 3 give
            // A、B、C3人觉得赞, while six names with likeNo 8 give the first five names followed by
            // 等8人觉得赞.
            StringBuilder sb = new StringBuilder();
            int num = 5;
            if (item.getLikeNames().size() <= 5) {
                num = item.getLikeNames().size();
            }
            for (int i = 0; i < num; i++) {
                if (i == num - 1) {
                    sb.append(item.getLikeNames().get(i));
                } else {
                    sb.append(item.getLikeNames().get(i) + "、");
                }
            }
            if (item.getLikeNo() > 5)
                sb.append("等" + item.getLikeNo() + "人觉得赞");
            else
                sb.append(item.getLikeNo() + "人觉得赞");
            txt_zantotal.setText(sb.toString());
        } else {
            txt_zantotal.setVisibility(View.GONE);
        }

        // Up to four comments are inflated after the container is cleared. A comment whose parent
        // user name is non-empty and not the text null uses the two-name reply layout with
        // commenter, replied-to user and text; any other comment uses the one-name layout. Comment
        // text is prefixed with a full-width colon. A null comment list leaves the container as
        // the previous binding left it.
        if (item.getComments() != null) {
            LinearLayout ll_comments_contain = helper.getView(R.id.ll_comments_contain);
            ll_comments_contain.removeAllViews();
            for (int i = 0; i < item.getComments().size() && i < 4; i++) {
                if (!TextUtils.isEmpty(item.getComments().get(i).getParentUserName()) && !"null".equals(item.getComments().get(i).getParentUserName())) {
                    View v = LayoutInflater.from(activity).inflate(R.layout.item_comment_two, null);
                    //人名1
                    TextView txt_people1 = v.findViewById(R.id.txt_people1);
                    txt_people1.setText(item.getComments().get(i).getUserName());
                    //人名2
                    TextView txt_people2 = v.findViewById(R.id.txt_people2);
                    txt_people2.setText(item.getComments().get(i).getParentUserName());
                    //评论内容
                    TextView txt_commentcontent = v.findViewById(R.id.txt_commentcontent);
                    txt_commentcontent.setText("：" + item.getComments().get(i).getContent());
                    ll_comments_contain.addView(v);
                } else {
                    View v = LayoutInflater.from(activity).inflate(R.layout.item_comment_one, null);
                    //人名
                    TextView txt_people1 = v.findViewById(R.id.txt_people1);
                    txt_people1.setText(item.getComments().get(i).getUserName());
                    //评论内容
                    TextView txt_people2 = v.findViewById(R.id.txt_commentcontent);
                    txt_people2.setText("：" + item.getComments().get(i).getContent());

                    ll_comments_contain.addView(v);
                }
            }
        }
    }

    /**
     * WebViewIntent.ScanInterface requires these five callbacks because this adapter is passed to
     * every WebViewIntent it creates. All five are empty, so any call routed through them does
     * nothing here.
     */
    @Override
    public void scanCallBack() {

    }

    @Override
    public void smallVideoCallBack() {

    }

    @Override
    public void createVoteCallBack() {

    }

    @Override
    public void cancleActivity() {

    }

    @Override
    public void setTitle(String title) {

    }

    /**
     * Binds an expandable list over the static CountryAppearanceFragment.arrayListHome rather than
     * over the bound item. Group clicks return false, so the list's default expand and collapse
     * still happen, while child clicks return true and are consumed with no action. The expand
     * listener collapses every other group, so at most one group stays open; it reads the static
     * list's size at expand time.
     */
    private void fillItem28(BaseViewHolder helper, homeProEntity item) {
        ExpandableListView expandableListView = (ExpandableListView) helper.getView(R.id.expend_list);
        expandableListView.setAdapter(new MyExtendableListViewAdapter(CountryAppearanceFragment.arrayListHome));

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        //只保留一个分组展开
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = CountryAppearanceFragment.arrayListHome.size();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * 设置时间
     */
    public void setTimeLen(uiStandardGSYVideoPlayer timeLen, String time) {
        // Shows a formatted duration on the player when timeMatch accepts the text: the value is
        // parsed as a long and formatted by DateUtil.formatTimeS. Rejected text, such as "0" or an
        // empty string, hides the text_times view and clears the player's length.
        if (timeMatch(time)) {//不为空
            Log.i("tag", "time = " + time);
            String finalTime = DateUtil.formatTimeS(Long.parseLong(time));
            timeLen.setTimeLen(finalTime, true);
        } else {
            timeLen.findViewById(R.id.text_times).setVisibility(View.GONE);
            timeLen.setTimeLen("", false);
        }
    }

    /**
     * 检验时间
     */
    public boolean timeMatch(String time) {
        // Accepts only non-empty text that StringUtils.isInteger accepts and that is not exactly
        // "0". The zero test compares text, not numeric value, so only the one-character string 0
        // is rejected by it.
        if (!StringUtils.isEmpty(time)) {
            if (StringUtils.isInteger(time)) {
                if (!"0".equals(time)) {
                    return true;
                }
            }
        }
        return false;
    }
}
