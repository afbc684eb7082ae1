/*
 * Shows a group's shared files or photo albums in a pull-to-refresh list, chosen by the Type
 * passed in at launch. onCreate reads the extras, builds the views and the matching adapter, then
 * loads page 1. Pull-down reloads page 1 and pull-up fetches the next page while pageCount is
 * below pageTotal; both loaders write into the shared list_date that the active adapter displays.
 * File rows are checked against a per-user list kept in preferences to mark files already saved on
 * the device, and that list decides whether a tap opens a local copy or an online viewer. Child
 * screens started for a result trigger reloads or row updates in onActivityResult.
 */
package com.galmera.dailynews.group;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.galmera.dailynews.adapter.FileListAdapter;
import com.galmera.dailynews.adapter.ImageListAdapter;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.group.controller.SendFileController;
import com.galmera.dailynews.group.entity.AlbumBean;
import com.galmera.dailynews.group.entity.FileInfoBean;
import com.galmera.dailynews.group.groupfile.UploadFilesActivity;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFileActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Starts this screen. The type travels as a Serializable extra, which every enum is, and
     * onCreate reads the type, groupId and role back under the same keys.
     */
    public static void getInstance(Context mContext, GroupFileActivity.Type type, String groupId, String role) {
        Intent intent = new Intent(mContext, GroupFileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("role", role);
        mContext.startActivity(intent);
    }

    private PullToRefreshRecyclerView mMRecycleView;

    private LinearLayout mSimpleToolbar;
    private ImageView mImageLeft;
    private TextView mTextTitle;
    private TextView mImageRight;
    private String groupId;
    private RelativeLayout rl_no_data;
    private TextView tv_nodata;
    private Type type_show;
    /**
     * Backing list shared by whichever adapter is active. It holds AlbumBean items in Img mode and
     * FileInfoBean items in File mode, and later code casts entries to the type of the current
     * mode.
     */
    private List<HomeMultiItemEntity> list_date = new ArrayList<>();
    private ImageListAdapter adapter;
    private PopupWindow pop = null;
    private final int intent_request_code = 0x0D;
    /**
     * Page number of the last successful load, starting at 1. pageTotal is the server's "total",
     * which onPullUpToRefresh treats as the number of pages.
     */
    private int pageCount = 1;
    private int pageTotal;
    private int dataTotal;
    /**
     * Progress overlay that the loader callbacks hide on every success or failure.
     */
    private View mLayoutContent;
    private FileListAdapter fileAdapter;
    private String[] opreat_name = {"上传图片", "上传视频"};

    public static final int SEND_FILE_CODE = 666;
    public static final int REQUEST_CODE_LIST = 555;

    private TextView tv_album;

    private LinearLayout ll_search_file;

    private String role;
    public static final int ALBUM_CODE_LIST = 777;
    /**
     * Picks which listing the screen shows. It is compared by identity (type_show == Type.Img) and
     * switched on in initView, never by its mtype number.
     */
    public enum Type {
        File(0), Img(0);

        int mtype = 0;

        Type(int type) {
            mtype = type;
        }

        public int getMtype() {
            return this.mtype;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_group);
        // The extras must be read before initView, because initView switches on type_show; a
        // missing type extra would make that switch throw a NullPointerException.
        type_show = (Type) getIntent().getSerializableExtra("type");
        groupId = getIntent().getStringExtra("groupId");
        role = getIntent().getStringExtra("role");
        Log.e("groupId", groupId);
        // initView must run first, because initRecyclerView uses mLayoutContent and mMRecycleView,
        // which initView looks up.
        initView();
        initRecyclerView();
        mLayoutContent.setVisibility(View.GONE);
        setSwipeBackEnable(false);
        // The first page is fetched for the mode chosen at launch; in Img mode onResume will
        // request page 1 again right after this.
        if (type_show == Type.Img) {
            initPhotoData(1);
        } else {
            initFileData(1);
        }
    }

    /**
     * Requests one page of the group's albums with an empty search key and no page size, then
     * parses the "rows" array with Gson into AlbumBean items.
     */
    private void initPhotoData(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("key", "");
        params.put("pageNo", pageIndex + "");
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    String status = jo.getString("status");
                    JSONObject optJSONObject = jo.optJSONObject("data");
                    // Only a "200" status updates the paging fields and the list; any other status
                    // leaves them unchanged, but the progress view is still hidden below.
                    if ("200".equals(status)) {
                        pageTotal = optJSONObject.getInt("total");
                        pageCount = pageIndex;
                        dataTotal = optJSONObject.getInt("records");
                        JSONArray array = optJSONObject.optJSONArray("rows");
                        if (array != null) {
                            Gson gson = new Gson();
                            ArrayList<AlbumBean> tempList = gson.fromJson(array.toString(), new TypeToken<ArrayList<AlbumBean>>() {
                            }.getType());

                            // Page 1 replaces the list and later pages append to it, so a
                            // pull-down refresh discards everything loaded by earlier pull-ups.
                            if (pageIndex == 1) {
                                list_date.clear();
                            }
                            list_date.addAll(tempList);
                            if (list_date.size() > 0) {
                                rl_no_data.setVisibility(View.GONE);
                                mMRecycleView.setVisibility(View.VISIBLE);
                                tv_album.setVisibility(View.GONE);
                                // On the first page a blank AlbumBean is inserted at index 0 as
                                // the grid's create-album tile, which the item click handler
                                // treats specially. For example, 3 albums give a list of 4 with
                                // the real albums at positions 1 to 3. An empty first page shows
                                // the tv_album link instead.
                                if (pageIndex == 1) {
                                    AlbumBean albumBean = new AlbumBean();
                                    list_date.add(0, albumBean);
                                }
                            } else {
                                rl_no_data.setVisibility(View.VISIBLE);
                                mMRecycleView.setVisibility(View.GONE);
                                tv_album.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rl_no_data.setVisibility(View.VISIBLE);
                            tv_album.setVisibility(View.VISIBLE);
                            mMRecycleView.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                        mMRecycleView.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLayoutContent.setVisibility(View.GONE);
            }

            @Override
            public void failure(String message) {
                mLayoutContent.setVisibility(View.GONE);
                mMRecycleView.onRefreshComplete();
            }
        };
        // httpProxy comes from BasicActivity; the request runs through it and the callback above
        // receives the response body or an error message.
        httpProxy.findAlbumList(params, responsStringData);
    }

    /**
     * Same paging flow as initPhotoData, but for files, at 20 rows per page, with no placeholder
     * row. After each page it re-marks the rows that already have a local copy.
     */
    private void initFileData(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("key", "");
        params.put("pageNo", pageIndex + "");  //当前页码
        params.put("pageSize", "20"); //每页行数

        ResponsStringData responsHandler = new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    JSONObject optJSONObject = jsonObject.optJSONObject("data");
                    if ("200".equals(status)) {
                        pageTotal = optJSONObject.getInt("total");
                        pageCount = pageIndex;
                        dataTotal = optJSONObject.getInt("records");
                        JSONArray array = optJSONObject.optJSONArray("rows");
                        if (array != null) {
                            Gson gson = new Gson();
                            ArrayList<FileInfoBean> tempList = gson.fromJson(array.toString(), new TypeToken<ArrayList<FileInfoBean>>() {
                            }.getType());

                            if (pageIndex == 1) {
                                list_date.clear();
                            }
                            list_date.addAll(tempList);
                            if (list_date.size() > 0) {
                                rl_no_data.setVisibility(View.GONE);
                                mMRecycleView.setVisibility(View.VISIBLE);
                            } else {
                                rl_no_data.setVisibility(View.VISIBLE);
                                mMRecycleView.setVisibility(View.GONE);
                            }
                        } else {
                            rl_no_data.setVisibility(View.VISIBLE);
                            mMRecycleView.setVisibility(View.GONE);
                        }
                        // Runs over the whole list, not just the new page, so rows from earlier
                        // pages are checked again as well.
                        getLoadName(list_date);
                        fileAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLayoutContent.setVisibility(View.GONE);
                // Unlike the photo loader, this stops the refresh spinner after any success
                // response, including one whose JSON fails to parse.
                mMRecycleView.onRefreshComplete();
            }

            @Override
            public void failure(String message) {
                mLayoutContent.setVisibility(View.GONE);
                mMRecycleView.onRefreshComplete();
            }
        };
        httpProxy.findFileList(params, responsHandler);
    }

    // Stored entries look like "fileName" + FILETAG + "localPath"; mark files that are already on the device
    public void getLoadName(List<HomeMultiItemEntity> list) {
        // Each row's file name is compared with the part of every stored entry before FILETAG, and
        // a match sets the row's load flag; this method never clears the flag. For example, an
        // entry "a.pdf"+FILETAG+"/sdcard/a.pdf" marks the row named "a.pdf". Every entry is cast
        // to FileInfoBean, so this only fits File mode.
        List<String> listName = PreferenceHelper.getList("sendfilelist" + LoginKeyUtil.getBizUserId());
        if (listName != null && listName.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FileInfoBean fileInfoBean = (FileInfoBean) list.get(i);
                for (int n = 0; n < listName.size(); n++) {
                    if (fileInfoBean.getFileName() != null && fileInfoBean.getFileName().equals(listName.get(n).split(SendFileController.FILETAG)[0])) {
                        fileInfoBean.setLoad(true);
                    }
                }
            }
        }
    }

    /**
     * Looks up the toolbar and list views, wires the back and upload buttons to clk, and sets the
     * title and empty-state text for the current mode.
     */
    private void initView() {
        mSimpleToolbar = (LinearLayout) findViewById(R.id.simple_toolbar);
        mImageLeft = (ImageView) findViewById(R.id.image_left);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mImageRight = (TextView) findViewById(R.id.image_right);
        mMRecycleView = (PullToRefreshRecyclerView) findViewById(R.id.mRecycleView);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_album = (TextView) findViewById(R.id.tv_album);
        mLayoutContent = findViewById(R.id.progress_view);

        // The upload button is made visible here, but the switch below decides its final
        // visibility per mode.
        mImageRight.setText("上传");
        mImageRight.setVisibility(View.VISIBLE);
        mImageLeft.setOnClickListener(clk);
        mImageRight.setOnClickListener(clk);

        switch (type_show) {
            case Img:
                mTextTitle.setText("群相册");
                tv_nodata.setText("暂无群相册");
                // INVISIBLE rather than GONE, so the upload button's space in the toolbar is kept
                // while albums have no upload action.
                mImageRight.setVisibility(View.INVISIBLE);
                break;
            case File:
                mTextTitle.setText("群文件");
                tv_nodata.setText("暂无群文件");
                mImageRight.setVisibility(View.VISIBLE);
                break;
        }

        // This link is made visible only when the album list is empty. It opens album creation
        // with a blank id, name and remark, and the ALBUM_CODE_LIST result reloads the albums.
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupFileActivity.this, CreatesAlbumActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("id", "");
                intent.putExtra("name", "");
                intent.putExtra("remark", "");
                startActivityForResult(intent, ALBUM_CODE_LIST);
            }
        });
    }

    /**
     * Builds the adapter for the current mode on top of list_date: a two-column grid of albums, or
     * a linear file list with a search header.
     */
    private void initRecyclerView() {
        list_date.clear();
        mLayoutContent.setVisibility(View.VISIBLE);
        // BOTH enables pull-down and pull-up; this activity receives both callbacks through
        // OnRefreshListener2.
        mMRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        mMRecycleView.setOnRefreshListener(this);
        mMRecycleView.setScrollingWhileRefreshingEnabled(true);
        if (type_show == GroupFileActivity.Type.Img) {
            adapter = new ImageListAdapter(list_date);
            mMRecycleView.getRefreshableView().setLayoutManager(new GridLayoutManager(this, 2));
            mMRecycleView.getRefreshableView().setAdapter(adapter);
            adapter.setActivity(this);
            adapter.setType(1);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AlbumBean item = (AlbumBean) adapter.getItem(position);
                    // Position 0 is the placeholder added on the first page, so the id, name and
                    // remark sent here are those of a freshly constructed AlbumBean. Any other
                    // position opens that album's photos with the caller's role and the album
                    // creator's id.
                    if (position == 0) {
                        Intent intent = new Intent(GroupFileActivity.this, CreatesAlbumActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("name", item.getName());
                        intent.putExtra("remark", item.getRemarks());
                        startActivityForResult(intent, ALBUM_CODE_LIST);

                    } else {
                        UploadPhotoActivity.getInstance(GroupFileActivity.this, groupId, item.getName(), item.getRemarks(), role, item.getCreateById(), item.getId());
                    }
                }
            });
        } else {
            fileAdapter = new FileListAdapter(R.layout.item_file_group_wj, list_date, role);
            mMRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
            mMRecycleView.getRefreshableView().setAdapter(fileAdapter);
            fileAdapter.setActivity(GroupFileActivity.this);
            // The search bar is inflated and added as the adapter's header, and tapping it opens
            // the file search for this group.
            View view_search = LayoutInflater.from(this).inflate(R.layout.layout_top_search, null);
            ll_search_file = (LinearLayout) view_search.findViewById(R.id.ll_search_file);
            fileAdapter.addHeaderView(view_search);

            ll_search_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFileActivity.getInstance(GroupFileActivity.this, groupId);
                }
            });

            // Child-view clicks are split by view id: the row body opens the file, and the delete
            // button opens the delete confirmation.
            fileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    FileInfoBean fileInfoBean = (FileInfoBean) adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.ll_file:
                            openFile(fileInfoBean, adapter);
                            break;
                        case R.id.btnDelete:
                            showDelete(fileInfoBean, position);
                            break;
                    }
                }
            });
        }


    }

    /**
     * Shows a bottom confirmation popup whose action label and delete mode depend on the caller's
     * role and on who uploaded the file.
     */
    private void showDelete(FileInfoBean fileInfoBean, int position) {
        final int deleteMode;
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_delete_file, null);
        // Full-screen and focusable, so the dimmed backdrop view and the cancel button both
        // dismiss it.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        View view = contentView.findViewById(R.id.view);
        TextView tv_revoke = (TextView) contentView.findViewById(R.id.tv_revoke);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        // Plain members may only remove files uploaded by others from this device
        if (role.equals("member") && !LoginKeyUtil.getBizUserId().equals(fileInfoBean.getCreateById())) {
            tv_revoke.setText("从本设备中删除");
            deleteMode = 2;
        } else {
            tv_revoke.setText("从群文件中删除");
            deleteMode = 1;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before either delete path, and each path closes it
                // with cancleDialog. deleteFile is asynchronous, so the popup is dismissed before
                // the server replies.
                initPopDialog("删除中");
                if (deleteMode == 1) {
                    deleteFile(fileInfoBean, position);
                } else {
                    deleteLocalFile(fileInfoBean, position);
                }
                mPopWindow.dismiss();
            }
        });

        // mImageLeft serves only as the anchor that gives the popup a window; with Gravity.BOTTOM
        // and zero offsets it sits at the bottom of the screen.
        mPopWindow.showAtLocation(mImageLeft, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Removes only this device's copy. For a stored entry whose name matches and which has a path
     * part, the file at that path is deleted if it exists, the entry is dropped, and the list is
     * written back. The row stays in the list with its load flag cleared, and the success toast is
     * shown even when nothing matched.
     */
    private void deleteLocalFile(FileInfoBean fileInfoBean, int position) {
        List<String> listName = PreferenceHelper.getList("sendfilelist" + LoginKeyUtil.getBizUserId());
        if (listName != null) {
            for (int i = 0; i < listName.size(); i++) {
                if (fileInfoBean.getFileName() != null && fileInfoBean.getFileName().equals(listName.get(i).split(SendFileController.FILETAG)[0])) {
                    if (listName.get(i).split(SendFileController.FILETAG).length > 1) {
                        File file = new File(listName.get(i).split(SendFileController.FILETAG)[1]);
                        if (file.exists()) {
                            file.delete();
                        }
                        listName.remove(i);

                        PreferenceHelper.setList("sendfilelist" + LoginKeyUtil.getBizUserId(), listName);
                    }
                }
            }
        }
        ToastUtil.show("删除成功");
        fileInfoBean.setLoad(false);
        fileAdapter.notifyDataSetChanged();
        cancleDialog();
    }

    /**
     * Asks the server to delete the file for this group and user. On status "200" it drops the
     * matching stored entries from preferences and removes the row at position. The file on disk
     * is left in place by this path.
     */
    public void deleteFile(FileInfoBean fileInfoBean, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("fileId", fileInfoBean.getId());
        ResponsStringData responsHandler = new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    if ("200".equals(status)) {
                        ToastUtil.show("删除成功");
                        List<String> listName = PreferenceHelper.getList("sendfilelist" + LoginKeyUtil.getBizUserId());
                        if (listName != null) {
                            for (int i = 0; i < listName.size(); i++) {
                                if (fileInfoBean.getFileName() != null && fileInfoBean.getFileName().equals(listName.get(i).split(SendFileController.FILETAG)[0])) {
                                    if (listName.get(i).split(SendFileController.FILETAG).length > 1) {
                                        listName.remove(i);
                                        PreferenceHelper.setList("sendfilelist" + LoginKeyUtil.getBizUserId(), listName);
                                    }

                                }
                            }
                        }
                        // position is the index that came from the child-click callback, used
                        // directly on the shared list before the adapter is refreshed.
                        list_date.remove(position);
                        fileAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("删除失败");
                }
                cancleDialog();
            }

            @Override
            public void failure(String message) {
                ToastUtil.show("删除失败");
                cancleDialog();
            }
        };
        httpProxy.deleteFile(params, responsHandler);
    }

    /**
     * Routes a tapped file by the category FileUtil.getFileType returns. A stored local copy is
     * opened directly; otherwise the file is downloaded or shown in an online viewer. Any
     * exception thrown along the way is caught and ignored.
     */
    public void openFile(FileInfoBean bean, BaseQuickAdapter adapter) {
        try {
            List<String> listName = PreferenceHelper.getList("sendfilelist" + LoginKeyUtil.getBizUserId());
            int fileType = FileUtil.getFileType(bean.getFileName());
            // 4: image, 5 and 13: video, anything else: other files
            if (fileType == 4) {
                // For images, a matching stored entry calls openImage with isOpen true, which
                // shows the file's URL in the photo browser. With no match, or no stored list at
                // all, the image is downloaded through DonwloadSaveImg.
                boolean isOpen = false;
                if (listName != null && listName.size() > 0) {
                    for (int i = 0; i < listName.size(); i++) {
                        if (bean.getFileName() != null && bean.getFileName().equals(listName.get(i).split(SendFileController.FILETAG)[0])) {
                            isOpen = true;
                            openImage(listName.get(i), bean, isOpen);
                            return;
                        }
                    }
                    openImage("", bean, isOpen);
                } else {
                    DonwloadSaveImg.donwloadImg(bean.getUrl(), bean.getFileName(), this);
                }

                // Reached only when no stored entry matched, that is after a download was started,
                // so the row shows as loaded from then on.
                bean.setLoad(true);
            } else if (fileType == 5 || fileType == 13) {
                // For videos, a stored copy opens from the path after FILETAG; otherwise the
                // online preview screen is started.
                if (listName != null && listName.size() > 0) {
                    for (int i = 0; i < listName.size(); i++) {
                        if (bean.getFileName() != null && bean.getFileName().equals(listName.get(i).split(SendFileController.FILETAG)[0])) {
                            FileUtil.openAndroidFile(this, listName.get(i).split(SendFileController.FILETAG)[1]);
                            return;
                        }
                    }
                    loadVideo(bean);
                } else {
                    loadVideo(bean);
                }


            } else {
                // Any other file type follows the same rule, but falls back to the online file
                // viewer.
                if (listName != null && listName.size() > 0) {
                    for (int i = 0; i < listName.size(); i++) {
                        if (bean.getFileName() != null && bean.getFileName().equals(listName.get(i).split(SendFileController.FILETAG)[0])) {
                            FileUtil.openAndroidFile(this, listName.get(i).split(SendFileController.FILETAG)[1]);
                            return;
                        }
                    }
                    loadFile(bean);
                } else {
                    loadFile(bean);
                }
            }
            // Only reached on the paths that did not return early, so the image-download case is
            // the one whose new load flag gets redrawn here.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Opens the online viewer for a non-media file with its name, formatted size, URL and id. It
     * uses REQUEST_CODE_LIST so that onActivityResult can flag the row whose id comes back.
     */
    public void loadFile(FileInfoBean fileInfoBean) {
        Intent intent = new Intent(this, OnlineFileActivity.class);
        intent.putExtra("name", fileInfoBean.getFileName());
        intent.putExtra("size", FileUtil.FormetFileSize(fileInfoBean.getFileSize()));
        intent.putExtra("url", fileInfoBean.getUrl());
        intent.putExtra("id", fileInfoBean.getId());
        startActivityForResult(intent, REQUEST_CODE_LIST);
    }

    /**
     * The video counterpart of loadFile, with the same extras and request code, so a returned id
     * marks the row as loaded in the same way.
     */
    public void loadVideo(FileInfoBean fileInfoBean) {
        Intent intent = new Intent(this, OnlinePreviewActivity.class);
        intent.putExtra("name", fileInfoBean.getFileName());
        intent.putExtra("size", FileUtil.FormetFileSize(fileInfoBean.getFileSize()));
        intent.putExtra("url", fileInfoBean.getUrl());
        intent.putExtra("id", fileInfoBean.getId());
        startActivityForResult(intent, REQUEST_CODE_LIST);
    }

    /**
     * With isOpen true the photo browser is opened on the file's URL; with false the image is
     * downloaded and saved through DonwloadSaveImg.
     */
    public void openImage(String listName, FileInfoBean fileInfoBean, boolean isOpen) {
        if (isOpen) {
            if (listName.split(SendFileController.FILETAG).length > 1) {
                openImage(fileInfoBean.getUrl());
            } else {
                openImage(fileInfoBean.getUrl());
            }
        } else {
            DonwloadSaveImg.donwloadImg(fileInfoBean.getUrl(), fileInfoBean.getFileName(), this);
        }

    }

    /**
     * The photo browser gets a one-element URL array and an empty current URL.
     */
    public void openImage(String url) {
        String[] imgUrls = new String[]{url};
        Intent intent = new Intent();
        intent.putExtra("imageUrls", imgUrls);
        intent.putExtra("curImageUrl", "");
        intent.setClass(this, PhotoBrowserActivity.class);
        startActivity(intent);
    }

    /**
     * Back closes the screen. Upload starts UploadFilesActivity with SEND_FILE_CODE, so any
     * returned Intent reloads the first file page.
     */
    private View.OnClickListener clk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_left:
                    finish();
                    break;
                case R.id.image_right:
                    Intent intent = new Intent(GroupFileActivity.this, UploadFilesActivity.class);
                    intent.putExtra("groupId", groupId);
                    startActivityForResult(intent, SEND_FILE_CODE);
                    break;
            }
        }
    };

    /**
     * In Img mode the albums are reloaded on every resume, so changes made in UploadPhotoActivity,
     * which is started without a request code, appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (type_show == GroupFileActivity.Type.Img) {
            initPhotoData(1);
        }
    }

    /**
     * resultCode is not checked; a non-null data Intent is the only signal that acts, and each
     * request code triggers its own update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_LIST) {
            if (data != null) {
                String id = data.getStringExtra("id");
                for (int i = 0; i < list_date.size(); i++) {
                    FileInfoBean fileInfoBean = (FileInfoBean) list_date.get(i);
                    // The id sent back by the online viewers picks the row to mark as loaded; rows
                    // are cast to FileInfoBean, which fits File mode only.
                    if (fileInfoBean.getId().equals(id)) {
                        fileInfoBean.setLoad(true);
                    }
                }
                fileAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == SEND_FILE_CODE) {
            if (data != null) {
                initFileData(1);
            }
        } else if (ALBUM_CODE_LIST == requestCode) {
            if (data != null) {
                initPhotoData(1);
            }
        }
    }

    /**
     * With no network it shows a toast and stops the spinner at once; otherwise page 1 of the
     * current mode is reloaded.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        NetWorkUtil.NetworkType netStatus = NetWorkUtil.getNetStatus(this);
        if (netStatus == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            mMRecycleView.onRefreshComplete();
        } else {
            if (type_show == Type.Img) {
                initPhotoData(1);
            } else {
                initFileData(1);
            }

        }
    }

    /**
     * Loads the next page only while pageCount is below pageTotal. For example, with pageTotal 3
     * and pageCount 1 a pull-up requests page 2; at pageCount 3 it shows the all-loaded toast and
     * stops the spinner.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        NetWorkUtil.NetworkType netStatus = NetWorkUtil.getNetStatus(this);
        if (netStatus == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            mMRecycleView.onRefreshComplete();
        } else {
            if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部");
                mMRecycleView.onRefreshComplete();
            } else if (pageCount < pageTotal) {
                // pageCount is advanced before the request is sent, and a successful load sets it
                // again to the page index it asked for.
                pageCount++;
                if (type_show == Type.Img) {
                    initPhotoData(pageCount);
                } else {
                    initFileData(pageCount);
                }
            }
        }
    }
}
