/*
 * Lists KnockEntity items from httpProxy.getMyBaoLiaoList, parsed with Gson and shown by
 * KnockAdapter, and lets the user enter an edit mode, check items and delete them through
 * httpProxy.deleteKnock. The title from the launching intent labels the screen and the empty-state
 * text. The tag on tv_edit holds the edit-mode flag, each entity's editAble mirrors it, and mIds
 * mirrors the entities' checked flags. After a successful delete the list is reloaded through
 * getDataInfo with the current page.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.galmera.dailynews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class KnockActivity extends BasicActivity implements KnockAdapter.OnClickListener, OnRefreshLoadmoreListener {


    private KnockAdapter mKnockAdapter;

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context).setEnableLastTime(false);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                // This is a static field, so the assignment changes the loading text of every
                // ClassicsFooter, not only this one.
                ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载中...";
                return classicsFooter.setFinishDuration(200);//指定为经典Footer，默认是 BallPulseFooter
            }
        });
    }

    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.tv_null_info)
    TextView tv_null_info;

    @BindView(R.id.include_null)
    View include_null;

    /**
     * The title extra is needed: onCreate reads it, and onItemClick calls title.contains on it.
     */
    public static void getInstance(Context context, String title) {

        Intent intent = new Intent(context, KnockActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_edit)
    TextView tv_edit;

    @OnClick(2131296394)
    void back(View view) {

        finish();
    }

    // toggles edit mode; in edit mode a second tap deletes the checked items
    @OnClick(R.id.tv_edit)
    void edit(View view) {
        // onCreate sets the tag to false before any click can arrive, so this unboxing cast always
        // finds a Boolean.
        boolean _is = (boolean) tv_edit.getTag();
        if (_is) {
            // In edit mode with nothing checked, the second tap just leaves edit mode.
            if (mIds.size() == 0) {
                tv_edit.setText("编辑");
                for (KnockEntity knockEntity : knockEntities) {
                    knockEntity.setEditAble(false);
                }
                mKnockAdapter.notifyDataSetChanged();
            } else {
                // The dialog does not block. The last line of this method still flips the tag to
                // false at once, and the dialog's cancel button sets it back to true.
                showNormalDialog();
            }

        } else {
            // Entering edit mode relabels the button as delete and makes every row checkable.
            tv_edit.setText("删除");
            for (KnockEntity knockEntity : knockEntities) {
                knockEntity.setEditAble(true);
            }
            mKnockAdapter.notifyDataSetChanged();
        }
        tv_edit.setTag(!_is);
    }


    private String title;

    private List<KnockEntity> knockEntities = new ArrayList<>();
    /**
     * Ids of the checked rows, rebuilt in full by onItemChange. Insertion order follows list
     * order.
     */
    private Set<String> mIds = new LinkedHashSet<>();

    private void deleteKnock() {
        HashMap<String, String> params = new HashMap<>();
        // createById is taken from the first loaded entity, or is empty when nothing is loaded.
        params.put("createById", knockEntities.size() > 0 ? knockEntities.get(0).getCreateById() : "");
        StringBuilder builder = new StringBuilder();
        // This is reached only through the dialog, which edit opens only when mIds is non-empty.
        // ids therefore ends in a comma, which the substring strips. Example: {"7","9"} builds
        // "7,9," and sends "7,9".
        for (String s : mIds) {
            builder.append(s + ",");
        }
        String ids = builder.toString();
        Log.i("tag", ids.substring(0, ids.length() - 1));
        params.put("id", ids.substring(0, ids.length() - 1));

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int su = jsonObject.optInt("status");
                    // Only status 200 acts. Any other status, an unparsable body or a failure
                    // leaves the list as it is.
                    if (200 == su) {
                        tv_edit.setText("编辑");
                        // The reload uses the current page, so the same number of rows stays
                        // loaded.
                        getDataInfo(page);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String str) {
            }
        };
        httpProxy.deleteKnock(params, callback);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knock);

        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        // This must come before any edit click or getDataInfo, because both cast the tag to
        // boolean.
        tv_edit.setTag(false);
        tv_null_info.setText("暂无" + title);

        initRecycleView();
        tv_title.setText(title);
        // getDataInfo opens its own loading dialog, so no progress indicator is shown here.
        getDataInfo(1);
    }

    private void initRecycleView() {

        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);

        mKnockAdapter = new KnockAdapter(this, knockEntities);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mKnockAdapter);
        mKnockAdapter.setClickListener(this);

    }

    /**
     * Count of pages loaded so far; getDataInfo turns it into the page size.
     */
    private int page = 1;

    // always requests the first page, growing the page size with each page loaded
    private void getDataInfo(int page) {

        initPopDialog("加载中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "0");
        params.put("page", "1");
        // Example: page 3 requests page 1 with pageSize 30, and the result replaces the whole
        // list.
        params.put("pageSize", "" + page * 10);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                // The list is cleared before parsing, so a non-200 status or a JSON error leaves
                // it empty.
                knockEntities.clear();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);

                    String status = jsonObject.optString("status");
                    if (!"200".equals(status)) {
                        include_null.setVisibility(View.VISIBLE);
                    } else {
                        Log.i("status", status);
                        // rows is read as a string and handed to Gson. A missing data object
                        // throws JSONException and ends in the catch.
                        String _data = jsonObject.getJSONObject("data").optString("rows");
                        Gson gson = new Gson();
                        List<KnockEntity> _list = gson.fromJson(_data, new TypeToken<List<KnockEntity>>() {
                        }.getType());
                        Log.i("tag", "" + (_list == null ? 0 : _list.size()));
                        if (_list != null && _list.size() > 0) {
                            include_null.setVisibility(View.GONE);
                            knockEntities.addAll(_list);
                            // Newly loaded entities take editAble from the tag, so the rows match
                            // the current mode after a reload or load-more.
                            boolean _is = (boolean) tv_edit.getTag();
                            if (_is) {
                                for (KnockEntity k : knockEntities) {
                                    k.setEditAble(true);
                                }

                            } else {
                                for (KnockEntity k : knockEntities) {
                                    k.setEditAble(false);
                                }
                            }

                            mKnockAdapter.notifyDataSetChanged();
                        } else {
                            include_null.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This notify sits outside the try, so the cleared list is shown even when parsing
                // fails.
                mKnockAdapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void failure(String str) {
                cancleDialog();
                mSmartRefreshLayout.finishLoadmore();
                mSmartRefreshLayout.finishRefresh();
            }
        };
        httpProxy.getMyBaoLiaoList(params, callback);
    }


    @Override
    public void onItemClick(int position) {
        Log.i("tag", "" + knockEntities.get(position).getId());
        // Both branches open the detail screen with the tapped entity's file type, id and status,
        // plus the title.
        if (title.contains("问政")) {
            KnockDetialActivity.getInstance(this, knockEntities.get(position).getFileType(), knockEntities.get(position).getId(), title, knockEntities.get(position).getStatus());
        } else {

            KnockDetialActivity.getInstance(this, knockEntities.get(position).getFileType(), knockEntities.get(position).getId(), title, knockEntities.get(position).getStatus());
        }
    }

    @Override
    public void onItemChange(int position, boolean check) {
        // The flag is set first and mIds is then rebuilt from all flags, so unchecking removes the
        // id and no duplicates can arise.
        knockEntities.get(position).setChecked(check);

        mIds.clear();
        for (KnockEntity k : knockEntities) {
            if (k.getChecked()) {
                mIds.add(k.getId());
            }
        }
    }


    private void showNormalDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setMessage("确定删除吗？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // deleteKnock sends its request asynchronously, so the dialog closes
                        // without waiting for the result.
                        deleteKnock();
                        dialog.dismiss();

                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Restores the edit mode that edit() already switched off, so the next tap
                        // on tv_edit asks about deletion again.
                        tv_edit.setTag(true);
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Grows the page size by 10 rather than fetching a separate page.
        page++;
        getDataInfo(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reloads with pageSize 10 and leaves page unchanged.
        getDataInfo(1);
    }
}
