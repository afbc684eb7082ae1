/*
 * Shows one submitted report's details fetched by id. onCreate reads the launch extras written by
 * getInstance, initKnockInfo requests the record through httpProxy, and on a 200 status
 * initDetailView fills the bound views, picks the reply block and loads either a video or a column
 * of images. The title extra chooses between two layouts: a title containing the marker text shows
 * the reply, contact and rating rows, and any other title hides them. Popups built on each tap let
 * the user call the contact number, rate the service (sendEvaluate posts the shared ratingNum) or
 * read the stored appraisal once the status is 6.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KnockDetialActivity extends BasicActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.tv_detail_title)
    TextView tv_detail_title;
    @BindView(R.id.tv_detail_type)
    TextView tv_detail_type;             //类型
    @BindView(R.id.tv_detail_location)
    TextView tv_detail_location;         //位置
    @BindView(R.id.tv_detail_tel)
    TextView tv_detail_tel;             //电话
    @BindView(R.id.tv_detail_content)
    TextView tv_detail_content;         //内容
    @BindView(R.id.tv_detail_secrecy)
    TextView tv_detail_secrecy;         //保密
    @BindView(R.id.tv_pinlun)
    TextView tv_pinlun;                 //评论
    @BindView(R.id.tv_seepinlun)
    TextView tv_seepinlun;               //查看评论
    @BindView(R.id.tv_yiwen)
    TextView tv_yiwen;
    @BindView(R.id.tv_gf_reply)
    TextView tv_gf_reply;
    @BindView(R.id.tv_reply)
    TextView tv_reply;
    @BindView(R.id.ll_detail_body)
    LinearLayout ll_detail_body;                //照片

    @BindView(R.id.ll_reply)
    LinearLayout ll_reply;
    @BindView(R.id.ll_huifu)
    LinearLayout ll_huifu;
    @BindView(R.id.tv_detail_reply)
    TextView tv_detail_reply;
    @BindView(R.id.vp_detial_play)
    uiStandardGSYVideoPlayer vp_detial_play;

    /**
     * Starts as the launch extra and is overwritten by the server value in initDetailView; "3"
     * selects the video player, and any other value selects the image list.
     */
    private String fileType;    //3 视频
    private String title;
    private String knockId;
    private String phoneNum;    //电话号码
    private PopupWindow mPopWindow, seePopWindow;
    /**
     * Starts as the launch extra (0 when absent) and is replaced by getKoExamineStatus; the views
     * branch on the values 4 and 6.
     */
    private int status;
    /**
     * Cleared and refilled with a single entry each time the appraisal popup opens.
     */
    private ArrayList<CommentBean> list = new ArrayList<>();
    private CommentAdapter adapter;


    /**
     * Last value reported by the rating bar, sent as koAppraiseStar; if the user submits without
     * moving the bar, "3.0" is sent.
     */
    float ratingNum = 3f;

    /**
     * Starts the screen rather than returning an instance; the four extra keys must match the ones
     * onCreate reads back.
     */
    public static void getInstance(Context context, String fileType, String id, String title, int status) {
        Intent intent = new Intent(context, KnockDetialActivity.class);
        intent.putExtra("fileType", fileType);
        intent.putExtra("knockId", id);
        intent.putExtra("title", title);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @OnClick(R.id.rl_back)
    void back(View view) {
        finish();
    }

    @OnClick(R.id.tv_detail_reply)
    void reply(View view) {
        // Opens the progress screen with only the report id.
        ViewProcessActivity.getInstance(this, knockId);
    }

    @OnClick(R.id.tv_pinlun)
    void pinlun(View view) {
        // A new popup is built on every tap; at status 6 initDetailView makes this view
        // non-clickable, so the popup opens only for other statuses.
        scorePopwindow();

    }

    @OnClick(R.id.tv_yiwen)
    void phone(View view) {
        // phoneNum is only set in the marker-title layout, so for other reports a tap does
        // nothing.
        if (!StringUtils.isEmpty(phoneNum)) {
            showWebviewPop("是否拨打电话");
        }
    }

    private PopupWindow popupWindow;

    /**
     * Inflates a full-screen, focusable popup showing msg and replaces the popupWindow field each
     * time. Confirm fires ACTION_CALL with a tel: URI built from phoneNum, which places the call
     * directly, and then dismisses; close only dismisses.
     */
    private void showWebviewPop(String msg) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_network_tips, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        View view = contentView.findViewById(R.id.close_view);
        TextView tv_close = contentView.findViewById(R.id.tv_close);
        TextView tv_ok = contentView.findViewById(R.id.tv_ok);
        TextView tv_msg = contentView.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // tv_title serves only as the anchor for the window token; because the popup is
        // match-parent in both directions, it covers the whole screen.
        popupWindow.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knock_detial);
        ButterKnife.bind(this);
        fileType = getIntent().getStringExtra("fileType");
        title = getIntent().getStringExtra("title");
        knockId = getIntent().getStringExtra("knockId");
        status = getIntent().getIntExtra("status", 0);
        // The right-hand header button is never used on this screen.
        rl_right.setVisibility(View.GONE);
        initKnockInfo();
    }

    private void initKnockInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Reads the id from the intent again; this is the same value stored in knockId.
        params.put("id", getIntent().getStringExtra("knockId"));

        Log.i("tag", "knockId = " + getIntent().getStringExtra("knockId"));
        // Only status 200 fills the screen; any other status, or a failure, leaves the inflated
        // layout as it is and shows no message.
        httpProxy.detialKnock(params, new ResponsJsonObjectData<BaseEntity>() {
            @Override
            public void success(BaseEntity baseEntity) {
                if (baseEntity.getStatus() == 200) {
                    DetailEntity detailEntity = baseEntity.getData();
                    initDetailView(detailEntity);
                }
            }

            @Override
            public void failure(String data) {

            }
        });
    }

    private void initDetailView(final DetailEntity detailEntity) {
        // Concatenating with "" turns a null getter result into the text "null" instead of
        // throwing.
        tv_title.setText("" + detailEntity.getKoTitle());
        tv_detail_title.setText("" + detailEntity.getKoTitle());
        tv_detail_type.setText("" + detailEntity.getKoTypeName());
        tv_detail_location.setText("" + detailEntity.getKoRegion());
        tv_detail_tel.setText("" + detailEntity.getKoPhone());
        tv_detail_content.setText(Html.fromHtml("" + detailEntity.getKoContent()));
        // From here on, the checks against 4 and 6 use the server's examine status, not the launch
        // extra.
        status = detailEntity.getKoExamineStatus();
        fileType = detailEntity.getFileType();
        // The layout is chosen by the title passed in at launch, not by the server's koTitle.
        if (!StringUtils.isEmpty(title) && title.contains("问政")) {
            ll_reply.setVisibility(View.VISIBLE);
            // A secrecy value of 0 shows the not-kept-secret text in red; any other value shows
            // the kept-secret text in the default color.
            if (detailEntity.getKoSecrecy() == 0) {
                tv_detail_secrecy.setText("未对问政信息进行保密处理");
                tv_detail_secrecy.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_detail_secrecy.setText("已对问政信息进行保密处理");
            }
            tv_yiwen.setText(Html.fromHtml("如有疑问请联系：<font color= '#ff4e50'>" + detailEntity.getKoBasePhone() + "</font>"));
            phoneNum = detailEntity.getKoBasePhone();
            // There are three outcomes. Examine status below 5 with an empty result and status 4
            // shows the review opinion. Below 5 with an empty result and any other status shows
            // the no-reply heading and the progress link, and hides contact and rating. Otherwise
            // the official result is shown with contact and rating. Example: status 3 with no
            // result takes the second path; status 2 with result text takes the third.
            if (detailEntity.getKoExamineStatus() < 5 &&
                    (StringUtils.isEmpty(detailEntity.getKoResult()))) {
                if (status == 4) {
                    tv_reply.setText("审核意见");
                    ll_huifu.setVisibility(View.VISIBLE);
                    tv_pinlun.setVisibility(View.GONE);
                    tv_detail_reply.setVisibility(View.GONE);
                    tv_gf_reply.setText(detailEntity.getKoOpintion());
                } else {
                    ll_huifu.setVisibility(View.GONE);
                    tv_reply.setText("官方无回复");
                    tv_detail_reply.setVisibility(View.VISIBLE);
                    tv_yiwen.setVisibility(View.GONE);
                    tv_pinlun.setVisibility(View.GONE);
                }
            } else {
                ll_huifu.setVisibility(View.VISIBLE);
                tv_reply.setText("官方回复");
                tv_detail_reply.setVisibility(View.GONE);
                tv_gf_reply.setText(detailEntity.getKoResult());
                tv_yiwen.setVisibility(View.VISIBLE);
                tv_pinlun.setVisibility(View.VISIBLE);
            }
            // Visibility was decided above, so this only sets text and clickability: at status 6
            // the prompt link is left out and taps are disabled.
            if (status == 6) {
                tv_pinlun.setClickable(false);
                tv_pinlun.setText(Html.fromHtml("本次问政持续"
                        + detailEntity.getTimeCount() + "，感谢你的提问。"));
            } else {
                tv_pinlun.setClickable(true);
                tv_pinlun.setText(Html.fromHtml("本次问政持续"
                        + detailEntity.getTimeCount() + "，感谢你的提问。请对本次服务做出" +
                        "<font color= '#ff4e50'>评价</font>"));
            }

        } else {
            ll_reply.setVisibility(View.GONE);
            if (detailEntity.getKoSecrecy() == 0) {
                tv_detail_secrecy.setText("未对爆料信息进行保密处理");
                tv_detail_secrecy.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_detail_secrecy.setText("已对爆料信息进行保密处理");
            }
            // The rating row is hidden for reports outside the marker-title layout.
            tv_pinlun.setVisibility(View.GONE);
        }

        // With no title file path, media come from the enclosure list as paths relative to the
        // fixed server prefix; a video uses the first entry's url as the stream and its img as the
        // cover.
        if (StringUtils.isEmpty(detailEntity.getTitleFilePath())) {
            if (fileType.equals("3")) {
                //视频
                vp_detial_play.setVisibility(View.VISIBLE);
                vp_detial_play.setUp("http://files.example:8075/" + detailEntity.getKoEnclosureUrllist().get(0).getUrl(), false, "" + detailEntity.getKoTitle());
                vp_detial_play.loadCoverImage("http://files.example:8075/" + detailEntity.getKoEnclosureUrllist().get(0).getImg());
            } else {
                vp_detial_play.setVisibility(View.GONE);
                // One item_image view per enclosure is appended after whatever ll_detail_body
                // already holds.
                for (int i = 0; i < detailEntity.getKoEnclosureUrllist().size(); i++) {
                    final View view = LayoutInflater.from(this).inflate(R.layout.item_image, null);
                    ImageView imageView = view.findViewById(R.id.iv_item_image);
                    Log.i("tag", "http://files.example:8075/" + detailEntity.getKoEnclosureUrllist().get(i).getImg());
                    GlideUtil.with("http://files.example:8075/" + detailEntity.getKoEnclosureUrllist().get(i).getImg(), imageView);
                    ll_detail_body.addView(view);
                }
            }
        } else {
            // Here titleFilePath is used as-is: for video it is both the stream URL and the cover;
            // for images it is split on commas, so "a.jpg,b.jpg" gives two image views.
            if (fileType.equals("3")) {
                //视频
                vp_detial_play.setVisibility(View.VISIBLE);
                vp_detial_play.setUp(detailEntity.getTitleFilePath(), false, "" + detailEntity.getKoTitle());
                vp_detial_play.loadCoverImage("" + detailEntity.getTitleFilePath());
            } else {
                vp_detial_play.setVisibility(View.GONE);
                String[] str = detailEntity.getTitleFilePath().split(",");
                // String.split drops trailing empty strings, so a value made only of commas yields
                // zero pieces; returning here also skips the tv_seepinlun setup below.
                if (str.length <= 0) {
                    return;
                }
                for (int i = 0; i < str.length; i++) {
                    final View view = LayoutInflater.from(this).inflate(R.layout.item_image, null);
                    ImageView imageView = view.findViewById(R.id.iv_item_image);
                    GlideUtil.with(str[i], imageView);
                    ll_detail_body.addView(view);
                }
            }
        }

        // The appraisal link appears only at status 6; the listener captures this detailEntity so
        // that the popup reads its appraisal fields.
        if (status == 6) {
            tv_seepinlun.setVisibility(View.VISIBLE);
        } else {
            tv_seepinlun.setVisibility(View.GONE);
        }

        tv_seepinlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seePopwindow(detailEntity);
            }
        });

    }

    /**
     * Builds the rating popup. The backdrop view dismisses it, the bar updates the label and
     * ratingNum, and submit hands the typed text to sendEvaluate. ratingNum is not reset here, so
     * a reopened popup keeps the last rating.
     */
    private void scorePopwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.score_popwindow, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        View view = contentView.findViewById(R.id.view);
        RatingBar rating = contentView.findViewById(R.id.rating);
        final TextView tv_score = contentView.findViewById(R.id.tv_score);
        final TextView tv_shuoming = contentView.findViewById(R.id.tv_shuoming);
        final EditText et_score = contentView.findViewById(R.id.et_score);
        TextView tv_submit = contentView.findViewById(R.id.tv_submit);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings up to 1 show the dissatisfied label and the explanation line; ratings
                // above 1 up to 2 show the middle label; exactly 3 shows the satisfied label. Any
                // other value, such as 2.5, leaves the label as it was.
                if (rating <= 1.0f) {
                    tv_score.setText("不满意");
                    tv_shuoming.setVisibility(View.VISIBLE);
                } else if (1.0f < rating && rating <= 2.0f) {
                    tv_shuoming.setVisibility(View.GONE);
                    tv_score.setText("一般");
                } else if (3.0f == rating) {
                    tv_shuoming.setVisibility(View.GONE);
                    tv_score.setText("满意");
                }
                // Stored whichever branch ran; this is the number sendEvaluate posts.
                ratingNum = rating;
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed raw; sendEvaluate does the emptiness check.
                sendEvaluate(et_score.getText().toString());
            }
        });
        mPopWindow.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Rebuilds list with one CommentBean from the stored appraisal text, star and time. The time
     * string is parsed as a long and formatted by DateUtil. A new adapter is created on each open,
     * and both the icon and the cancel text dismiss the popup.
     */
    private void seePopwindow(DetailEntity detailEntity) {
        list.clear();
        CommentBean commentBean = new CommentBean();
        commentBean.setContent(detailEntity.getKoAppraise());
        commentBean.setRank(detailEntity.getKoAppraiseStar());
        commentBean.setTime(DateUtil.getyyyyMMddHHmmDateTime(Long.parseLong(detailEntity.getKoAppraiseTime())));
        list.add(commentBean);
        View contentView = LayoutInflater.from(this).inflate(R.layout.see_comment_popwindow, null);
        seePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        seePopWindow.setContentView(contentView);
        ImageView pop_cancle = contentView.findViewById(R.id.pop_cancle);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);
        // Clearing first keeps the adapter at exactly the single entry in list.
        adapter.clearDatas();
        adapter.addDatas(list);
        adapter.notifyDataSetChanged();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seePopWindow.dismiss();
            }
        });

        pop_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seePopWindow.dismiss();
            }
        });
        seePopWindow.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Posts only when ratingNum is nonzero and the text is non-empty; otherwise it shows the
     * prompt toast. It sends id, text and the star as a float string, e.g. "2.5". The progress
     * dialog opened by initPopDialog is closed on success, on error and on failed parsing.
     */
    private void sendEvaluate(String content) {
        if (ratingNum != 0f && !StringUtils.isEmpty(content)) {
            initPopDialog("提交中");
            ResponsStringData callBack = new ResponsStringData() {
                @Override
                public void success(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // org.json getString also returns a numeric 200 as "200", so both forms
                        // match below; this local status shadows the field.
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            ToastUtil.show("提交成功");
                            if (mPopWindow != null) {
                                // The rating popup closes only on success, so after a failure the
                                // user can resubmit without retyping.
                                mPopWindow.dismiss();
                            }
                        } else {
                            ToastUtil.show("提交失败");
                        }
                    } catch (JSONException e) {
                        ToastUtil.show("提交失败");
                    }
                    cancleDialog();
                }

                @Override
                public void failure(String errorData) {
                    ToastUtil.show("提交失败");
                    cancleDialog();
                }
            };

            HashMap<String, String> params = new HashMap<>();
            params.put("koAppraise", content);
            params.put("koAppraiseStar", "" + ratingNum);
            params.put("id", knockId);
            httpProxy.sendEvaluate(params, callBack);
        } else {
            ToastUtil.show("请输入评论语");
        }

    }
}
