/*
 * Lists the user's votes page by page, with pull to refresh and load more, and lets each row be
 * opened, ended or deleted. initDateInfo fetches one page of ten and appends it, while the shared
 * fields pageNo and lastPage track where paging stands. Refresh clears the list and restarts at
 * page 1; load more increments pageNo first. Ending or deleting asks for confirmation, calls the
 * server, and on status 200 updates the held entity or removes it in place, without reloading.
 */
package com.galmera.dailynews.vote;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.VoteUtil;
import com.galmera.dailynews.vote.adapter.VoteAdapter;
import com.galmera.dailynews.vote.entity.BaseVoteEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的投票：查看、结束、删除自己创建的投票
 */
public class VoteActivity extends BasicActivity implements OnRefreshLoadmoreListener, VoteAdapter.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecycleView;
    private TextView mNullView;//没有投票时显示

    private VoteAdapter mVoteAdapter;
    /**
     * This list is shared with the adapter, which displays it; every change here is followed by a
     * notify call.
     */
    private List<BaseVoteEntity.VoteEntity> mVoteEntitys = new ArrayList<>();
    /**
     * Becomes true once the server says so or a page comes back short. It is passed to
     * setLoadmoreFinished to stop load more.
     */
    private boolean lastPage = false;
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        initView();
        initDateInfo(pageNo);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的投票");
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        mNullView = (TextView) findViewById(R.id.mNullView);

        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);
        mVoteAdapter = new VoteAdapter(this, mVoteEntitys);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mVoteAdapter);
        mVoteAdapter.setOnItemClickListener(this);
    }

    private void initDateInfo(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + page);
        // This must match the 10 used below to detect a short page.
        params.put("pageSize", "10");
        httpProxy.getVote(params, new ResponsJsonObjectData<BaseVoteEntity>() {
            @Override
            public void success(BaseVoteEntity baseVoteEntity) {
                // A non-200 status or null data adds nothing; the server's message is shown if
                // there is one.
                if (baseVoteEntity.getStatus() == 200 && baseVoteEntity.getData() != null) {
                    BaseVoteEntity.VoteData voteData = baseVoteEntity.getData();
                    // The server sends lastPage as text. A blank value leaves the current flag
                    // unchanged, and Boolean.parseBoolean reads anything other than "true" (in any
                    // case) as false.
                    if (!StringUtils.isEmpty(voteData.getLastPage())) {
                        lastPage = Boolean.parseBoolean(voteData.getLastPage());
                    }
                    List<BaseVoteEntity.VoteEntity> _list = voteData.getRows();
                    if (_list != null) {
                        mVoteEntitys.addAll(_list);
                        // A short page also ends paging. For example, 7 rows means no page
                        // follows, even if the server flag said otherwise.
                        if (_list.size() < 10) {
                            lastPage = true;
                        }
                    } else {
                        lastPage = true;
                    }
                } else if (!StringUtils.isEmpty(baseVoteEntity.getMessage())) {
                    ToastUtil.show(baseVoteEntity.getMessage());
                }
                showNullView();
                mVoteAdapter.notifyDataSetChanged();
                // The same callback serves both refresh and load more, so both indicators are
                // stopped.
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void failure(String s) {
                // Undoes the increment from onLoadmore so the next attempt asks for the same page.
                // For example, if page 3 fails, pageNo drops to 2 and the next load more requests
                // 3 again. The page == pageNo check skips this when the failed request is not the
                // latest page.
                if (page > 1 && page == pageNo) {
                    pageNo--;
                }
                showNullView();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    private void showNullView() {
        mNullView.setVisibility(mVoteEntitys.size() == 0 ? View.VISIBLE : View.GONE);
        // Tied to lastPage, so load more is disabled exactly when no page is left.
        mSmartRefreshLayout.setLoadmoreFinished(lastPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The list is cleared before the request, so it stays empty until page 1 arrives.
        mVoteEntitys.clear();
        mVoteAdapter.notifyDataSetChanged();
        lastPage = false;
        pageNo = 1;
        initDateInfo(pageNo);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        pageNo++;
        initDateInfo(pageNo);
    }

    @Override
    public void onClickItem(int position) {
        BaseVoteEntity.VoteEntity vote = mVoteEntitys.get(position);
        // Rows without a url do nothing when tapped.
        if (!StringUtils.isEmpty(vote.getUrl())) {
            UiNavigateUtil.startSimpleWebActivity(this, vote.getTitle(), vote.getUrl());
        }
    }

    @Override
    public void onStopItem(final int position) {
        new AlertDialog.Builder(this).setMessage("确定要结束这个投票吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopVote(position);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onDeleteItem(final int position) {
        new AlertDialog.Builder(this).setMessage("确定要删除这个投票吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVote(position);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 结束投票
     */
    private void stopVote(final int position) {
        // The entity is kept for the reply, which looks it up again with indexOf because rows may
        // have shifted while the request ran.
        final BaseVoteEntity.VoteEntity vote = mVoteEntitys.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", vote.getId());
        // Sends the target step. On success the same step is set locally, so the row redraws
        // without a reload.
        params.put("step", "" + VoteUtil.STEP_PASS_ED);
        httpProxy.getStopVote(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (isOk(jsonData)) {
                    vote.setStep(VoteUtil.STEP_PASS_ED);
                    mVoteAdapter.notifyItemChanged(mVoteEntitys.indexOf(vote));
                } else {
                    ToastUtil.show("结束失败");
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("结束失败");
            }
        });
    }

    /**
     * 删除投票
     */
    private void deleteVote(final int position) {
        final BaseVoteEntity.VoteEntity vote = mVoteEntitys.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", vote.getId());
        httpProxy.getDeleteVote(params, new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (isOk(jsonData)) {
                    int index = mVoteEntitys.indexOf(vote);
                    // The removal is skipped if the entity is no longer in the list, for example
                    // after a refresh cleared it.
                    if (index >= 0) {
                        mVoteEntitys.remove(index);
                        mVoteAdapter.notifyItemRemoved(index);
                    }
                    // Shows the empty text when the last vote is deleted.
                    showNullView();
                } else {
                    ToastUtil.show("删除失败");
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("删除失败");
            }
        });
    }

    private boolean isOk(String jsonData) {
        try {
            JSONObject jo = new JSONObject(jsonData);
            // optString turns a numeric status into text, so both 200 and "200" pass. A missing
            // status gives an empty string and fails, and text that cannot be parsed returns
            // false.
            return "200".equals(jo.optString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
