/*
 * Shows one unpaged hot-ranking list of news rows under a banner header, titled with the current
 * city name. onCreate opens the loading dialog, builds the views, sends the request through
 * httpProxy.loadHotRankList, and then stretches the header under the status bar. In the response
 * callback a non-empty "data" array with status "200" is turned into Rows with Gson and replaces
 * the adapter's contents; otherwise the empty-state text is shown. Only pull-down is enabled and
 * it repeats the same request, while taps route to question, live or detail screens by file type,
 * column id and live type.
 */
package com.galmera.dailynews.ui.ydmain;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HotListActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private LinearLayout back_can;
    private TextView tv_name;
    private PullToRefreshRecyclerView recycle_view;
    private HotListAdapter adapter;
    private TextView tv_no_data;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_list);
        initPopDialog("加载中...");


        initView();
        initData();
        // Runs after initView because it resizes linearLayout, which initView looks up.
        setTitlebarBg();
    }

    /**
     * On API 21 and up the window draws behind a transparent status bar. The header's height is
     * width_120dp plus the status bar height, and its top padding equals the status bar height so
     * its content sits below the bar: a 72px bar with 360px for width_120dp gives 432px with 72px
     * padding. Below API 21 the same height and padding are still added.
     */
    private void setTitlebarBg() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        int reId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statebarHeight = getResources().getDimensionPixelSize(reId);


        // The cast requires the header's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        int content_h = getResources().getDimensionPixelSize(
                R.dimen.width_120dp) + statebarHeight;

        params.height = content_h;
        linearLayout.setPadding(0, statebarHeight, 0, 0);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackground(ContextCompat.getDrawable(this,R.mipmap.hot_list_banner));

    }

    private void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        back_can = (LinearLayout) findViewById(R.id.back_can);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_name.setText(HttpUrl.getCityName());
        adapter = new HotListAdapter(this);
        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_view.getRefreshableView().setAdapter(adapter);
        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // Pull-up is off, which is why onPullUpToRefresh is empty.
        recycle_view.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        recycle_view.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Rows>() {
            @Override
            public void onItemClick(int position, Rows data) {
                final Rows row = data;
                final String mannerId = data.getColumnId();
                if (row != null) {
                    try {
                        // File types 1001 and 4001 do nothing; column id "6" opens the question
                        // detail except for file type 3102; otherwise live types 0, 1 and 2 open
                        // the live screen and any other the detail screen. Errors while opening
                        // are ignored.
                        if (row.getFileType() == 1001 || row.getFileType() == 4001) {


                        } else if ("6".equals(mannerId)) {
                            if (row.getFileType() == 3102) {
                            } else {
                                QuestionDetailActivity.getInstance(HotListActivity.this, row.getId());
                            }

                        } else {
                            if (row.getLiveType() == 1 || row.getLiveType() == 2 || row.getLiveType() == 0) {
                                UiNavigateUtil.startScrollingPicLiveActivity(HotListActivity.this, row.getId(), row.getTitle(), row.getVideoCover(), row.getModality(), row.getImRoomId(), row.getArticleImRoomId(),row.getLiveType());
                            } else {
                                UiNavigateUtil.startDetailActivity(HotListActivity.this, (Rows)row, "");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

        });

    }

    private void initData() {
        // No request parameters are sent.
        HashMap<String, String> map = new HashMap<String, String>();
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String result) {
                Log.e("jsonData", result);
                cancleDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // getJSONArray throws when "data" is missing or not an array; the catch then
                    // only logs, leaving the views as they were, and the refresh indicator is
                    // still stopped below.
                    if (obj.getJSONArray("data") == null || obj.getJSONArray("data").length() == 0) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        recycle_view.setVisibility(View.GONE);
                        recycle_view.onRefreshComplete();
                        return;
                    }
                    // The status is checked only after "data" proved non-empty, so a non-empty
                    // array with any status other than "200" shows the empty state.
                    String rs = obj.optString("status");
                    if ("200".equals(rs)) {
                        String rs2 = obj.optString("data");
                        Gson gson = new Gson();
                        ArrayList<Rows> list = gson.fromJson(rs2, new TypeToken<ArrayList<Rows>>() {

                        }.getType());
                        if (list != null && list.size() > 0) {
                            tv_no_data.setVisibility(View.GONE);
                            recycle_view.setVisibility(View.VISIBLE);
                            // Clearing before adding makes each refresh replace the rows instead
                            // of appending duplicates.
                            adapter.clearDatas();
                            adapter.addDatas(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            recycle_view.setVisibility(View.GONE);
                        }
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        recycle_view.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recycle_view.onRefreshComplete();
            }

            @Override
            public void failure(String error) {
                recycle_view.onRefreshComplete();
                cancleDialog();
            }
        };
        httpProxy.loadHotRankList(map,responsStringData);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network only a toast is shown and the indicator stopped; otherwise the whole
        // list is requested again, without showing the loading dialog.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycle_view.onRefreshComplete();
        } else {
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }
}
