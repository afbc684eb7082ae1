/*
 * Shows the photos and videos of one album in a pull-to-refresh list and lets the user add new
 * images or a video to it. getInstance passes the group and album extras, and onCreate reads them
 * before the views are built. Each onResume reloads the album details and the first page. Adding
 * an item runs from showPhotoDlg through the Matisse picker to onActivityResult, then through
 * UploadUtil (and PressorManager for video) to uploadPhoto, which reloads page 1. The paging
 * fields pageCount and pageTotal are shared between initData and onPullUpToRefresh, and the list
 * field mirrors what the adapter holds.
 */
package com.galmera.dailynews.group;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PermissionUtils;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.adapter.PhotoListAdapter;
import com.galmera.dailynews.group.entity.PhotoBaseBean;
import com.galmera.dailynews.util.GifSizeFilter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.PressorManager;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, where pulling down reloads page 1 and pulling up fetches the
 * next page. It is also the adapter's item-click listener, which triggers a full reload.
 */
public class UploadPhotoActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, PhotoListAdapter.OnItemClickListener {

    private PullToRefreshRecyclerView recyclerView;
    /**
     * Inflated once in initView with no parent and not added to the layout there; initData hands
     * it to the adapter as the header each time page 1 arrives.
     */
    private View viewHead;
    private RelativeLayout rl_no_data;
    private TextView tv_photo;
    private TextView image_right;
    private TextView text_title;
    private ImageView image_left;

    /**
     * Album and group values read once from the launching intent; initInfoData later overwrites
     * photoName and photoRemark with the server's current values.
     */
    private String groupId;
    private String photoName;
    private String photoRemark;
    /**
     * Passed to the adapter and used in initView to decide whether the edit button is shown.
     */
    private String role;
    private String createById;
    private String ablumId;

    /**
     * Holds every row loaded so far across pages, kept in step with the adapter; its size decides
     * whether the empty view or the list is visible.
     */
    private ArrayList<PhotoBaseBean> list;
    private PhotoListAdapter adapter;

