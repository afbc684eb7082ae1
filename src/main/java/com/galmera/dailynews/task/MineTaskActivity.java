/*
 * Shows the user's tasks in two lists. The daily list is filled from the getMineTask response,
 * while the newcomer list is bound to its own list. ButterKnife binds the views and the back
 * click. The adapters are created before the request so the callback can notify the daily adapter.
 */
package com.galmera.dailynews.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.task.entity.BaseTaskEntity;
import com.galmera.dailynews.task.entity.TaskEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineTaskActivity extends BasicActivity {
    @BindView(R.id.mRecycleDay)
    RecyclerView mRecycleDay;
    @BindView(R.id.mRecycleNew)
    RecyclerView mRecycleNew;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;

    private TaskAdapter taskAdapter;
    private TaskAdapter taskAdapterNew;
    /**
     * Each list is shared by reference with its TaskAdapter. Items appended here appear after
     * notifyDataSetChanged.
     */
    private List<TaskEntity> entities = new ArrayList<>();
    private List<TaskEntity> entitiesNew = new ArrayList<>();

    /**
     * Despite its name, this starts the activity from the given context and returns nothing.
     */
    public static void getInstance(Context context) {
        context.startActivity(new Intent(context, MineTaskActivity.class));
    }
    @OnClick(R.id.back_can)
    void back(View view){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // Binding must happen before tv_title or rl_right is touched. Otherwise they are still
        // null.
        ButterKnife.bind(this);
        tv_title.setText("我的任务");
        rl_right.setVisibility(View.GONE);
        // The adapters are created before the request, so the success callback has an adapter to
        // notify.
        initRecycleView();
        initTaskDate();
    }

    private void initTaskDate() {
        show(this);
        // The request carries no extra parameters.
        HashMap<String, String> params = new HashMap<>();

        httpProxy.getMineTask(params, new ResponsJsonObjectData<BaseTaskEntity>() {
            @Override
            public void success(BaseTaskEntity baseTaskEntity) {
                // Closes the progress shown by show(this) before the list is updated.
                cancel();
                List<TaskEntity> _list = baseTaskEntity.getData();
                // A null or empty data list leaves the existing entries. Other results are
                // appended, not replaced.
                if(_list!=null && _list.size()>0){
                    entities.addAll(_list);
                }
                taskAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(String s) {
                Log.i("tag", s);
                cancel();
            }
        });

    }

    private void initRecycleView() {
        //每日任務
        taskAdapter = new TaskAdapter(this, entities);
        // The daily list scrolls vertically by itself. The newcomer list below has scrolling
        // turned off.
        mRecycleDay.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mRecycleDay.setAdapter(taskAdapter);
        //新手任務
        taskAdapterNew = new TaskAdapter(this, entitiesNew);
        mRecycleNew.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecycleNew.setAdapter(taskAdapterNew);
    }
}
