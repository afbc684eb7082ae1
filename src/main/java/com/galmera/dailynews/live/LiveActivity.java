/*
 * Plays one live stream, chosen by the "ID" intent extra, and shows its comments. onCreate binds
 * the views and then sends two requests through one HttpProxy. The detail callback sets the title
 * and, when an m3u8 URL is present, starts the GSY player. The comment callback refills the shared
 * commnets list that the NewsDetailAdapter draws. A comment is typed in a BottomDialog; releasing
 * it inserts a local row at the top, posts it and reloads the list. Likes on the live and on
 * single comments go out as requests whose results are mostly ignored, and onBackPressed leaves
 * landscape before it releases the player.
 */
package com.galmera.dailynews.live;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.live.entity.Live;
import com.galmera.dailynews.ui.ydmain.BizEntity.LiveDetail;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.view.MarqueeTextView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends BasicActivity {

    public static final String TRANSITION = "TRANSITION";
    public static final String IMG_TRANSITION = "IMG_TRANSITION";

    private String TAG = "NewsPlayerActivity";

    private StandardGSYVideoPlayer video_player;
    private OrientationUtils orientationUtils;
    private boolean isTransition;
    private Transition transition;

    private HttpProxy httpProxy;
    private Live live;

    private String newId;
    private TextView live_title;
    private MarqueeTextView textview_comment_desc;

    private View layout_comment;
    private TextView text_comment_volume;
    private ImageView image_collect;

    //详情
    private TextView text_source;
    private TextView text_fans_volume;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private TextView btn_follow;
    private ImageView image_portrait;
    private ImageView zan;
    private View like_like;
    private View like_unlike;

    private RecyclerView recycler_view;

    private TextView pj;

    /**
     * The adapter is built on this exact list instance, so loadComments and checkComment change it
     * in place instead of assigning a new list.
     */
    private List<NewDetailMultiItemEntity> commnets;
    private SuperLikeLayout super_like_layout_comment;
    //点赞效果加载
    private BitmapProvider.Provider superLikeProvider;

    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private BottomDialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        // The same id is sent as coreLiveId for the live, comment and like requests, and as
        // coreContentId for the collect and comment-like requests.
        newId = getIntent().getStringExtra("ID");

        httpProxy = new HttpProxy();
        live_title = (TextView) findViewById(R.id.live_title);
        textview_comment_desc = (MarqueeTextView) findViewById(R.id.textview_comment_desc);
        // The marquee shows whatever text is cached under the "commentTips" key.
        textview_comment_desc.setText(CacheManager.getInstance().readNewByPageFlag("commentTips"));
        // like_like is looked up here because initFansTitle attaches its click listener and
        // anaimateZan reads its position; without this lookup that listener call would hit a null
        // view.
        like_like = findViewById(R.id.like_like);
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);
        // initLike must follow the lookup of super_like_layout_comment because it installs the
        // bitmap provider on that layout.
        initLike();
        initVideoPlayer();
        initCommentUI();
        initFansTitle();
        initBottom();
        initDialog();

        // Both requests are sent last because their callbacks write into the title, player, source
        // and comment views bound above.
        loadDetail(newId);
        loadComments(newId);
    }

    /**
     * Builds the provider that supplies the like animation with three image sets: nine emoji
     * images, ten digit images in order from 0 to 9, and three level-word images.
     */
    private void initLike() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        builder.setDrawableArray(new int[]{R.mipmap.emoji_1,
                R.mipmap.emoji_2,
                R.mipmap.emoji_3,
                R.mipmap.emoji_4,
                R.mipmap.emoji_5,
                R.mipmap.emoji_6,
                R.mipmap.emoji_7,
                R.mipmap.emoji_8,
                R.mipmap.emoji_9
        }).setNumberDrawableArray(new int[]{R.mipmap.multi_digg_num_0,
                R.mipmap.multi_digg_num_1,
                R.mipmap.multi_digg_num_2,
                R.mipmap.multi_digg_num_3,
                R.mipmap.multi_digg_num_4,
                R.mipmap.multi_digg_num_5,
                R.mipmap.multi_digg_num_6,
                R.mipmap.multi_digg_num_7,
                R.mipmap.multi_digg_num_8,
                R.mipmap.multi_digg_num_9
        }).setLevelDrawableArray(new int[]{
                R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2,
                R.mipmap.multi_digg_word_level_3
        });
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    private void initBottom() {
        layout_comment = findViewById(R.id.layout_comment);
        text_comment_volume = (TextView) findViewById(R.id.text_comment_volume);
        image_collect = (ImageView) findViewById(R.id.image_collect);

        //添加收藏
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectNews(newId);
                // The icon is selected at once; the collect callback does nothing with the
                // server's answer, so the icon stays selected even if the request fails.
                image_collect.setSelected(true);
            }
        });

        //添加评论
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog("添加评论");
            }
        });
    }

    /**
     * Shows the comment dialog and then opens the soft keyboard on its edit text.
     */
    public void showBottomDialog(String hint) {
        bottomDialog.show();

        // Only a hint other than the default "添加评论" replaces the edit text's hint, with a space
        // appended. Nothing in this class resets the hint, so a custom hint stays for later
        // openings.
        if (!"添加评论".equals(hint))
            bottom_bar_edit_text.setHint(hint + " ");
        // The keyboard request is posted 50 ms after show() rather than being made in the same
        // step.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    public void dismissBottomDialog() {
        // The keyboard is closed before the dialog goes away; the dialog's dismiss listener closes
        // it again for any other way of dismissing.
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    private void collectNews(String newId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                //收藏
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.collectNews(params, callback);
    }

    /**
     * Posts a comment on this live. On success it shows a toast based on the status field, reloads
     * the comments and closes the dialog. On failure it only closes the dialog and shows a network
     * toast, so the row checkComment inserted locally stays in the list.
     */
    private void sendComment(final String commentContent) {
        HashMap<String, String> param = new HashMap<>();
        param.put("coreLiveId", newId);
        param.put("comment", commentContent);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int status = jsonObject.optInt("status");
                    // A status of 200 gives the success toast; any other status shows the server's
                    // message field. A body that is not JSON is ignored, and the reload below
                    // still runs.
                    if (200 == status) {
                        ToastUtil.show("评论成功");
                    } else {
                        ToastUtil.show(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                }

                // Reloading swaps the locally inserted row for the list the server returns.
                loadComments(newId);
                dismissBottomDialog();
            }

            @Override
            public void failure(String s) {
                dismissBottomDialog();
                ToastUtil.show("网络不给例!");
            }
        };

        httpProxy.sendCommentForLive(param, callback);
    }

    private NewsDetailAdapter adapter;

    private void initCommentUI() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        commnets = new ArrayList<>();
        adapter = new NewsDetailAdapter(commnets);
        adapter.setActivity(this);
        recycler_view.setAdapter(adapter);
        // Handles only taps on the like_click child of a comment row; every other child id is
        // ignored.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点赞 赞
                if (view.getId() == R.id.like_click) {
                    Object item = adapter.getItem(position);
                    if (item instanceof NewComents.Rows) {
                        NewComents.Rows row = ((NewComents.Rows) item);
                        // Flips the row's like flag locally, so 1 becomes 0 and 0 becomes 1, and
                        // then sends zanAndcai with flag 1 in both directions.
                        row.setLike(row.getLike() == 1 ? 0 : 1);
                        zanAndcai(1, row.getId());
                        // The position given to the listener is a data index, so the header count
                        // is added back to get the adapter position. With one header, data item 0
                        // is adapter position 1.
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * @param flag  类型
     * @param comId 评论id
     */
    private void zanAndcai(int flag, String comId) {
        // Sends flag as "type", the live id as coreContentId and the comment id as
        // coreContentCommentId. The response is only logged.
        String id = newId;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", flag + "");
        params.put("coreContentId", id);
        params.put("coreContentCommentId", comId);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Logger.i(TAG, jsonData);
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.zanComment(params, callback);
    }

    /**
     * Fetches the live's comments as a JSON array of NewComents.Rows. An empty or null response
     * leaves the current list and counter unchanged.
     */
    private void loadComments(String newId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("coreLiveId", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if(!TextUtils.isEmpty(jsonData))
                {
                    Gson gson = new Gson();
                    List<NewComents.Rows> tmp = gson.fromJson(jsonData,new TypeToken<List<NewComents.Rows>>() {
                    }.getType());
                    // Cleared and refilled in place because the adapter reads this same list.
                    commnets.clear();
                    commnets.addAll(tmp);
                    // The counter shows the number of rows received; for example, 12 rows display
                    // as "12".
                    text_comment_volume.setText("" + commnets.size());
                    text_comment_volume.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.loadLiveCommnets(param, callback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The fullscreen button rotates the screen through OrientationUtils instead of the player's
     * own fullscreen mode. The back button goes through onBackPressed, so landscape is left before
     * the activity closes.
     */
    private void initVideoPlayer() {
        video_player = (StandardGSYVideoPlayer) findViewById(R.id.video_player);

        orientationUtils = new OrientationUtils(this, video_player);
        video_player.setIsTouchWiget(true);
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
            }
        });

        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Gates a comment in this order: logged in, then a user name set, then non-empty text. A
     * missing login opens the user center and a user name that is empty or the literal string
     * "null" opens the profile, each with a toast. Only when all three pass is the comment
     * inserted locally and sent.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
        } else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else {
            String commentContent;
            if (bottom_bar_edit_text != null) {
                commentContent = bottom_bar_edit_text.getText().toString();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtil.show("评论点什么呢？");
                } else {
                    NewComents.Rows row = new NewComents.Rows();
                    row.setUserName(LoginKeyUtil.getUserName());
                    row.setUserId(LoginKeyUtil.getUserID());
                    row.setCommentContent(commentContent);
                    // The local row goes to index 0, so it appears first until sendComment's
                    // reload replaces the list.
                    commnets.add(0, row);
                    adapter.notifyDataSetChanged();

                    sendComment(commentContent);
                }
            }
        }
    }

    /**
     * The null check means the dialog, its inflated content view and its listeners are created
     * only once. The content view is inflated without a parent because the dialog hosts it.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });
            // Closes the keyboard however the dialog is dismissed, not only through
            // dismissBottomDialog.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    //粉e动号
    private void initFansTitle() {
        btn_follow = (TextView) findViewById(R.id.btn_follow);
        // The cast needs the follow button's background to be a GradientDrawable; any other
        // drawable type throws ClassCastException. The shape is filled with the current theme
        // color.
        GradientDrawable drawable = (GradientDrawable) btn_follow.getBackground();
        drawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        image_portrait = (ImageView) findViewById(R.id.image_portrait);
        text_source = (TextView) findViewById(R.id.text_source);
        text_fans_volume = (TextView) findViewById(R.id.text_fans_volume);
        zan = (ImageView) findViewById(R.id.zan_img);
        like_unlike = findViewById(R.id.like_unlike);
        // A dislike sends type 2 for the live without changing any view.
        like_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickZUnlike(newId, v);
            }
        });
        // A like sends type 1, changes the zan image and starts the floating like animation from
        // the like_like view.
        like_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickZan(newId, v);
                zan.setImageResource(R.mipmap.a_j);
                anaimateZan(like_like);
            }
        });
    }

    /**
     * Follow and unfollow go to the same httpProxy.followMe call; only attentType differs, "1"
     * here and "2" in unFollowMe. Results are ignored.
     */
    private void followMe(String userId, String userName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("attentUserId", userId);
        params.put("attentUserName", userName);
        params.put("attentType", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.followMe(params, callback);
    }

    private void unFollowMe(String userId, String userName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("attentUserId", userId);
        params.put("attentUserName", userName);
        params.put("attentType", "2");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.followMe(params, callback);
    }

    /**
     * Loads the live's details and keeps them in the live field. Playback starts only when the
     * m3u8 URL is non-empty, using setUp with caching on and an empty player title.
     */
    private void loadDetail(String newId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", newId);
        ResponsJsonObjectData<Live> callback =
                new ResponsJsonObjectData<Live>() {
                    @Override
                    public void success(Live live) {
                        LiveActivity.this.live = live;
                        live_title.setText(live.getTitle());
                        String url = live.getM3u8Url();
                        if (!TextUtils.isEmpty(url)) {
                            video_player.setUp(url, true, "");
                            video_player.startPlayLogic();
                        }
                        //直播单位
                        String createById = live.getLiveUnitType();
                        // When the live unit type is "1", compared without case, text_source keeps
                        // its layout text; any other value, null included, shows the live unit
                        // name.
                        if (!"1".equalsIgnoreCase(createById)) {
                            text_source.setText(live.getLiveUnit());
                        }
                    }

                    @Override
                    public void failure(String s) {

                    }
                };

        httpProxy.loadLiveInfo(param, callback);
    }

    /**
     * Launches the like animation from the top centre of the view, in the coordinate space of the
     * view's parent's parent. For example, a parent at x 100, a view at x 20 with width 40 gives x
     * = 100 + 20 + 20 = 140.
     */
    private void anaimateZan(View view) {
        View parent = (View) view.getParent();
        Logger.d(TAG, "X === " + (parent.getX() + view.getX()) + "==== Y = " + (parent.getY() + view.getY()));

        super_like_layout_comment.launch((int) (parent.getX() + view.getX() + view.getWidth() * 0.5f), (int) (parent.getY() + view.getY()));
    }

    /**
     * Likes the live with type 1 and shows the server's message field as a toast. A body that is
     * not JSON is ignored.
     */
    private void clickZan(String articleId, View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreLiveId", articleId);
        params.put("type", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    String message = object.optString("message");
                    ToastUtil.show(message);
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.zanLive(params, callback);
    }

    /**
     * Dislikes the live with type 2; the response is ignored.
     */
    private void clickZUnlike(String articleId, View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreLiveId", articleId);
        params.put("type", "2");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
            }

            @Override
            public void failure(String s) {

            }
        };

        httpProxy.zanLive(params, callback);
    }

    /**
     * Shows the live unit from a LiveDetail and looks up the fan count and follow views again.
     */
    private void refreshFansTitle(LiveDetail liveDetail) {
        text_source.setText(liveDetail.getLiveUnit());
        text_fans_volume = (TextView) findViewById(R.id.text_fans_volume);
        btn_follow = (TextView) findViewById(R.id.btn_follow);
    }

    /**
     * The player pauses and resumes together with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        video_player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player.onVideoResume();
    }

    /**
     * In landscape the fullscreen button is clicked, so OrientationUtils turns the screen back and
     * the activity stays open. Otherwise the player's callbacks are detached and every GSY video
     * is released before the screen closes.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            video_player.getFullscreenButton().performClick();
        } else {
            //释放所有
            video_player.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            // With the transition flag set on API 21 or later, the default back handling runs. In
            // every other case the activity finishes 500 ms later with a fade in and fade out.
            if (isTransition && Build.VERSION.SDK_INT >= 21) {
                super.onBackPressed();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    }
                }, 500);
            }
        }
    }
}
