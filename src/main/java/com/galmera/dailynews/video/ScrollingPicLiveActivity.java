/*
 * Shows a live broadcast page: a header that either plays a live or replay stream or shows a
 * blurred cover image, a three-tab pager of LiveFragment pages, scrolling bullet comments drawn
 * over the header, and a bottom comment box. onCreate reads the intent extras, builds the views
 * and tabs, then requests the broadcast detail. The detail response picks the stream URL, fills
 * the intro text and the like and share counts, and logs the IM client in before joining the two
 * chat rooms. Chat-room messages reach onEventMainThread and, unless they come from the article
 * room, are drawn as bullet comments. onDestroy leaves the rooms named in the intent and releases
 * the bullet view and all video players.
 */
package com.galmera.dailynews.video;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.popmenu.utils.DensityUtils;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.LivePagerAdapter;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.entity.LiveEntity;
import com.galmera.dailynews.view.MarqueeTextView;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.BlurTransformation;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集直播页面
 */

public class ScrollingPicLiveActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Tab columns built in loadColumn; the same list object is handed to the pager adapter, so
     * adding to it and notifying the adapter updates the tabs.
     */
    private ArrayList<Colum> colums;
    private ViewPager view_pager;
    private LivePagerAdapter adapter;
    /**
     * One LiveFragment per column, in the same order as colums; this list is also shared with the
     * adapter, and index 1 is the chat-room tab that checkComment appends to.
     */
    private ArrayList<LiveFragment> fragments;
    private TabLayout tab_layout;
    /**
     * Reused scratch holder, rebuilt around a tab's custom view whenever a tab is styled.
     */
    ViewHolder holder;
    private uiStandardGSYVideoPlayer video_player;
    private ImageView img_share, img_cover, img_cover_bg;
    private RelativeLayout ll_head;
    private LinearLayout ll_remark, ll_living;
    private TextView txt_zhankai, txt_remark, txt_date, txt_renqi;
    private MarqueeTextView textview_comment_desc;
    private MarqueeTextView text_title;
    private ImageView image_zan, image_share;
    private TextView text_share_volume;
    /**
     * Broadcast id from the intent extra "ID"; it is used for the detail request, click counting,
     * likes, sharing and comment posting.
     */
    private String newId;
    /**
     * url is the cover image address when modality is not 0, and the stream address once
     * loadDetail has run; imRoomId and articleImRoomId are the room ids passed in the intent.
     */
    private String title, url, imRoomId, articleImRoomId;
    /**
     * Numeric chat-room ids parsed from the detail response; they stay 0 until that response
     * arrives with non-empty ids.
     */
    private long imRoomIdl, articleImRoomIdl;
    private CommonPresenter commonPresenter;
    /**
     * Broadcast detail from loadDetail; it is null until that request succeeds.
     */
    private LiveEntity newDetail;
    private PopupWindow popupWindow;
    private int modality;
    private int liveType;
    DanmakuView danmakuView;
    /**
     * Returns an empty collection, so the bullet view starts with no comments and is filled only
     * through addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    DanmakuContext danmakuContext;
    /**
     * Becomes true once the bullet view reports it is prepared and has been started.
     */
    boolean showDanmaku;
    LinearLayout layout_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds false while the base class's
        // onCreate runs.
        this.isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_scrolling);
        newId = getIntent().getStringExtra("ID");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // modality defaults to 1, which takes the cover-image branch in initView; liveType also
        // defaults to 1.
        modality = getIntent().getIntExtra("modality", 1);
        imRoomId = getIntent().getStringExtra("imRoomId");
        articleImRoomId = getIntent().getStringExtra("articleImRoomId");
        liveType = getIntent().getIntExtra("liveType", 1);
        if (modality == 0) {
            // For modality 0 there is no cover image, so url is cleared; playback then waits for
            // loadDetail to supply the stream address instead of onResume using the intent value.
            url = "";
        }
        commonPresenter = new CommonPresenter(this);
        // initView must run first: it creates colums, fragments, the adapter and the views that
        // loadColumn and initViewEvent use.
        initView();
        loadColumn();
        initViewEvent();
        loadDetail(newId);
        //上传一次点击量
        commonPresenter.liveClickCount(newId);
        // Registers this activity for IM events so onEventMainThread receives chat-room messages;
        // it is undone in onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onPause() {
        if (video_player != null) {
            video_player.onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume sets the player up again from url and starts it, so playback restarts after
        // onPause paused it; an empty url (modality 0 before the detail arrives) skips this.
        if (video_player != null && !TextUtils.isEmpty(url)) {
            video_player.setUp(url, true, "");
            video_player.startPlayLogic();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ids come from the intent strings; Long.parseLong throws NumberFormatException if a
        // non-empty id is not a plain number.
        if (!StringUtils.isEmpty(imRoomId))
            ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomId), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        if (!StringUtils.isEmpty(articleImRoomId))
            ChatRoomManager.leaveChatRoom(Long.parseLong(articleImRoomId), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        JMessageClient.unRegisterEventReceiver(this);
        // danmakuView is created in initView, which always runs in onCreate, so it is set here.
        danmakuView.release();
        GSYVideoManager.releaseAllVideos();
    }

    private void initView() {
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        colums = new ArrayList<>();
        tab_layout = (TabLayout) this.findViewById(R.id.tab_layout);
        view_pager = (ViewPager) this.findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        adapter = new LivePagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh true the tabs are rebuilt from the adapter's titles whenever the
        // adapter reports a change.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected style: larger text size, fake bold and the selected colour;
                // onTabUnselected reverses all three.
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    // getDimensionPixelSize returns pixels, but setTextSize with one argument
                    // reads the value as sp.
                    holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_7));
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(true);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_6));
                    TextPaint tp = holder.tab_item_text.getPaint();
                    tp.setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        image_zan = (ImageView) findViewById(R.id.image_zan);
        // The like button is hidden from the start; zanClick runs only if it is made visible
        // again.
        image_zan.setVisibility(View.GONE);
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zanClick(v);
            }
        });
        text_share_volume = (TextView) findViewById(R.id.text_share_volume);
        image_share = (ImageView) findViewById(R.id.image_share);
        img_share = (ImageView) findViewById(R.id.img_share);
        image_share.setVisibility(View.VISIBLE);
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharedDlg();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharedDlg();
            }
        });
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        ll_living = (LinearLayout) findViewById(R.id.ll_living);
        video_player = (uiStandardGSYVideoPlayer) findViewById(R.id.video_player);
        // Turns off the player's touch gestures and shows its rotate control; the fullscreen
        // button below opens a window-level fullscreen player.
        video_player.setIsTouchWiget(false);
        video_player.showRotate();
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_player.startWindowFullscreen(ScrollingPicLiveActivity.this, true, true);
            }
        });
        if (liveType == 1) {// 隐藏进度条
            video_player.hideProgress();
        }

        textview_comment_desc = (MarqueeTextView) findViewById(R.id.textview_comment_desc);
        textview_comment_desc.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));
        text_title = (MarqueeTextView) findViewById(R.id.text_title);
        ll_head = (RelativeLayout) findViewById(R.id.ll_head);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        txt_zhankai = (TextView) findViewById(R.id.txt_zhankai);
        txt_renqi = (TextView) findViewById(R.id.txt_renqi);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_date = (TextView) findViewById(R.id.txt_date);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        img_cover_bg = (ImageView) findViewById(R.id.img_cover_bg);
        // Built in code with the application context rather than declared in the layout; it is
        // added to ll_head further down.
        danmakuView = new DanmakuView(ContextUtil.getContext());
        danmakuView.setVisibility(View.VISIBLE);
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // prepare below finishes asynchronously; starting the view only inside this
                // callback keeps start from running before preparation is done.
                showDanmaku = true;
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        danmakuContext = DanmakuContext.create();
        danmakuContext.setScrollSpeedFactor(1.0f);//弹幕速度
        danmakuView.prepare(parser, danmakuContext);
        text_title.setText(title);
        // For modality 0 the player is shown and the covers hidden; any other value shows the
        // sharp cover and a blurred copy behind it, both loaded from url, and hides the player and
        // the live badge.
        if (modality == 0) {// 视频,直播时无封面图
            img_cover.setVisibility(View.GONE);
            img_cover_bg.setVisibility(View.GONE);
            video_player.setVisibility(View.VISIBLE);
        } else {
            img_cover.setVisibility(View.VISIBLE);
            img_cover_bg.setVisibility(View.VISIBLE);
            GlideUtil.with(url, img_cover);
            Glide.with(img_cover_bg.getContext())
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))) //设置高斯模糊，第一个参数为模糊半径,第二个为图片缩放比例
                    .into(img_cover_bg);
            video_player.setVisibility(View.GONE);
            ll_living.setVisibility(View.GONE);
        }
        // The bullet view is attached to the header later through a posted task, so it is added
        // after the current initialisation pass.
        ll_head.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_head.addView(danmakuView);
            }
        }, 100);
    }

    /**
     * Sends the like request, then flips the local flag and the button state at once without
     * waiting for the result; newDetail must already be loaded.
     */
    private void zanClick(final View v) {
        commonPresenter.clickZan(newId, "1");
        if (newDetail.getIsAgreeByMe() == 0) {//未点赞
            // 本地修改数据
            newDetail.setIsAgreeByMe(1);
            image_zan.setSelected(true);
        } else {
            newDetail.setIsAgreeByMe(0);
            image_zan.setSelected(false);
        }
    }

    /**
     * Builds the three fixed tabs: id "1" carries the article room id, id "2" the chat room id,
     * and id "3" has no room id (null).
     */
    private void loadColumn() {
        Colum colum1 = new Colum();
        colum1.setName("直播间");
        colum1.setId("1");
        colum1.setMannerId(articleImRoomId);
        colums.add(colum1);
        Colum colum2 = new Colum();
        colum2.setName("聊天室");
        colum2.setId("2");
        colum2.setMannerId(imRoomId);
        colums.add(colum2);
        Colum colum3 = new Colum();
        colum3.setName("活动区");
        colum3.setId("3");
        colums.add(colum3);
        initColoumFragment(colums);
    }

    /**
     * Recreates one fragment per column, passing the column name, column id, broadcast id and room
     * id, then styles each tab's custom view.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (Colum colum : colums) {
            LiveFragment allFragment;
            allFragment = LiveFragment.newInstance(colum.getName(), colum.getId(), newId, colum.getMannerId());
            fragments.add(allFragment);
        }
        // After this notification the TabLayout, linked with autoRefresh, has one tab per
        // fragment, so getTabAt(i) in the loop below finds a tab for each column.
        adapter.notifyDataSetChanged();
        if (tab_layout.getTabCount() > 0) {
            // Selecting tab 0 is posted rather than run directly, so it happens after the tab
            // views set up below are in place.
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.item_service_title_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            // The first tab gets the selected style at once, matching onTabSelected, so it looks
            // right before the posted selection runs.
            if (i == 0) {
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_7));
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(true);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
            } else {
                holder.tab_item_text.setSelected(false);
                holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_6));
                TextPaint tp = holder.tab_item_text.getPaint();
                tp.setFakeBoldText(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }
        }
    }

    /**
     * Looks up the title TextView in a tab's custom view; when the tab has no custom view the
     * field stays null, which the tab listeners check before styling.
     */
    class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View tabView) {
            if (tabView != null) {
                tab_item_text = (TextView) tabView.findViewById(R.id.tab_item_text);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK, which needs it to finish share and login flows
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the share text from the remarks: HTML is turned into text, every whitespace character
     * is removed and the result is cut to 50 characters; e.g. 80 characters after cleaning become
     * the first 50.
     */
    private void showSharedDlg() {
        if (newDetail == null || newDetail == null) {
            return;
        }
        String content = newDetail.getRemarks();
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            content = StringUtils.Html2Text(content);
            // Each alternative matches whitespace, so replaceAll drops all spaces, tabs, carriage
            // returns and newlines.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
            if (content.length() > 50) {
                content = content.substring(0, 50);
            }
        }
        // The share link carries the broadcast id, the current business user id and the modality
        // as query values.
        initSharedDlg(newId, "1", newDetail.getTitle(), content,
                newDetail.getImgUrl(), String
                        .format("http://news.example/hotnews/code/shareVideo.html?id=%s&userId=%s&modality=%s", newId, LoginKeyUtil.getBizUserId(), "" + modality));
        Common.setUser_list(6002, new ArrayList<>());

        // Opens the share dialog set up by initSharedDlg; both calls come from the base activity.
        showShareLocal();
    }

    private void initViewEvent() {
        // Toggles the intro panel: when visible it is hidden and the label offers to expand it,
        // otherwise it is shown and the label offers to collapse it, with a matching icon.
        txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_remark.getVisibility() == View.VISIBLE) {
                    txt_zhankai.setText("展开简介");
                    Drawable drawable = getResources().getDrawable(R.mipmap.zhankai);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set first.
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                    ll_remark.setVisibility(View.GONE);
                } else {
                    txt_zhankai.setText("收起简介");
                    Drawable drawable = getResources().getDrawable(R.mipmap.shouqi);
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                    ll_remark.setVisibility(View.VISIBLE);
                }
            }
        });
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The marquee text read from the cache under "commentTips" becomes the hint of the
                // comment box.
                showBottomPopWin(textview_comment_desc.getText().toString());
            }
        });
    }

    /**
     * 自定义底部评论弹框
     */
    private void showBottomPopWin(String hint) {
        // Builds a full-screen focusable popup with an input, a close view and a send button;
        // focus lets the keyboard type into the EditText.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable_pop, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        View close = contentView.findViewById(R.id.close_view);
        final EditText edit_text = (EditText) contentView.findViewById(R.id.edit_text);
        TextView btn_release = (TextView) contentView.findViewById(R.id.btn_release);
        edit_text.setHint(hint);
        // The keyboard is requested after a short delay, once the popup and its EditText are on
        // screen.
        edit_text.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(edit_text);
            }
        }, 50);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is cleared after every send attempt, including ones rejected by
                // checkComment, and the popup stays open.
                checkComment(edit_text.getText().toString());
                edit_text.setText("");
            }
        });
        popupWindow.showAtLocation(text_title, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Checks in order: user logged in, user name set (empty or the literal text "null" counts as
     * unset), then non-empty text; the first failing check shows a prompt and stops.
     */
    private void checkComment(String commentContent) {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        } else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else {
            if (TextUtils.isEmpty(commentContent)) {
                ToastUtil.show("说点什么呢？");
            } else {
                // Uses the numeric chat-room id from the detail response; the message is created
                // and posted to the server only when a conversation exists for that id.
                Conversation conv = JMessageClient.getChatRoomConversation(imRoomIdl);
                if (conv != null) {
                    conv.createSendTextMessage(commentContent);
                    sendMessageByService(newId, commentContent);
                }
                // The text is always appended to the chat-room tab (index 1) once the checks pass,
                // even when no conversation was found.
                fragments.get(1).addMsg(commentContent);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    /**
     * Posts the comment to the server with the broadcast id; a null id shows a toast and sends
     * nothing, and success reports that the comment awaits review.
     */
    public void sendMessageByService(String coreContentId, String commentContent) {
        HashMap<String, String> params = new HashMap<>();
        if (coreContentId == null) {
            Toast.makeText(this, "coreContentI=null", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("coreContentId", coreContentId);
        params.put("commentContent", commentContent);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Toast.makeText(ScrollingPicLiveActivity.this, "发送成功！审核中", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(String errorString) {
                Toast.makeText(ScrollingPicLiveActivity.this, "" + errorString, Toast.LENGTH_SHORT).show();
            }
        };
        httpProxy.liveComment(params, callback);
    }


    /**
     * Requests the broadcast detail, then fills the intro, date, view count, share count and like
     * state, picks and starts the stream, and logs the IM client in to join both rooms.
     */
    private void loadDetail(String newId) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object1 = new JSONObject(jsonData);
                    // getJSONObject throws when "data" is missing or is not an object; the outer
                    // catch then prints the trace and nothing on the page changes.
                    if (object1.getJSONObject("data") == null) {
                        ToastUtil.show(object1.getString("message"));
                    } else {
                        Gson gson = new Gson();
                        LiveEntity tmp = gson.fromJson(object1.getJSONObject("data").toString(), new TypeToken<LiveEntity>() {
                        }.getType());

                        newDetail = tmp;
                        txt_remark.setText(tmp.getRemarks());
                        txt_date.setText(DateUtil.getTimestampString(tmp.getUpdateDate()));
                        txt_renqi.setText(CountUtil.judge(tmp.getClickCount()));
                        // The share count stays hidden when it is 0.
                        if (tmp.getShareCount() > 0) {
                            text_share_volume.setText(tmp.getShareCount() + "");
                            text_share_volume.setVisibility(View.VISIBLE);
                        }
                        if (newDetail.getIsAgreeByMe() == 1) {//点赞
                            image_zan.setSelected(true);
                        } else {
                            image_zan.setSelected(false);
                        }
                        try {
                            // Status 1 plays the m3u8 address; any other status plays the first
                            // entry of the comma-separated backup list, e.g. "a.mp4,b.mp4" gives
                            // "a.mp4"; if that throws (such as a null list) the m3u8 address is
                            // used instead.
                            if (tmp.getStatus() == 1)
                                url = tmp.getM3u8Url();
                            else
                                url = tmp.getBackUrl().split(",")[0];
                        } catch (Exception e) {
                            url = tmp.getM3u8Url();
                        }
                        // Starts playback only when no play is already in progress, so a stream
                        // started by onResume is not restarted.
                        if (!TextUtils.isEmpty(url) && !video_player.isInPlayingState()) {
                            video_player.setUp(url, true, "");
                            video_player.startPlayLogic();
                        }
                        if (!StringUtils.isEmpty(tmp.getImRoomId())) {
                            imRoomIdl = Long.parseLong(tmp.getImRoomId());
                        }
                        if (!StringUtils.isEmpty(tmp.getArticleImRoomId())) {
                            articleImRoomIdl = Long.parseLong(tmp.getArticleImRoomId());
                        }
                        // A guest registers with the device id as both user name and password and
                        // then logs in; the register result is ignored, so login is attempted
                        // either way.
                        if (!LoginKeyUtil.isLogin()) {
                            final String deviceId = MessageUtil.getDeviceId(ScrollingPicLiveActivity.this);
                            JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                                @Override
                                public void gotResult(int i, final String s) {
                                    JMessageClient.login(deviceId, deviceId, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            // Each room is left and then entered again using the
                                            // numeric ids parsed above; all four results are
                                            // ignored.
                                            ChatRoomManager.leaveChatRoom(imRoomIdl, new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {

                                                }
                                            });
                                            ChatRoomManager.leaveChatRoom(articleImRoomIdl, new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {

                                                }
                                            });
                                            ChatRoomManager.enterChatRoom(imRoomIdl, new RequestCallback<Conversation>() {
                                                @Override
                                                public void gotResult(int i, String s, Conversation conversation) {
                                                }
                                            });
                                            ChatRoomManager.enterChatRoom(articleImRoomIdl, new RequestCallback<Conversation>() {
                                                @Override
                                                public void gotResult(int i, String s, Conversation conversation) {
                                                }
                                            });
                                        }
                                    });
                                }
                            });

                        } else {
                            // A logged-in user signs in with the business user id minus its
                            // hyphens as both user name and password, e.g. "ab-12-cd" becomes
                            // "ab12cd", then leaves and re-enters both rooms.
                            JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    ChatRoomManager.leaveChatRoom(imRoomIdl, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {

                                        }
                                    });
                                    ChatRoomManager.enterChatRoom(imRoomIdl, new RequestCallback<Conversation>() {
                                        @Override
                                        public void gotResult(int i, String s, Conversation conversation) {

                                        }
                                    });

                                    ChatRoomManager.leaveChatRoom(articleImRoomIdl, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {

                                        }
                                    });
                                    ChatRoomManager.enterChatRoom(articleImRoomIdl, new RequestCallback<Conversation>() {
                                        @Override
                                        public void gotResult(int i, String s, Conversation conversation) {

                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String errorString) {
            }
        };
        httpProxy.getLiveDetail(newId, callback);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network the refresh is ended at once with a toast; otherwise nothing is done
        // here.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Page counter for pull-up loading; it starts at 1 and is raised only in onPullUpToRefresh.
     */
    private int pageCount = 1;
    private int pageTotal;//记录请求获得的pagetotal

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else {
            // With pageCount at or above pageTotal the user is told everything is loaded;
            // otherwise the counter moves to the next page.
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部内容");
                refreshView.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                pageCount++;
            }
        }
    }


    /**
     * Creates a right-to-left scrolling comment: white, 16 sp text, padding 5, timed at the view's
     * current time so it appears at once; withBorder adds a green border.
     */
    private void addDanmaku(String content, boolean withBorder) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.textSize = DensityUtils.sp2px
                (16);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());
        if (withBorder) {
            danmaku.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmaku);

    }

    /**
     * Runs on the main thread for chat-room messages; messages from the article room end the loop,
     * and others are drawn only when DateUtil.getIsOneMinite accepts their creation time and the
     * bullet view is prepared.
     */
    public void onEventMainThread(final ChatRoomMessageEvent event) {
        List<Message> msgs = event.getMessages();
        for (Message msg : msgs) {
            if (msg.getTargetInfo() instanceof ChatRoomInfo) {
                ChatRoomInfo chatRoomInfo = (ChatRoomInfo) msg.getTargetInfo();
                if (chatRoomInfo.getRoomID() == articleImRoomIdl) {
                    return;
                }
            }
            if (DateUtil.getIsOneMinite(msg.getCreateTime()) && danmakuView.isPrepared()) {
                // The cast assumes a text message; the text is read as JSON and its "content"
                // field is what gets drawn.
                String text = ((TextContent) msg.getContent()).getText();
                //这里需要使用Json解析
                String content = jsonToString(text);
                addDanmaku(content, false);
            }
        }
    }

    /**
     * Returns the "content" field of the JSON text, or "" when the text is not valid JSON or has
     * no such field.
     */
    public String jsonToString(String json) {
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            content = jsonObject.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public void onBackPressed() {
        // When the player is in window fullscreen, back only leaves fullscreen and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
