/*
 * Drives the personal-centre screen, switching between a logged-out prompt and the logged-in
 * user's card, counts and task area according to LoginKeyUtil. onCreateView binds views through
 * both ButterKnife and findViewById and wires each entry to serviceIntent, which opens a page by
 * its service name. On every onResume, refreshUI redraws the screen from stored user data; when
 * logged in, the fragment then fetches user info and real-name status and scans for unread push
 * messages. loadUserInfo saves the fresh data and calls refreshUI again. onDestroyView unbinds and
 * nulls two views that the callbacks check to detect a destroyed view.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.examine.ExamineActivity;
import com.galmera.dailynews.score.UserScoreActivity;
import com.galmera.dailynews.setting.VoiceChooseActivity;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的（主页 tab type 9，个人中心也用它）
 */
public class SelfFragment extends Fragment {
    /**
     * Keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for the login screen opened from the logged-out header; the new login state is
     * picked up by the refresh in onResume when this fragment returns.
     */
    private static final int PHONE_LOGIN_CODE = 1000;

    /**
     * Set by ButterKnife.bind in onCreateView; valid only between that call and unbinder.unbind in
     * onDestroyView.
     */
    @BindView(R.id.ll_zxing)
    LinearLayout ll_zxing;
    @BindView(R.id.ll_baoliao)
    LinearLayout ll_baoliao;
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;
    @BindView(R.id.ll_task)
    LinearLayout ll_task;
    @BindView(R.id.sv_yuyin)
    LinearLayout sv_yuyin;
    @BindView(R.id.ll_examine)
    LinearLayout ll_examine;
    @BindView(R.id.ll_task_center)
    LinearLayout ll_task_center;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Created anew in each onCreateView and used by loadUserInfo and loadIsRealName.
     */
    private HttpProxy httpProxy;

    /**
     * Looked up with findViewById, not ButterKnife, so unbind does not clear them; only
     * follow_count and text_authentication are nulled in onDestroyView.
     */
    private View layout_login_before;
    private View layout_login_after;
    private CircleImageView image_portrait;
    private TextView text_name;
    private TextView tv_jianjie;
    private TextView text_authentication;
    private TextView follow_count;
    private TextView fans_count;
    private TextView dongtai_count;
    /**
     * Unread-message dot: getMsg shows it when any stored push message is unread, and it is hidden
     * when the message entry is tapped or the user is logged out.
     */
    private View readflag;

