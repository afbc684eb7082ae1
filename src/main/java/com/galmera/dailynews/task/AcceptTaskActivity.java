/*
 * Shows one task's name, remark and two-column rule grid in a list header. For tasks whose
 * typeName differs from the one fixed literal, the list below pages through the task's content.
 * onCreate reads taskId and typeName from the intent, initView wires the pull-to-refresh list and
 * its header, and initData fetches the task info and, when needed, page 1 of content.
 * findTaskInfo's reply fills contentId, fileType, remark and name. The accept button's path
 * (findUserType, then either opening content directly or calling receiveTask) reads those fields,
 * so accepting before that reply arrives finds contentId empty.
 */
package com.galmera.dailynews.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.task.adapter.AcceptTaskAdapter;
import com.galmera.dailynews.task.adapter.TaskIntegralRuleAdapter;
import com.galmera.dailynews.task.entity.IntegralRuleBean;
import com.galmera.dailynews.task.entity.NewTaskBean;
import com.galmera.dailynews.task.entity.TaskUserBean;
import com.galmera.dailynews.ui.ydmain.BaseRecyclerAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：
 * 接受任务的详情
 */
public class AcceptTaskActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * contentId, remark and name stay null until findTaskInfo parses the first task.
     */
    String contentId;
    String remark;
    String name;
    String typeName;
    private LinearLayout back_can;
    private PullToRefreshRecyclerView recycler;
    private View viewHead;
    private TextView tv_task_name, tv_task_remark, tv_accept;
    private RecyclerView recycler_head;
    private AcceptTaskAdapter adapter;
    private TaskIntegralRuleAdapter headAdapter;
    private ArrayList<TaskUserBean> list = new ArrayList<>();
    private String taskId;
    /**
     * Value 3 routes content to NewsPlayerActivity, and any other value routes it to
     * NewDetailActivity.
     */
    private int fileType = 1;

    /**
     * Set from getTotal of the first item of each non-empty content page, and compared with the
     * adapter's item count before loading more.
     */
    private int total = 0;
    /**
     * The page to continue from: set to the last page that returned items, and incremented before
     * each load-more request.
     */
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_task);
        taskId = getIntent().getStringExtra("taskId");
        // initData calls equals on typeName, so the launching intent must supply it or onCreate
        // throws.
        typeName=getIntent().getStringExtra("typeName");
        initView();
        initData();
    }

    private void initView() {
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler = (PullToRefreshRecyclerView) findViewById(R.id.recycler);
        // Inflated with no parent because the adapter hosts it as a header view rather than as a
        // child of this layout.
        viewHead = LayoutInflater.from(this).inflate(R.layout.item_task_info_head, null);

        tv_task_name = (TextView) viewHead.findViewById(R.id.tv_task_name);
        tv_task_remark = (TextView) viewHead.findViewById(R.id.tv_task_remark);
        recycler_head = (RecyclerView) viewHead.findViewById(R.id.recycler_head);
        tv_accept = (TextView) viewHead.findViewById(R.id.tv_accept);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycler_head.setLayoutManager(gridLayoutManager);
        recycler.getRefreshableView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AcceptTaskAdapter();
        headAdapter=new TaskIntegralRuleAdapter();
        recycler_head.setAdapter(headAdapter);
        adapter.setHeaderView(viewHead);
        recycler.getRefreshableView().setAdapter(adapter);

        recycler.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
        // next page, through the two listener methods below.
        recycler.setMode(PullToRefreshBase.Mode.BOTH);
        recycler.setOnRefreshListener(this);

        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findUserType();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TaskUserBean>() {
            @Override
            public void onItemClick(int position, TaskUserBean data) {
                // Items without an id are ignored. file_type 3 opens the video player and any
                // other type opens the article detail, both keyed by "ID".
                if (!StringUtils.isEmpty(data.getId())) {
                    if (data.getFile_type() == 3) {
                        Intent intent = new Intent(AcceptTaskActivity.this, NewsPlayerActivity.class);
                        intent.putExtra("ID", data.getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AcceptTaskActivity.this, NewDetailActivity.class);
                        intent.putExtra("ID", data.getId());
                        startActivity(intent);
                    }



                }
            }
        });

    }
    /**
     * Shows a progress dialog and asks the server for the user's registration record. Only
     * register_type "100" with status "1" on the first array element lets the accept flow
     * continue, and every other case shows a toast.
     */
    private void findUserType() {
        initPopDialog("请稍等...");
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "getUserType");
        params.put("userId", LoginKeyUtil.getBizUserId());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        String data = object.getString("data");
                        // data is parsed as an array before status is checked, so a reply whose
                        // data is not an array lands in the catch block with the same toast.
                        JSONArray array = new JSONArray(data);
                        if ("200".equals(status)) {
                            if (array.length() > 0) {
                                JSONObject obj = (JSONObject) array.get(0);
                                String type = obj.getString("register_type");
                                String stat = obj.getString("status");
                                if (type.equals("100") && stat.equals("1")) {
                                    // For the literal type, accepting only opens the task's
                                    // content with taskId attached and does not call receiveTask.
                                    // An empty contentId (task info not yet loaded) dismisses the
                                    // dialog and does nothing.
                                    if(typeName.equals("传播任务")){
                                        if (StringUtils.isEmpty(contentId)) {
                                            cancleDialog();
                                            return;
                                        }

                                        if (fileType == 3) {
                                            Intent intent = new Intent(AcceptTaskActivity.this, NewsPlayerActivity.class);
                                            intent.putExtra("ID", contentId);
                                            intent.putExtra("taskId", taskId);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(AcceptTaskActivity.this, NewDetailActivity.class);
                                            intent.putExtra("ID", contentId);
                                            intent.putExtra("taskId", taskId);
                                            startActivity(intent);
                                        }
                                    }else {
                                        // Every other type registers acceptance on the server
                                        // first, and receiveTask then decides where to navigate.
                                        receiveTask();
                                    }


                                } else {
                                    ToastUtil.show("请先成为宣传员");

                                }
                            } else {
                                ToastUtil.show("请先实名认证或成为宣传员");

                            }
                        } else {
                            ToastUtil.show("请先实名认证或成为宣传员");
                            cancleDialog();
                        }



                        // Dismisses the dialog after any branch on a non-empty reply, even while
                        // receiveTask is still running.
                        cancleDialog();

                    }
                } catch (Exception e) {
                    ToastUtil.show("请先实名认证或成为宣传员");
                    cancleDialog();
                }

            }

            @Override
            public void failure(String s) {
                ToastUtil.show("请先实名认证或成为宣传员");
                cancleDialog();
            }

        };
        httpProxy.findUserType(params, callback);

    }
    /**
     * Posts the acceptance with empty remarks. On status "200" it opens the content for the
     * literal type, or ToFinishTaskActivity with the task fields for other types, and then closes
     * this screen. Other statuses show the server's message.
     */
    private void receiveTask() {

        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "receiveTask");
        params.put("taskId", taskId);
        params.put("remarks", "");

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");

                        if ("200".equals(status)) {
                            if(typeName.equals("传播任务")){
                                if (StringUtils.isEmpty(contentId)) {
                                    // Returning here skips finish, so with no contentId this
                                    // screen stays open.
                                    return;
                                }

                                if (fileType == 3) {
                                    Intent intent = new Intent(AcceptTaskActivity.this, NewsPlayerActivity.class);
                                    intent.putExtra("ID", contentId);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(AcceptTaskActivity.this, NewDetailActivity.class);
                                    intent.putExtra("ID", contentId);
                                    startActivity(intent);
                                }
                            }else {
                                Intent intent = new Intent(AcceptTaskActivity.this, ToFinishTaskActivity.class);
                                intent.putExtra("taskId", taskId);
                                intent.putExtra("remark", remark);
                                intent.putExtra("name", name);
                                intent.putExtra("typeName",typeName);
                                startActivity(intent);
                            }

                            // Removes this screen from the back stack so going back from the next
                            // screen does not return to an already accepted task.
                            finish();

                        } else {
                            ToastUtil.show(object.getString("message"));

                        }
                        cancleDialog();

                    }
                } catch (Exception e) {
                    cancleDialog();
                }


            }

            @Override
            public void failure(String s) {
                cancleDialog();

            }

        };
        httpProxy.receiveTask(params, callback);

    }

    /**
     * Pull-down also calls this, so a refresh reloads both the task header and, for non-literal
     * types, the first content page.
     */
    private void initData() {
        if(!typeName.equals("传播任务")){
            findContentList(1);
        }

        findTaskInfo();
    }

    /**
     * Requests one page of ten items. With total 23, for example, pages 1, 2 and 3 are needed, and
     * a further pull-up is refused once the adapter reaches the total.
     */
    private void findContentList(final int page) {

        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "findContentListByTaskId");
        params.put("taskId", taskId);
        params.put("pageNo", page + "");
        params.put("pageSize", "10");

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");

                        if ("200".equals(status)) {
                            Gson gson = new Gson();
                            ArrayList<TaskUserBean> tmp = gson.fromJson(object.getString("data"),
                                    new TypeToken<ArrayList<TaskUserBean>>() {}.getType());
                            // An empty page leaves total and pageCount as they were.
                            if (tmp.size() > 0) {
                                total = tmp.get(0).getTotal();
                                pageCount = page;
                            }

                            // Page 1 discards the accumulated items so a refresh replaces the list
                            // instead of appending duplicates.
                            if (page == 1) {
                                list.clear();
                            }

                            list.addAll(tmp);
                            // The adapter is refilled from the whole accumulated list each time
                            // instead of receiving only the new page.
                            adapter.clearDatas();
                            adapter.addDatas(list);
                            adapter.notifyDataSetChanged();

                        }

                        recycler.onRefreshComplete();

                    }
                } catch (Exception e) {
                    recycler.onRefreshComplete();
                }

                // Runs after every success reply, including empty or unparsable ones, so the pull
                // indicator always stops.
                recycler.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recycler.onRefreshComplete();
            }

        };
        httpProxy.findContentList(params, callback);

    }

    /**
     * Expects data to be an object holding a "task" array and a "ruleDetail" array, and uses only
     * the first task. Parse errors are swallowed, so the header keeps its previous text.
     */
    private void findTaskInfo() {

        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "getTaskInfo");
        params.put("id", taskId);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        String data = object.getString("data");
                        JSONObject obj = new JSONObject(data);
                        if ("200".equals(status)) {
                            Gson gson = new Gson();
                            ArrayList<NewTaskBean> tmp = gson.fromJson(obj.getString("task"),
                                    new TypeToken<ArrayList<NewTaskBean>>() {}.getType());
                            ArrayList<IntegralRuleBean> rule = gson.fromJson(obj.getString("ruleDetail"),
                                    new TypeToken<ArrayList<IntegralRuleBean>>() {}.getType());
                            if (tmp.size() > 0) {
                                remark = tmp.get(0).getRemarks();
                                name = tmp.get(0).getTask_name();
                                tv_task_name.setText(tmp.get(0).getTask_name());
                                tv_task_remark.setText(tmp.get(0).getRemarks());

                                // These two values decide where the accept flow navigates and
                                // which content it opens.
                                fileType = tmp.get(0).getFileType();
                                contentId = tmp.get(0).getContentId();
                                headAdapter.clearDatas();
                                headAdapter.addDatas(rule);
                                headAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                } catch (Exception e) {

                }
                recycler.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recycler.onRefreshComplete();
            }

        };
        httpProxy.getNewTask(params, callback);

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network the request is skipped and the indicator is stopped immediately, so it
        // does not spin forever.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler.onRefreshComplete();
        } else {
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler.onRefreshComplete();
        } else if (adapter.getItemCount() >= total) {
            ToastUtil.show("已加载全部任务");
            recycler.onRefreshComplete();
        } else if (total > adapter.getItemCount()) {

            pageCount = pageCount + 1;
            findContentList(pageCount);
        }
    }
}
