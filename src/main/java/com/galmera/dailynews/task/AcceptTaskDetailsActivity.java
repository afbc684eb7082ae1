/*
 * Shows one task's details and lets the user accept it. onCreate copies the intent extras into
 * fields, then findTaskInfo asks the server for the task and replaces the title, remark, fileType
 * and contentId with the first returned task, filling a two-column grid with its rule items. The
 * accept button runs findUserType, which checks the user's first registration record. A 传播任务 opens
 * the content screen, which is the video player when fileType is 3 and the news detail screen
 * otherwise. Any other type goes to receiveTask, which on status 200 opens ToFinishTaskActivity
 * and closes this screen.
 */
package com.galmera.dailynews.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.task.adapter.TaskIntegralRuleAdapter;
import com.galmera.dailynews.task.entity.IntegralRuleBean;
import com.galmera.dailynews.task.entity.NewTaskBean;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接受任务详情界面
 */
public class AcceptTaskDetailsActivity extends BasicActivity {

    private RecyclerView recycler_head;
    private TaskIntegralRuleAdapter headAdapter;
    private LinearLayout back_can;
    private TextView tv_title;
    /**
     * These start as intent extras, and findTaskInfo later overwrites name, remark and contentId
     * from the server. typeName keeps its intent value and chooses the branch in findUserType and
     * receiveTask.
     */
    private String taskId, name, remark, typeName, contentId;
    private TextView tv_content, tv_accept;
    /**
     * A value of 3 sends the user to NewsPlayerActivity. The default 1 is used when the extra is
     * absent.
     */
    private int fileType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_task_details);
        // The extras are read before findTaskInfo runs, because its request needs taskId.
        taskId = getIntent().getStringExtra("taskId");
        name = getIntent().getStringExtra("name");
        remark = getIntent().getStringExtra("remark");
        typeName = getIntent().getStringExtra("typeName");
        contentId = getIntent().getStringExtra("contentId");
        fileType = getIntent().getIntExtra("fileType",1);
        initView();
        // This must come after initView, since the response callback writes into tv_title,
        // tv_content and headAdapter.
        findTaskInfo();
    }

    private void initView() {
        back_can = (LinearLayout) findViewById(R.id.back_can);
        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_accept = (TextView) findViewById(R.id.tv_accept);
        tv_accept.setText("接受任务");
        recycler_head = (RecyclerView) findViewById(R.id.recycler_head);
        // The rule items are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recycler_head.setLayoutManager(gridLayoutManager);
        headAdapter = new TaskIntegralRuleAdapter();
        recycler_head.setAdapter(headAdapter);
        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting does not call receiveTask directly. The user's registration is checked
                // first, and that check picks the next step.
                findUserType();
            }
        });
    }

    /**
     * Sends getTaskInfo with the task id. The reply has a status and a data string, and data is
     * itself a JSON object holding the task and ruleDetail arrays, which Gson turns into bean
     * lists.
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
                        // Data is parsed before the status is checked. If data is not a JSON
                        // object, the empty catch swallows the error and the screen stays as it
                        // was.
                        String data = object.getString("data");
                        JSONObject obj = new JSONObject(data);
                        if ("200".equals(status)) {
                            Gson gson = new Gson();
                            ArrayList<NewTaskBean> tmp = gson.fromJson(obj.getString("task"), new TypeToken<ArrayList<NewTaskBean>>() {
                            }.getType());
                            ArrayList<IntegralRuleBean> rule = gson.fromJson(obj.getString("ruleDetail"), new TypeToken<ArrayList<IntegralRuleBean>>() {
                            }.getType());
                            // Only the first task is used. With an empty list, neither the texts
                            // nor the rule grid change, even when rules were returned.
                            if (tmp.size() > 0) {
                                remark = tmp.get(0).getRemarks();
                                name = tmp.get(0).getTask_name();
                                tv_title.setText(name);
                                tv_content.setText(remark);
                                fileType = tmp.get(0).getFileType();
                                contentId = tmp.get(0).getContentId();
                                // The grid is cleared before adding, so a second response replaces
                                // the rules rather than appending to them.
                                headAdapter.clearDatas();
                                headAdapter.addDatas(rule);
                                headAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // A failed request leaves the text views and grid untouched.
            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getNewTask(params, callback);
    }

    /**
     * Sends receiveTask for this task with an empty remarks field. It is called from findUserType
     * only when typeName is not 传播任务, under a wait dialog that findUserType opened.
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
                            // For a type other than 传播任务, the task id, remark, name and type are
                            // passed on so the next screen can show the same task.
                            if (!typeName.equals("传播任务")) {
                                Intent intent = new Intent(AcceptTaskDetailsActivity.this, ToFinishTaskActivity.class);
                                intent.putExtra("taskId", taskId);
                                intent.putExtra("remark", remark);
                                intent.putExtra("name", name);
                                intent.putExtra("typeName", typeName);
                                startActivity(intent);
                            }
                            // This screen closes after a 200 reply whether or not another screen
                            // was started.
                            finish();
                        }
                        // Both the 200 path and any other status close the wait dialog. Only an
                        // empty reply skips it.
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
     * 查询用户身份
     */
    private void findUserType() {
        // The wait dialog opened here is closed by whichever branch below ends the flow.
        initPopDialog("请稍等...");
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "getUserType");
        // The server looks up the user by the id held in LoginKeyUtil.
        params.put("userId", LoginKeyUtil.getBizUserId());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    if (!StringUtils.isEmpty(jsonData)) {
                        JSONObject object = new JSONObject(jsonData);
                        String status = object.getString("status");
                        String data = object.getString("data");
                        // Data is parsed as an array before the status is checked. A non-array
                        // data makes it throw into the catch, which shows the certification toast.
                        JSONArray array = new JSONArray(data);
                        if ("200".equals(status)) {
                            /*注册类型100为宣传员，1为实名认证*/
                            if (array.length() > 0) {
                                // Only the first record counts. Both register_type "100" and
                                // status "1" are needed. For example, type "100" with status "0"
                                // falls to the "请先成为宣传员" toast.
                                JSONObject obj = (JSONObject) array.get(0);
                                String type = obj.getString("register_type");
                                String stat = obj.getString("status");
                                if (type.equals("100") && stat.equals("1")) {
                                    if (typeName.equals("传播任务")){
                                        // A 传播任务 with no content id closes the dialog and returns
                                        // without opening any screen or showing a message.
                                        if(StringUtils.isEmpty(contentId)){
                                            cancleDialog();
                                            return;
                                        }
                                        // Both content screens receive the content under "ID"
                                        // along with taskId.
                                        if(fileType == 3){
                                            Intent intent = new Intent(AcceptTaskDetailsActivity.this, NewsPlayerActivity.class);
                                            intent.putExtra("ID", contentId);
                                            intent.putExtra("taskId", taskId);
                                            startActivity(intent);
                                        }else {
                                            Intent intent = new Intent(AcceptTaskDetailsActivity.this, NewDetailActivity.class);
                                            intent.putExtra("ID", contentId);
                                            intent.putExtra("taskId", taskId);
                                            startActivity(intent);
                                        }
                                    }else {
                                        /*接受任务*/
                                        receiveTask();
                                    }
                                } else {
                                    // This covers a record that exists but fails the type or
                                    // status test.
                                    ToastUtil.show("请先成为宣传员");
                                }
                            } else {
                                // This covers a 200 reply whose record array is empty.
                                ToastUtil.show("请先实名认证或成为宣传员");
                            }
                        } else {
                            // This covers a non-200 status.
                            ToastUtil.show("请先实名认证或成为宣传员");
                            cancleDialog();
                        }
                        // Closes the dialog after any of the branches above, unless the
                        // empty-content return already left.
                        cancleDialog();
                    }
                } catch (Exception e) {
                    // Parse errors, such as a missing status or register_type key, produce the
                    // same message as an unqualified user.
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
        // The reply arrives on the callback above, and all navigation happens there.
        httpProxy.findUserType(params, callback);
    }
}