    /**
     * Starts the screen rather than returning an instance; the six extra keys must match the keys
     * read back in onCreate.
     */
    public static void getInstance(Context context, String groupId, String photoName, String photoRemark, String role, String createById, String ablumId) {
        Intent intent = new Intent(context, UploadPhotoActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("photoName", photoName);
        intent.putExtra("photoRemark", photoRemark);
        intent.putExtra("role", role);
        intent.putExtra("createById", createById);
        intent.putExtra("ablumId", ablumId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        // Extras and the adapter are set up before initView, because initView puts the adapter on
        // the list and photoName into the title.
        groupId = getIntent().getStringExtra("groupId");
        photoName = getIntent().getStringExtra("photoName");
        photoRemark = getIntent().getStringExtra("photoRemark");
        role = getIntent().getStringExtra("role");
        createById = getIntent().getStringExtra("createById");
        ablumId = getIntent().getStringExtra("ablumId");
        list = new ArrayList<>();
        adapter = new PhotoListAdapter();
        adapter.setContext(this, role);
        adapter.setOnItemClickListener(this);
        initView();
        // The first initData callback, success or failure, calls cancleDialog after the first page
        // request returns.
        initPopDialog("请稍等...");
    }

    private void initView() {
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.mRecycleView);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(UploadPhotoActivity.this));
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        viewHead = LayoutInflater.from(this).inflate(R.layout.item_photo_head, null);
        LinearLayout ll_photo = (LinearLayout) viewHead.findViewById(R.id.ll_photo);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        image_right = (TextView) findViewById(R.id.image_right);
        text_title = (TextView) findViewById(R.id.text_title);
        image_left = (ImageView) findViewById(R.id.image_left);

        text_title.setText(photoName);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDlg();
            }
        });
        // No role hides the edit button. The role "member" shows it only when createById equals
        // the logged-in business user id. Any other non-empty role always shows it.
        if (StringUtils.isEmpty(role)){
            image_right.setVisibility(View.INVISIBLE);
        }else {
            if (role.equals("member")){
                if (createById.equals(LoginKeyUtil.getBizUserId())){
                    image_right.setVisibility(View.VISIBLE);
                }else {
                    image_right.setVisibility(View.INVISIBLE);
                }
            }else {
                image_right.setVisibility(View.VISIBLE);
            }
        }
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current name and remark, which reflect initInfoData's latest response
                // if it has returned.
                Intent intent = new Intent(UploadPhotoActivity.this, CreatesAlbumActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("id", ablumId);
                intent.putExtra("name", photoName);
                intent.putExtra("remark", photoRemark);
                startActivity(intent);
            }
        });
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header row and tv_photo both open the same add-media popup.
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDlg();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty "deleteAlbum" flag makes the screen reset the flag to empty and finish, so
        // the same flag does not close a later visit.
        String isRegist = CacheManager.getInstance().readNewByPageFlag("deleteAlbum");
        if (!StringUtils.isEmpty(isRegist)) {
            CacheManager.getInstance().saveNewByPageFlag("deleteAlbum", "");
            finish();
        }
        // Both requests run on every resume, so edits made on the album edit screen appear on
        // return.
        initInfoData();
        initData(1);
    }

    /**
     * pageCount is the page last loaded or requested, starting at 1. pageTotal is the "total"
     * value from the last successful list response.
     */
    private int pageCount = 1;
    private int pageTotal;
    /**
     * Requests one page of the album's items. On status "200", page 1 replaces the list and later
     * pages append. For example, a second page with 10 rows grows a 10-item list to 20.
     */
    private void initData(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("albumId", ablumId);
        params.put("pageNo", pageIndex + "");
        params.put("key", "");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    JSONObject json = jsonObject.optJSONObject("data");
                    if ("200".equals(status)) {
                        pageTotal = json.getInt("total");
                        // onPullUpToRefresh advances pageCount before calling this, and setting it
                        // here keeps it equal to the page that actually came back.
                        pageCount = pageIndex;
                        JSONArray jsonArray = json.optJSONArray("rows");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            ArrayList<PhotoBaseBean> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PhotoBaseBean>>() {}.getType());
                            // Page 1 clears both the list and the adapter and re-attaches the
                            // header, so a reload does not duplicate rows.
                            if(pageIndex == 1){
                                list.clear();
                                adapter.clearDatas();
                                adapter.setHeaderView(viewHead);
                            }
                            list.addAll(tmp);
                            adapter.addDatas(tmp);
                            // The empty view is chosen by the accumulated list size, not by this
                            // page alone.
                            if (list.size() > 0) {
                                rl_no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                rl_no_data.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // A response without a "rows" array shows the empty view even if
                            // earlier pages had loaded.
                            rl_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // Gives the adapter the whole accumulated list after the page's rows have
                        // been added with addDatas.
                        adapter.setListBean(list);
                        recyclerView.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every success callback, including non-"200" statuses and JSON parse
                // errors.
                cancleDialog();
            }

            @Override
            public void failure(String message) {
                cancleDialog();
            }
        };
        httpProxy.findPhotoList(params,callback);
    }

    /**
     * Fetches the album record and refreshes the cached name, remark and title. Its success path
     * never closes the progress dialog, and only failure calls cancleDialog.
     */
    private void initInfoData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ablumId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    if ("200".equals(status)) {
                        // Reading "data" as a string and re-parsing it accepts both a nested JSON
                        // object and a JSON text string in that field.
                        String data = jsonObject.getString("data");
                        JSONObject jData = new JSONObject(data);
                        photoName = jData.getString("name");
                        photoRemark = jData.getString("remarks");
                        text_title.setText(jData.getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                cancleDialog();
            }
        };
        httpProxy.albumInfo(params,callback);
    }

    private PopupWindow mPopWindow;

    /**
     * Builds a new full-screen focusable popup on each call. Choosing photos allows up to 9
     * images, returned under REQUEST_CODE_CHOOSE_CONTENT. Choosing video allows one video,
     * returned under REQUEST_CODE_CHOOSE.
     */
    public void showPhotoDlg() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ablum, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        contentView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                // The grant callback is empty, and the picker below is launched right after the
                // request without waiting for the result.
                PermissionUtils.requestMultiPermissions(UploadPhotoActivity.this, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                    }
                });
                Matisse.from(UploadPhotoActivity.this)
                        .choose(MimeType.ofImage())//只显示图片
                        .countable(true)//有序选择图片
                        .showSingleMediaType(true)
                        .maxSelectable(9)//最大选择数量为9
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)//缩放比例
                        .imageEngine(new Glide4Engine())//Glide加载方式
                        .forResult(REQUEST_CODE_CHOOSE_CONTENT);//请求码
            }
        });
        contentView.findViewById(R.id.choose_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                Matisse.from(UploadPhotoActivity.this)
                        .choose(MimeType.ofVideo())//只显示视频
                        .countable(true)//有序选择图片
                        .showSingleMediaType(true)//单一媒体模式
                        .maxSelectable(1)//最大选择数量为1
                        .addFilter(new GifSizeFilter(320, 320, 300 * Filter.K * Filter.K))//gif格式过滤
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)//缩放比例
                        .imageEngine(new Glide4Engine())//Glide加载方式
                        .forResult(REQUEST_CODE_CHOOSE);//请求码
            }
        });
        // image_right only supplies the window to attach to; the popup is placed at the bottom
        // with zero offsets.
        mPopWindow.showAtLocation(image_right, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The two request codes let onActivityResult tell a video pick apart from an image pick.
     */
    public static final int REQUEST_CODE_CHOOSE = 125;
    private static final int REQUEST_CODE_CHOOSE_CONTENT = 555;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent, but a single result can match only one request code.
        if(requestCode == REQUEST_CODE_CHOOSE_CONTENT && resultCode == RESULT_OK){
            List<String> uris = Matisse.obtainPathResult(data);
            uploadFile(uris);
        }
        if(requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK){
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> uris = Matisse.obtainPathResult(data);
            // Only the first selected path is used. It is compressed by PressorManager, then
            // passed to UploadUtil, whose result string is split on commas.
            if (uris != null && uris.size() > 0){
                String path = uris.get(0);
                //视频压缩
                new PressorManager(this).getPressorVideoPath(path, new PressorManager.PressorListener() {
                    @Override
                    public void onSuccess(String path) {
                        new UploadUtil(UploadPhotoActivity.this).getVideoPath(path, new UploadUtil.PathCallBack() {
                            @Override
                            public void success(String path) {
                                // The first part is the uploaded video URL and the optional second
                                // part is its cover. For example, "v,c" gives uploadPhoto("v",
                                // "c"), while "v" alone gives an empty cover.
                                String[] urls = path.split(",");
                                if (urls.length == 1) {
                                    Log.i("UploadUtil", "titleFilePath = " + urls[0]);
                                    uploadPhoto(urls[0], "");
                                } else if (urls.length > 1) {
                                    Log.i("UploadUtil", "titleFilePath = " + urls[0]);
                                    Log.i("UploadUtil", "videoCover = " + urls[1]);
                                    uploadPhoto(urls[0], urls[1]);
                                }
                            }

                            @Override
                            public void failure(String message) {

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Builds a multipart map keyed "file" plus the selection index and skips paths whose file does
     * not exist. For example, three picks with the middle file missing yield file0 and file2. The
     * whole path string from UploadUtil becomes the url sent to uploadPhoto.
     */
    private void uploadFile(List<String> uris) {
        HashMap<String, File> filesParams = new HashMap<>();
        for (int index = 0,len = uris.size(); index < len; index++) {
            File file = new File(uris.get(index));
            if (file.exists()) {
                filesParams.put("file" + index, file);
            }
        }
        new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                uploadPhoto(path, "");
            }

            @Override
            public void failure(String message) {
                ToastUtil.show(message);
                // On upload failure the message is shown as a toast and the progress indicator is
                // dismissed.
                dismissProgress();
            }
        });
    }

    /**
     * Adds an uploaded item to the album by id with an empty remark; videoCover is empty for image
     * uploads.
     */
    public void uploadPhoto(String url, String videoCover) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ablumId);
        params.put("url", url);
        params.put("videoCover", videoCover);
        params.put("remarks", "");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    if ("200".equals(status)) {
                        ToastUtil.show("上传成功");
                        // Reloading page 1 replaces the list, so the new item appears without
                        // duplicating earlier rows.
                        initData(1);
                        dismissProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after every success response, including non-"200" statuses and parse
                // errors.
                cancleDialog();
            }

            @Override
            public void failure(String message) {
                cancleDialog();
            }
        };
        httpProxy.uploadPhoto(params, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network only a toast is shown. Either way onRefreshComplete is called
        // immediately, without waiting for the response, and initData calls it again on success.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            initData(1);
            recyclerView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
        } else {
            // Stops when pageCount has reached pageTotal. For example, pageCount 1 and pageTotal 3
            // requests page 2 and sets pageCount to 2 first.
            if(pageCount >= pageTotal){
                ToastUtil.show("已加载全部");
                recyclerView.onRefreshComplete();
            } else {
                if(pageCount < pageTotal){
                    pageCount++;
                    initData(pageCount);
                }
                recyclerView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        initPopDialog("请稍等...");
        initData(1);
        ToastUtil.show("删除成功");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh UploadUtil is built here only to call dismissDialog as the screen is destroyed.
        new UploadUtil(this).dismissDialog();
    }
}
