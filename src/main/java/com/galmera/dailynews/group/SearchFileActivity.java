/*
 * Searches a group's files by keyword as the user types, waiting one second after the last edit
 * before sending a paged request, and shows the matches in a list that loads more pages on
 * pull-up. Each text change cancels any pending timer and starts a new one. When the timer fires
 * it posts a message to a main-thread Handler, which calls initFileData for page 1. Page 1 of a
 * response replaces the list and later pages are appended; the screen then shows either the list
 * or a no-result panel. Tapping a row opens a local copy recorded in preferences if one matches,
 * or else hands the file to a download or preview screen.
 */
package com.galmera.dailynews.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DonwloadSaveImg;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.ImageListAdapter;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.group.controller.SendFileController;
import com.galmera.dailynews.group.entity.FileInfoBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFileActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private ImageView image_cancle;
    private RelativeLayout rl_no_data;
    private TextView tv_nodata;
    private TextView text_search;
    private PullToRefreshRecyclerView mRecycleView;
    /**
     * Debounce timer, replaced on every text change and cancelled both on new input and in
     * onDestroy, so only the latest edit's search fires.
     */
    Timer timer;
    /**
     * Shared by reference with the adapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<HomeMultiItemEntity> list_date = new ArrayList<>();
    private EditText edit_search;
    private ImageListAdapter adapter;
    private String groupId;
    /**
     * Set from pageIndex only after a response with status 200, and raised by one in
     * onPullUpToRefresh just before the next page is requested.
     */
    private int pageCount = 1;//列表加载序号
    /**
     * Holds the "total" value from the latest response; onPullUpToRefresh compares pageCount
     * against it to decide whether to request more.
     */
    private int pageTotal;//共有条数
    /**
     * onCreate reads the extra back under the same "groupId" key, and every search request sends
     * it.
     */
    public static void getInstance(Context context, String groupId) {
        Intent intent = new Intent(context, SearchFileActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_file);
        groupId = getIntent().getStringExtra("groupId");
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        text_search = (TextView) findViewById(R.id.text_search);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        edit_search = (EditText) findViewById(R.id.edit_search);
        image_cancle = (ImageView) findViewById(R.id.image_cancle);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        mRecycleView = (PullToRefreshRecyclerView) findViewById(R.id.mRecycleView);
        // text_search works as a close control here: a tap finishes the activity instead of
        // starting a search.
        text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        image_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also fires afterTextChanged, which schedules a search; after one
                // second that search finds the empty text and hides both views again. The lines
                // below hide them at once.
                edit_search.setText("");
                list_date.clear();
                mRecycleView.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        // The cancel listener above reads adapter only when it is clicked, and by then adapter has
        // been assigned here.
        adapter = new ImageListAdapter(list_date);
        mRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // Only pull-up is enabled, so paging runs through onPullUpToRefresh and
        // onPullDownToRefresh has nothing to do.
        mRecycleView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);//设置加载模式
        mRecycleView.getRefreshableView().setAdapter(adapter);
        mRecycleView.setOnRefreshListener(this);//设置监听
        mRecycleView.setScrollingWhileRefreshingEnabled(true);
        adapter.setActivity(this);
        /*edittext监听*/
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("before", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onText", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("after", s.toString());
                // Dropping the pending timer means fast typing of "abc" yields one request for
                // "abc" instead of three.
                if (timer != null) {
                    timer.cancel();
                }
                searchData(s);
            }
        });
        /*列表点击*/
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read back as FileInfoBean, the type that the search response adds to
                // list_date.
                FileInfoBean fileInfoBean = (FileInfoBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_file:
                        openFile(fileInfoBean, adapter);
                        break;

                }
            }
        });
    }

    /**
     * 打开文件数据
     */
    public void openFile(FileInfoBean fileInfoBean, BaseQuickAdapter adapter) {
        // Each entry in the per-user preference list is split on SendFileController.FILETAG: part
        // 0 is compared with the file name and part 1 is used as the local path. A match opens the
        // local copy and returns early.
        try {

            List<String> list = PreferenceHelper.getList("sendfilelist"+LoginKeyUtil.getBizUserId());
            // Per the case comments, type 4 is handled as an image and types 5 and 13 as video;
            // every other type goes to the generic file screen.
            int fileTaye = FileUtil.getFileType(fileInfoBean.getFileName());
            switch (fileTaye) {
                case 4:/*点击图片文件*/
                    boolean boolFileImage = false;
                    if (list != null && list.size() > 0) {

                        for (int i = 0; i < list.size(); i++) {
                            if (fileInfoBean.getFileName() != null && fileInfoBean.getFileName().equals(list.get(i).split(SendFileController.FILETAG)[0])) {
                                boolFileImage = true;
                                // The first matching entry wins and the method returns, which
                                // skips setLoad and the refresh below.
                                openImage(list.get(i), fileInfoBean, boolFileImage);
                                return;
                            } else {
                                boolFileImage = false;
                            }

                        }
                        // Reached only when no entry matched, so boolFileImage is false and
                        // openImage starts a download.
                        openImage("", fileInfoBean, boolFileImage);
                    } else {
                        // With no recorded entries, the image is downloaded straight from its URL.
                        DonwloadSaveImg.donwloadImg(fileInfoBean.getUrl(), fileInfoBean.getFileName(), this);
                    }
                    // Marks the row as loaded after either download path; notifyDataSetChanged at
                    // the end then redraws it.
                    fileInfoBean.setLoad(true);
                    break;

                case 5:
                case 13:/*点击视频文件*/
                    if (list != null && list.size() > 0) {

                        for (int i = 0; i < list.size(); i++) {
                            if (fileInfoBean.getFileName() != null && fileInfoBean.getFileName().equals(list.get(i).split(SendFileController.FILETAG)[0])) {
                                // Part 1 of the matched entry is the local path passed to the
                                // system file opener.
                                FileUtil.openAndroidFile(this, list.get(i).split(SendFileController.FILETAG)[1]);
                                return;
                            }

                        }
                        // No local match, so the video is handed to the online preview screen.
                        loadVideo(fileInfoBean);
                    } else {
                        loadVideo(fileInfoBean);
                    }

                    break;
                default:
                    if (list != null && list.size() > 0) {

                        for (int i = 0; i < list.size(); i++) {
                            if (fileInfoBean.getFileName() != null && fileInfoBean.getFileName().equals(list.get(i).split(SendFileController.FILETAG)[0])) {
                                FileUtil.openAndroidFile(this, list.get(i).split(SendFileController.FILETAG)[1]);
                                return;
                            }

                        }
                        // No local match, so the file is handed to the online file screen.
                        loadFile(fileInfoBean);
                    } else {
                        loadFile(fileInfoBean);
                    }

                    break;

            }
            // Only reached when no local copy was opened, because every local match returns early.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * 下载文件
     */
    public void loadFile(FileInfoBean fileInfoBean) {
        // loadVideo builds the same extras (name, formatted size, url, id) and uses the same
        // request code, 555; the two differ only in the target activity.
        Intent intent = new Intent(this, OnlineFileActivity.class);
        intent.putExtra("name", fileInfoBean.getFileName());
        intent.putExtra("size", FileUtil.FormetFileSize(fileInfoBean.getFileSize()));
        intent.putExtra("url", fileInfoBean.getUrl());
        intent.putExtra("id", fileInfoBean.getId());
        startActivityForResult(intent, 555);
    }

    /**
     * 下载video
     */
    public void loadVideo(FileInfoBean fileInfoBean) {
        Intent intent = new Intent(this, OnlinePreviewActivity.class);
        intent.putExtra("name", fileInfoBean.getFileName());
        intent.putExtra("size", FileUtil.FormetFileSize(fileInfoBean.getFileSize()));
        intent.putExtra("url", fileInfoBean.getUrl());
        intent.putExtra("id", fileInfoBean.getId());
        startActivityForResult(intent, 555);
    }

    /**
     * 本地已有时打开图片，否则下载图片
     */
    public void openImage(String filePath, FileInfoBean fileInfoBean, boolean boolFileImage) {
        if (boolFileImage) {
            // An entry with no separator splits into one element, so the remote URL is shown
            // instead of a local path.
            if (filePath.split(SendFileController.FILETAG).length > 1) {
                openImage(filePath.split(SendFileController.FILETAG)[1]);
            } else {
                openImage(fileInfoBean.getUrl());
            }
        } else {
            DonwloadSaveImg.donwloadImg(fileInfoBean.getUrl(), fileInfoBean.getFileName(), this);
        }
    }

    /**
     * 打开图片查看器
     */
    public void openImage(String imgUrl) {
        // The photo browser receives a one-element array and an empty current URL.
        String[] imgUrls = {imgUrl};
        Intent intent = new Intent();
        intent.putExtra("imageUrls", imgUrls);
        intent.putExtra("curImageUrl", "");
        intent.setClass(this, PhotoBrowserActivity.class);
        startActivity(intent);
    }

    /**
     * 搜索数据的定时器
     */
    private void searchData(Editable s) {

        // A new Timer, with its own thread, is created per change; the text watcher has already
        // cancelled the previous one.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                handler.sendMessage(message);
                // The task cancels its own timer after the first run, so the 1000 ms period never
                // repeats and exactly one message is sent.
                timer.cancel();
            }
        };
        // The first run happens 1000 ms after the last edit.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * TimerTask runs on the Timer's background thread. Posting through this Handler, which is
     * created with the activity, moves initFileData onto that thread's looper, where views may be
     * changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 请求后台搜索数据
            initFileData(1);
        }
    };

    /**
     * 初始化文件列表
     */
    private void initFileData(final int pageIndex) {
        Log.e("handler", edit_search.getText().toString());
        // The text is read when the timer fires, not when it was scheduled, so the newest content
        // is the one searched.
        if (StringUtils.isEmpty(edit_search.getText().toString())) {
            rl_no_data.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.GONE);
            list_date.clear();
            adapter.notifyDataSetChanged();
        } else {
            // Set before the request so that the no-data panel names the keyword that found
            // nothing.
            tv_nodata.setText("很抱歉，没有找到“"+edit_search.getText().toString()+"”相关文件");
            HashMap<String, String> map = new HashMap<>();
            map.put("groupId", groupId);
            map.put("key", edit_search.getText().toString());
            // Pages start at 1 and hold 20 rows each; page 1 comes from the handler and later
            // pages from pull-up.
            map.put("pageNo", pageIndex + "");
            map.put("pageSize", "20");
            ResponsStringData StringData = new ResponsStringData() {
                @Override
                public void success(String returnMsg) {
                    try {
                        JSONObject jsonObject = new JSONObject(returnMsg);
                        String status = jsonObject.getString("status");
                        JSONObject jsonResult = jsonObject.optJSONObject("data");
                        // Any status other than "200" leaves the list, the page counter and the
                        // refresh indicator as they were.
                        if ("200".equals(status)) {
                            JSONArray data_json;
                            pageTotal = jsonResult.getInt("total");//共有条数
                            pageCount = pageIndex;//设置当前页码
                            data_json = jsonResult.optJSONArray("rows");
                            if (data_json != null) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<FileInfoBean>>() {
                                }.getType();
                                ArrayList<FileInfoBean> tmp = gson.fromJson(data_json.toString(), type);
                                // A new search starts at page 1 and replaces old results; later
                                // pages append to them.
                                if (pageIndex == 1) {
                                    list_date.clear();
                                }
                                list_date.addAll(tmp);
                                if (list_date.size() > 0) {
                                    mRecycleView.setVisibility(View.VISIBLE);
                                    rl_no_data.setVisibility(View.GONE);
                                } else {
                                    mRecycleView.setVisibility(View.GONE);
                                    rl_no_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // With no rows array in the response, both views are hidden but
                                // list_date keeps its contents.
                                mRecycleView.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            // Ends the pull-up spinner that onPullUpToRefresh started.
                            mRecycleView.onRefreshComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void failure(String er) {

                }
            };
            httpProxy.findFileList(map,StringData);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, a message is shown and the spinner is stopped without sending a
        // request.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            mRecycleView.onRefreshComplete();
        } else {
            // Example: after page 1, pageCount is 1. With a total of 45, 1 < 45, so pageCount
            // becomes 2 and page 2 is requested.
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部");
                mRecycleView.onRefreshComplete();
            } else {
                if (pageCount < pageTotal) {
                    pageCount = pageCount + 1;
                    initFileData(pageCount);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending search from posting to the handler after the screen is
        // gone.
        if (timer!=null){
            timer.cancel();
        }
    }
}