    public SelfFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments bundle so they survive recreation; the framework
     * uses the empty constructor when it recreates the fragment.
     */
    public static SelfFragment newInstance(String param1, String param2) {
        SelfFragment fragment = new SelfFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        // Must run after inflation so the @BindView fields and @OnClick handlers resolve against
        // this view.
        unbinder = ButterKnife.bind(this, view);
        httpProxy = new HttpProxy();

        layout_login_before = view.findViewById(R.id.layout_login_before);
        layout_login_after = view.findViewById(R.id.layout_login_after);
        image_portrait = (CircleImageView) view.findViewById(R.id.image_portrait);
        text_name = (TextView) view.findViewById(R.id.text_name);
        tv_jianjie = (TextView) view.findViewById(R.id.tv_jianjie);
        text_authentication = (TextView) view.findViewById(R.id.text_authentication);
        follow_count = (TextView) view.findViewById(R.id.follow_count);
        fans_count = (TextView) view.findViewById(R.id.fans_count);
        dongtai_count = (TextView) view.findViewById(R.id.dongtai_count);
        readflag = view.findViewById(R.id.readflag);

        layout_login_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startLoginActivity(getActivity(), PHONE_LOGIN_CODE);
            }
        });
        layout_login_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current user's own author page with the stored id and name.
                UiNavigateUtil.startAuthorActivity(getActivity(), LoginKeyUtil.getUserID(), LoginKeyUtil.getUserName());
            }
        });
        view.findViewById(R.id.lttv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("关注");
            }
        });
        view.findViewById(R.id.lttv_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("粉丝");
            }
        });
        view.findViewById(R.id.lttv_dongtai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The posts count opens the author detail page through the same service-name path.
                serviceIntent("作者详情");
            }
        });
        view.findViewById(R.id.sv_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the unread dot at once on tap; getMsg works it out again from the read
                // cache on the next onResume.
                readflag.setVisibility(View.GONE);
                serviceIntent("消息通知");
            }
        });
        view.findViewById(R.id.sv_charmsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("我的私信");
            }
        });
        view.findViewById(R.id.tit_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("收藏");
            }
        });
        view.findViewById(R.id.tit_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("历史");
            }
        });
        view.findViewById(R.id.sv_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Score requires a login; otherwise a login prompt appears instead of the page.
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.toastLoginActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), UserScoreActivity.class));
                }
            }
        });
        view.findViewById(R.id.sv_spread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("APP推广");
            }
        });
        view.findViewById(R.id.sv_invitecode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("邀请码");
            }
        });
        view.findViewById(R.id.sv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("在线客服");
            }
        });
        view.findViewById(R.id.sv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceIntent("系统设置");
            }
        });
        return view;
    }

    /**
     * Bound by ButterKnife.bind; each of these handlers maps one entry to its service name.
     */
    @OnClick(R.id.ll_zxing)
    void zxing(View view) {
        serviceIntent("我的二维码");
    }

    @OnClick(R.id.ll_baoliao)
    void knock(View view) {
        serviceIntent("我的爆料");
    }

    @OnClick(R.id.ll_vote)
    void vote(View view) {
        serviceIntent("我的投票");
    }

    @OnClick(R.id.ll_task)
    void task(View view) {
        serviceIntent("我的任务");
    }

    @OnClick(R.id.sv_yuyin)
    void yuyin(View view) {
        // Voice selection opens directly, without the service-name lookup or a login check.
        VoiceChooseActivity.getInstance(getActivity());
    }

    @OnClick(R.id.ll_examine)
    void examine(View view) {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(getActivity());
        } else {
            ExamineActivity.getInstance(getActivity());
        }
    }

    /**
     * 按服务名称打开页面（与服务按钮同一套跳转）
     */
    private void serviceIntent(String name) {
        // The same name fills the second and fourth arguments, and the other two are empty
        // strings.
        UiNavigateUtil.getServiceNameIntent(getActivity(), name, "", name, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshUI runs first, so the screen matches the stored login state before any request
        // returns.
        refreshUI();
        // When logged out, the requests and the message scan are skipped, leaving the zeroed
        // counts that refreshUI set.
        if (LoginKeyUtil.isLogin()) {
            loadUserInfo();
            loadIsRealName();
            getMsg();
        }
    }

    private void refreshUI() {
        if (LoginKeyUtil.isLogin()) {
            layout_login_before.setVisibility(View.GONE);
            layout_login_after.setVisibility(View.VISIBLE);
            ll_task_center.setVisibility(View.VISIBLE);
            // The literal string "null" also counts as no name and falls back to 未知.
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {
                text_name.setText(LoginKeyUtil.getUserName());
            } else {
                text_name.setText("未知");
            }
            // One image serves as the placeholder, the error image, and the direct fallback when
            // no photo URL is stored.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.aag).error(R.mipmap.aag);
            if (TextUtils.isEmpty(LoginKeyUtil.getUserPhoto())) {
                image_portrait.setImageResource(R.mipmap.aag);
            } else {
                // Uses the application context, so the request is not tied to this fragment's
                // lifecycle.
                Glide.with(App.getInstance()).load(LoginKeyUtil.getUserPhoto()).apply(options).into(image_portrait);
            }
            String jianjie = LoginKeyUtil.getJianjie();
            if (StringUtils.isEmpty(jianjie)) {
                tv_jianjie.setVisibility(View.GONE);
            } else {
                tv_jianjie.setVisibility(View.VISIBLE);
                tv_jianjie.setText(jianjie);
            }
        } else {
            layout_login_before.setVisibility(View.VISIBLE);
            layout_login_after.setVisibility(View.GONE);
            ll_task_center.setVisibility(View.GONE);
            // The logged-out branch resets everything a previous login could have shown, including
            // the real-name badge and unread dot, because these views keep their state across
            // onResume calls.
            text_authentication.setVisibility(View.GONE);
            readflag.setVisibility(View.GONE);
            follow_count.setText("0");
            fans_count.setText("0");
            dongtai_count.setText("0");
        }
    }

    /**
     * 未读的推送消息
     */
    private void getMsg() {
        // Starts hidden, so the dot appears only if this scan finds an unread message.
        readflag.setVisibility(View.GONE);
        // Messages are stored as JSON strings per business user, under a key made of pushmsg plus
        // that user's id.
        List<String> mlist = PreferenceHelper.getList("pushmsg" + LoginKeyUtil.getBizUserId());
        for (String msg : mlist) {
            try {
                // The message's time value serves as its id, and the read cache is queried with
                // _xx appended to it.
                String msgId = new JSONObject(msg).optString("time");
                if (!CacheManager.getInstance().isDetailRead(msgId + "_xx")) {
                    readflag.setVisibility(View.VISIBLE);
                    // Stops at the first unread message, since one is enough to show the dot.
                    return;
                }
            } catch (JSONException e) {
                // A malformed entry is skipped, and the scan continues with the next one.
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户信息和关注、粉丝、动态数
     */
    private void loadUserInfo() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // The request can finish after the view is destroyed; onDestroyView nulls
                // follow_count, so this returns without touching released views.
                if (getActivity() == null || follow_count == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(jsonData);
                    JSONObject jdata = json.optJSONObject("data");
                    if (jdata != null) {
                        // Stores the returned profile under the current account, so the refreshUI
                        // call below reads the updated stored values.
                        LoginKeyUtil.saveUserSpInfo(jdata, LoginKeyUtil.getUserAccount());
                        // CountUtil.judge formats each count for display; a missing key gives 0
                        // through optInt.
                        follow_count.setText(CountUtil.judge(jdata.optInt("followerCount")));
                        fans_count.setText(CountUtil.judge(jdata.optInt("fansCount")));
                        dongtai_count.setText(CountUtil.judge(jdata.optInt("dongtaiCount")));
                    } else if (json.optInt("status") == 500 && "该用户不存在".equals(json.optString("message"))) {
                        // Only status 500 together with the exact message 该用户不存在 clears the stored
                        // login; any other error keeps it.
                        LoginKeyUtil.clearUserSpInfo();
                    }
                    // Runs after either branch, so a cleared login switches the screen to its
                    // logged-out state at once.
                    refreshUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, leaving the counts from the last refresh on screen.
            @Override
            public void failure(String s) {
            }
        };
        httpProxy.loadUserInfo(new HashMap<String, String>(), callback);
    }

    /**
     * 是否实名
     */
    private void loadIsRealName() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (text_authentication == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // The badge shows when records is at least 1; a missing records key gives 0
                    // and hides it.
                    text_authentication.setVisibility(json.optInt("records") >= 1 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    // An unparseable response hides the badge, the same as a failed request.
                    text_authentication.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(String s) {
                if (text_authentication != null) {
                    text_authentication.setVisibility(View.GONE);
                }
            }
        };
        httpProxy.getIsRealName(callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the ButterKnife views; the two fields the callbacks check are then
        // nulled by hand because they were found with findViewById.
        unbinder.unbind();
        follow_count = null;
        text_authentication = null;
    }
}
