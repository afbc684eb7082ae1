/*
 * Shows the user's total points and a paged list of point records, with a pull-to-refresh list and
 * a spinner that picks the record type. onCreate binds the views, sets up the list and calls
 * initData(1), which requests the total and then a page of records. getDetailed sends the page
 * number, a page size of 10 and the current type. Page 1 replaces the shared `list`; later pages
 * are appended to it. Pull-down reloads page 1, and pull-up loads the next page while pageCount is
 * below pageTotal. A change of spinner selection sets `type` and reloads from page 1.
 */
package com.galmera.dailynews.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.score.adapter.ScoreAdapter;
import com.galmera.dailynews.score.bean.ScoreBean;
import com.galmera.dailynews.score.bean.ScoreDetailedBean;
import com.galmera.dailynews.task.MyTaskActivity;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：用户个人积分
 */

public class UserScoreActivity extends BasicActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private TextView tv_current_jifen;
    private TextView tv_exchange_score;
    private TextView tv_gain_score;
    private TextView tv_detailed;
    private TextView tv_no_data;
    private LinearLayout layoutBack;
    private TextView tvTitle;
    private TextView tvTotalScore;
    private TextView tvRanking;
    private LinearLayout layoutExchangeScore;
    private LinearLayout layoutGainScore;
    private LinearLayout layoutSelect;
    private Spinner tvSelect;
    private PullToRefreshRecyclerView recy;
    /**
     * Index of the last page whose records arrived. It starts at 1, and pull-up raises it before
     * asking for the next page.
     */
    private int pageCount = 1;
    /**
     * Taken from the response's total and compared with pageCount to decide whether pull-up may
     * ask for another page.
     */
    private int pageTotal;
    private String[] select_item = {"今天", "本月", "本年"};
    /**
     * Holds the rows of every loaded page. This same instance is handed to the adapter, so
     * changing it changes what the list shows once the adapter is notified.
     */
    private List<ScoreDetailedBean> list = new ArrayList<>();
    private ScoreAdapter adapter;
    private HttpProxy httpProxy;
    private MaterialDialog dialog;
    /**
     * Record filter sent as the "type" parameter. It takes the spinner position directly, so 0
     * matches the first spinner entry.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_scoreboard);
        httpProxy = new HttpProxy();
        // initView must run first because initRecy uses `recy`. initRecy must run before initData
        // because the detail callback calls the adapter.
        initView();
        initRecy();
        initData(1);
    }

    /**
     * Starts the total-score request and then starts the detail request at once, without waiting
     * for the total. Only getDetailed uses pageIndex, so every pull-up also fetches the total
     * again.
     */
    private void initData(final int pageIndex) {
        HashMap<String, String> parms = new HashMap<>();
        httpProxy.getUserTotalScore(parms, new ResponsStringData() {
            @Override
            public void success(final String jsonData) {
                try {
                    if (!TextUtils.isEmpty(jsonData)) {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // optString gives an empty string when "POINTS" is missing, so the total
                        // label is then cleared rather than left unchanged.
                        final String score = jsonObject.optString("POINTS");
                        // Android views may only be changed on the main thread, so the label
                        // update is posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTotalScore.setText(score);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        });
        getDetailed(pageIndex);
    }

    /**
     * Choice last picked in the selection dialog. It is written back into the dialog each time the
     * dialog is shown.
     */
    private int lastSelectIndex = 0;

    /**
     * Requests one page of point records for the logged-in account, using the current `type`. The
     * callback merges the page into `list`, toggles between the list and the empty-state text, and
     * ends the pull-to-refresh indicator.
     */
    private void getDetailed(final int pageIndex) {

        HashMap<String, String> parms = new HashMap<>();
        parms.put("accountId", LoginKeyUtil.getBizUserId());
        parms.put("pageNo", "" + pageIndex);
        parms.put("pageSize", "10");
        parms.put("type", "" + type);
        ResponsJsonObjectData<ScoreBean> callback = new ResponsJsonObjectData<ScoreBean>() {
            @Override
            public void success(final ScoreBean bean) {
                try {
                    List<ScoreDetailedBean> followBean = bean.getData().getFollows();
                    // The page that actually arrived becomes the current page.
                    pageCount = pageIndex;
                    pageTotal = bean.getData().getTotal();
                    // Page 1 means a fresh load (first open, pull-down or type change), so the old
                    // rows are dropped. For example, page 1 with 10 rows and then page 2 with 10
                    // rows leaves 20 rows.
                    if (pageIndex == 1) {
                        list.clear();
                    }
                    list.addAll(followBean);
                    // The empty-state text shows only when no rows are loaded across all pages,
                    // not when just this page is empty.
                    if (list.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        recy.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        recy.setVisibility(View.GONE);
                    }
                    adapter.setmData(list);
                    recy.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    recy.setVisibility(View.GONE);
                }
                // Ends the refresh indicator on the exception path as well.
                recy.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recy.onRefreshComplete();
                tv_no_data.setVisibility(View.VISIBLE);
                recy.setVisibility(View.GONE);
            }
        };
        httpProxy.getScoreDetailed(parms, callback);
    }

    private void initView() {
        tv_current_jifen = (TextView) findViewById(R.id.tv_current_jifen);
        tv_exchange_score = (TextView) findViewById(R.id.tv_exchange_score);
        tv_detailed = (TextView) findViewById(R.id.tv_detailed);
        tv_gain_score = (TextView) findViewById(R.id.tv_gain_score);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTotalScore = (TextView) findViewById(R.id.tv_total_score);
        tvRanking = (TextView) findViewById(R.id.tv_ranking);
        layoutExchangeScore = (LinearLayout) findViewById(R.id.layout_exchange_score);
        layoutGainScore = (LinearLayout) findViewById(R.id.layout_gain_score);
        layoutSelect = (LinearLayout) findViewById(R.id.layout_select);
        tvSelect = (Spinner) findViewById(R.id.tv_select);
        recy = (PullToRefreshRecyclerView) findViewById(R.id.recy);
        // Every label is built around the currency name returned by HttpUrl.getCoinString().
        tv_no_data.setText("暂无" + HttpUrl.getCoinString() + "明细");
        tvTitle.setText(HttpUrl.getCoinString());
        tv_current_jifen.setText("当前" + HttpUrl.getCoinString());
        tvRanking.setText(HttpUrl.getCoinString() + "排名");
        tv_exchange_score.setText(HttpUrl.getCoinString() + "兑换大全");
        tv_gain_score.setText(HttpUrl.getCoinString() + "赚取指南");
        tv_detailed.setText(HttpUrl.getCoinString() + "明细");
        layoutBack.setOnClickListener(this);
        tvRanking.setOnClickListener(this);
        layoutExchangeScore.setOnClickListener(this);
        layoutGainScore.setOnClickListener(this);
        layoutSelect.setOnClickListener(this);
        // The selected position becomes `type`, and a request is made only when it differs.
        // Because `type` starts at 0, the selection Android reports for position 0 at first layout
        // does not send a second request.
        tvSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (type != i) {
                    type = i;
                    getDetailed(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Sets up a vertical list with the adapter attached before any data arrives. Mode.BOTH turns
     * on both pull directions, and both are routed to this activity's onPullDownToRefresh and
     * onPullUpToRefresh.
     */
    private void initRecy() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recy.getRefreshableView().setLayoutManager(manager);
        adapter = new ScoreAdapter(this);
        recy.getRefreshableView().setAdapter(adapter);
        recy.setScrollingWhileRefreshingEnabled(true);
        recy.setMode(PullToRefreshBase.Mode.BOTH);
        recy.setOnRefreshListener(this);
        recy.setDividerPadding(0);
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen, the ranking label opens ScoreRankingActivity, and the exchange
        // entry goes through MyTaskActivity.getInstance.
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.tv_ranking:
                Intent intent = new Intent(UserScoreActivity.this, ScoreRankingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_exchange_score:
                MyTaskActivity.getInstance(this);
                break;
            case R.id.layout_gain_score:

                break;
            case R.id.layout_select:
                break;
        }
    }

    /**
     * Builds the single-choice dialog over select_item once and reuses it. The choice callback
     * stores the tapped index in lastSelectIndex, so the dialog reopens on that choice.
     */
    private void showSelectDialog() {
        if (null == dialog) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("选择");
            builder.items(select_item);
            builder.positiveText("确定");
            builder.negativeText("取消");
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    lastSelectIndex = which;
                    return false;
                }
            });
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            });
            dialog = builder.build();
        }
        // The isShowing check keeps a second tap from stacking the same dialog.
        if (!dialog.isShowing()) {
            dialog.setSelectedIndex(lastSelectIndex);
            dialog.show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no network, a toast is shown and the indicator is stopped so the list does not stay
        // stuck refreshing, and no request is made.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recy.onRefreshComplete();
            return;
        }
        initData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recy.onRefreshComplete();
            return;
        }
        // With pageCount 3 and pageTotal 3, the "all loaded" toast ends the pull. With pageCount
        // 2, pageCount becomes 3 and initData(3) runs.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recy.onRefreshComplete();
            return;
        }
        if (pageCount < pageTotal) {
            pageCount++;
            initData(pageCount);
        }
    }
}
