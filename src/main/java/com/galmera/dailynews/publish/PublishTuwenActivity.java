/*
 * Lets a logged-in user write a titled rich-text post with one or three cover pictures and submit
 * it either to a chosen column or as content for a task. Cover pictures live in tuwens, which the
 * TuwenAdapter grid shares, with a trailing "add" cell (item type 4) that is removed once the
 * spinner's picture limit is reached and restored when a picture is deleted. Body images are
 * picked, uploaded straight away and inserted into the RichTextEditor as remote paths. On publish,
 * getEditData turns the editor into HTML and the cover files are uploaded through UploadUtil. The
 * returned path is then posted through httpProxy when no taskId was passed in, or through
 * SaveTaskContentUtils when one was.
 */
package com.galmera.dailynews.publish;

import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.CountingRequestBody;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.sendtion.xrichtext.RichTextEditor;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.task.SaveTaskContentUtils;
import com.galmera.dailynews.ui.ydmain.BizEntity.BusinessBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.SpinnerAdapter;
import com.galmera.dailynews.util.DebugUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文发布
 */
public class PublishTuwenActivity extends BasicActivity {

    /**
     * Request code for the cover-picture picker; onActivityResult turns its results into type 3
     * grid entries.
     */
    private static final int REQUEST_CODE_CHOOSE = 125;

    private TuwenAdapter adapter;

    /**
     * Backing list of the cover grid, passed by reference to the adapter, so every change here
     * must be followed by notifyDataSetChanged; holds type 3 picture entries plus, while below the
     * limit, the shared tuwenEntity add cell.
     */
    private ArrayList<MultiItemEntity> tuwens;

    private RecyclerView recycler_view;

    private TextView publish;

    private EditText edit_text_title;//标题

    private RichTextEditor edit_text_content;//图文内容

    /**
     * Request code for the body-image picker; its results are uploaded by uploadFile rather than
     * kept as local files.
     */
    private static final int REQUEST_CODE_CHOOSE_CONTENT = 555;

    /**
     * Single add-cell instance; removal and re-adding rely on this same reference, so it must not
     * be replaced.
     */
    private TuwenEntity tuwenEntity;

    /**
     * Cover picture limit set by the spinner: 1 for positions 0 and 1, 3 for position 2.
     */
    private int MAX_PICTURE_COUNT = 1;

    private ImageView img_jia;

    private Spinner spinner;//类型

    private SpinnerAdapter sAdapter;

    /**
     * Spinner rows in the order built by initDate; publish maps position 0 to fileType "1", 1 to
     * "4" and 2 to "2".
     */
    private ArrayList<BusinessBean> list;

    /**
     * Intent extra; when StringUtils.isEmpty reports it empty the post goes to a column through
     * publisSth, otherwise publisTask attaches it to the task.
     */
    private String taskId;

    /**
     * Becomes true the first time getUserByComuln sends a logged-out user to log in, so each later
     * onResume retries loading the columns.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_tuwen);
        setSwipeBackEnable(false);
        // Read before initView because the publish listener and the column fetch below both branch
        // on it.
        taskId=getIntent().getStringExtra("taskId");
        list = new ArrayList<>();
        initDate();
        // initView must run before initFileType, because the spinner listener uses tuwens,
        // tuwenEntity and adapter created there.
        initView();
        initFileType();
        if (StringUtils.isEmpty(taskId)) {
            getUserByComuln();
        }
        // Registered after initView, so this listener replaces the plain finish() one initView
        // installs and back always goes through backDialog.
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog();
            }
        });
    }

    /**
     * Fills the three spinner rows; only their positions matter to the rest of the code, not the
     * names.
     */
    private void initDate() {
        BusinessBean b1 = new BusinessBean();
        b1.setB_name("右单图");
        list.add(b1);

        BusinessBean b2 = new BusinessBean();
        b2.setB_name("大图");
        list.add(b2);

        BusinessBean b3 = new BusinessBean();
        b3.setB_name("三图");
        list.add(b3);
    }

    private void initFileType() {
        spinner = (Spinner) findViewById(R.id.spinner1);

        sAdapter = new SpinnerAdapter(this);

        spinner.setAdapter(sAdapter);

        sAdapter.setDataList(list);
        sAdapter.notifyDataSetChanged();

        // Changing the type discards every chosen cover picture and leaves only the add cell, so a
        // picture count valid for one type never carries over to another.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 || position == 1) {
                    MAX_PICTURE_COUNT = 1;
                } else {
                    MAX_PICTURE_COUNT = 3;
                }
                tuwens.clear();
                tuwens.add(tuwenEntity);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void initView() {
        publish = findViewById(R.id.publish);
        edit_text_title = findViewById(R.id.edit_text_title);
        edit_text_content = findViewById(R.id.edit_text_content);
        InputFilter[] filters = {StringUtils.getInputFilterProhibitEmoji()};
        edit_text_title.setFilters(filters);
        img_jia = findViewById(R.id.img_jia);
        recycler_view = findViewById(R.id.recycler_view);
        // Three columns match the largest cover limit, so three pictures fill one row.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        // item type 4: the "add picture" cell
        tuwenEntity = new TuwenEntity("", 1, 4);
        tuwens = new ArrayList<>();
        tuwens.add(tuwenEntity);
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // 日间模式 夜间模式
        int nightMode = uiModeManager.getNightMode();
        // 2 is UiModeManager.MODE_NIGHT_YES; the publish label is lightened only in that case.
        if (nightMode == 2) {
            publish.setTextColor(Color.argb(255, 215, 215, 215));
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity te = (TuwenEntity) adapter.getItem(position);
                // Only the add cell opens the picker; tapping a picture entry does nothing here.
                if (te.getItemType() == 4) {
                    // Four entries means three pictures plus the add cell.
                    if (tuwens.size() >= 4) {
                        ToastUtil.show("最多上传三张图!");
                    } else {
                        // Counts the pictures already chosen, so the picker only offers the
                        // remaining slots.
                        int count = 0;
                        for (MultiItemEntity t4e : tuwens) {
                            if (t4e.getItemType() != 4) {
                                count++;
                            }
                        }

                        // Example: limit 3 with 1 picture gives maxSelectable 2; limit 1 with 1
                        // picture gives 0, which falls back to 1.
                        Matisse.from(PublishTuwenActivity.this)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .showSingleMediaType(true)
                                .maxSelectable(MAX_PICTURE_COUNT-count>0?MAX_PICTURE_COUNT-count:1)
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new Glide4Engine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Removes the first entry equal to the tapped one, then puts the add cell back
                    // at the end if reaching the limit had removed it.
                    case R.id.del_img:
                        MultiItemEntity aa = (MultiItemEntity) adapter.getItem(position);
                        Iterator<MultiItemEntity> ite = tuwens.iterator();
                        while (ite.hasNext()) {
                            MultiItemEntity ii = ite.next();
                            if (ii.equals(aa)) {
                                ite.remove();
                                break;
                            }
                        }
                        if (!tuwens.contains(tuwenEntity)) {
                            tuwens.add(tuwenEntity);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a taskId the user must first pick a column; with one, the task path
                // needs no column.
                if (StringUtils.isEmpty(taskId)) {
                    ShowChoise();
                } else {
                    publisTask(taskId);
                }
            }
        });

        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Body-image picker, up to 3 per pick and unrelated to the cover limit.
                Matisse.from(PublishTuwenActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .showSingleMediaType(true)
                        .maxSelectable(3)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new Glide4Engine())
                        .forResult(REQUEST_CODE_CHOOSE_CONTENT);
            }
        });

        // Tapping an inserted body image opens it alone in PhotoBrowserActivity.
        edit_text_content.setOnRtImageClickListener(new RichTextEditor.OnRtImageClickListener() {
            @Override
            public void onRtImageClick(String imgUrl) {
                if (StringUtils.isEmpty(imgUrl)) {
                    return;
                }
                String[] img = new String[]{imgUrl};
                if (img.length > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("imageUrls", img);
                    intent.putExtra("curImageUrl", "");
                    intent.setClass(PublishTuwenActivity.this, PhotoBrowserActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取编辑数据
     */
    private String getEditData() {
        // Text pieces are appended as typed and each image becomes an img tag plus a newline.
        // Example: "Hi" then image /a.jpg gives Hi<img src="/a.jpg"/> and a newline, which the
        // publish methods turn into a trailing br.
        List<RichTextEditor.EditData> editList = edit_text_content.buildEditData();
        StringBuilder content = new StringBuilder();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>").append("\n");
            }
        }
        return content.toString();
    }

    /**
     * Checks login, title, body and covers in that order, stopping at the first failure with a
     * toast. Then it uploads the covers and hands the returned path to commitInfo.
     */
    private void publisSth(String tabId) {
        Log.i("UploadUtil", "publisSth");
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        String info0 = edit_text_title.getText().toString();
        if (TextUtils.isEmpty(info0)) {
            ToastUtil.show("请编写标题");
            return;
        }
        String info = getEditData();
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请编写图文信息");
            return;
        }
        // The regex \n matches real newline characters, so each one, including those after image
        // tags, becomes an HTML line break.
        info = info.replaceAll("\\n", "<br>");
        final HashMap<String, String> params = new HashMap<>();
        params.put("title", info0);
        params.put("content", info);
        params.put("fileType", "1");
        params.put("columnId", tabId);
        params.put("columnType", "1");
        // fileType starts at "1" for position 0 and is overwritten for the other two spinner
        // positions.
        int selectedIndex = spinner.getSelectedItemPosition();
        if (selectedIndex == 1) {
            params.put("fileType", "4");
        } else if (selectedIndex == 2) {
            params.put("fileType", "2");
        }
        // Only type 3 entries whose files still exist are sent, keyed by their index in tuwens.
        // Example: [picture, picture, add] gives file0 and file1.
        int len = tuwens.size();
        final HashMap<String, File> filesParams = new HashMap<>();
        for (int i = 0; i < len; i++) {
            TuwenEntity te = (TuwenEntity) tuwens.get(i);
            if (te.getItemType() == 3) {
                String path = te.getFilePath();
                File file = new File(path);
                if (file.exists()) {
                    filesParams.put("file" + i, file);
                }
            }
        }
        if (filesParams.size() < 1) {
            ToastUtil.show("请设置封面图片");
            return;
        }
        // The three-picture type needs exactly its full set; fewer than three stops the publish.
        if (selectedIndex == 2 && filesParams.size() < 3) {
            ToastUtil.show("请设置3张封面图片");
            return;
        }
        // The uploaded cover location comes back as one string and is stored as titleFilePath
        // before the post is submitted.
        new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                params.put("titleFilePath", path);
                commitInfo(params);
            }

            @Override
            public void failure(String message) {

            }
        });
    }

    /**
     * Posts the form with token fields added by TokenUtils.getParams and shows upload progress in
     * the inherited dialog. The original params are kept final so a token refresh can resend them
     * unchanged.
     */
    private void commitInfo(final HashMap<String, String> params) {
        HashMap<String, String> param = TokenUtils.getParams(params);
        Log.i("UploadUtil", "commitInfo");
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                Log.i("commitInfo", jsonData);
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    // A response carrying both token markers is a token reply rather than a
                    // result; the token is stored and the same request is sent again.
                    if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                        TokenUtils.getToken(jsonData);
                        commitInfo(params);
                    } else {
                        JSONObject object = new JSONObject(jsonData);
                        if (object.getString("status").equals("200")) {//成功
                            ToastUtil.show("发布成功,等待审核");
                            finish();
                            // Points from the response are stored in Common and its dialog is
                            // shown for the vote task.
                            String points = object.optJSONObject("data").optString("points");
                            Common.task_number_vote = Common.getPoints(points);
                            Common.integralDialog(PublishTuwenActivity.this, "TASK_VOTE");
                        } else {
                            if (DebugUtils.isApkInDebug()) {
                                Log.e("发图文", object.toString());
                                ToastUtil.show(object.toString());
                            }
                            ToastUtil.show("发布失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                Log.i("commitInfo", s);
                ToastUtil.show(s);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                ToastUtil.show("发布失败");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        // The dialog is created and shown before the request so the progress callbacks have
        // something to update.
        initProgressDialog();
        showProgress();
        dialog.setContent("");
        dialog.getProgressBar().setVisibility(View.VISIBLE);
        CountingRequestBody.ProgressListener listener = new CountingRequestBody.ProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean isCommplete) {
                // Float division keeps the fraction. Example: 512 of 2048 bytes gives 0.25 × 100 =
                // 25.
                int per = (int) ((float) bytesWritten / contentLength * 100);
                if (dialog != null) {
                    dialog.setProgress(per);
                }
                Log.e("ProgressListener", per + "%");
                if (per == 100) {
                    if (dialog != null) {
                        dialog.setProgress(100);
                    }
                }
            }
        };
        // Sent with a null second argument; the files were already uploaded, and only their path
        // travels in param.
        httpProxy.publishTuwen2WithProgress(param, null, listener, callback);
    }

    /**
     * Same checks and cover rules as publisSth, but columnId is empty and taskId is added. The
     * upload result is saved through SaveTaskContentUtils instead of commitInfo, with no token
     * retry and no points dialog.
     */
    private void publisTask(String taskId) {
        Log.i("UploadUtil", "publisSth");
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        String info0 = edit_text_title.getText().toString();
        if (TextUtils.isEmpty(info0)) {
            ToastUtil.show("请编写标题");
            return;
        }
        String info = getEditData();
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请编写图文信息");
            return;
        }
        info = info.replaceAll("\\n", "<br>");
        final HashMap<String, String> params = new HashMap<>();
        params.put("title", info0);
        params.put("content", info);
        params.put("fileType", "1");
        params.put("columnId", "");
        params.put("columnType", "1");
        params.put("taskId", taskId);
        int selectedIndex = spinner.getSelectedItemPosition();
        if (selectedIndex == 1) {
            params.put("fileType", "4");
        } else if (selectedIndex == 2) {
            params.put("fileType", "2");
        }
        int len = tuwens.size();
        final HashMap<String, File> filesParams = new HashMap<>();
        for (int i = 0; i < len; i++) {
            TuwenEntity te = (TuwenEntity) tuwens.get(i);
            if (te.getItemType() == 3) {
                String path = te.getFilePath();
                File file = new File(path);
                if (file.exists()) {
                    filesParams.put("file" + i, file);
                }
            }
        }
        if (filesParams.size() < 1) {
            ToastUtil.show("请设置封面图片");
            return;
        }
        if (selectedIndex == 2 && filesParams.size() < 3) {
            ToastUtil.show("请设置3张封面图片");
            return;
        }
        new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                params.put("titleFilePath", path);
                SaveTaskContentUtils stcu = new SaveTaskContentUtils(PublishTuwenActivity.this);
                stcu.saveContent(params, new SaveTaskContentUtils.SaveCallBack() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("status").equals("200")) {//成功
                                ToastUtil.show("发布成功,等待审核");
                                finish();
                            } else {
                                if (DebugUtils.isApkInDebug()) {
                                    Log.e("发图文", object.toString());
                                    ToastUtil.show(object.toString());
                                }
                                ToastUtil.show("发布失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(String s) {
                        ToastUtil.show("发布失败");
                    }
                });
            }

            @Override
            public void failure(String message) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New pictures are put before the existing entries, so the add cell stays last. Example
        // with limit 3: [add] plus 3 picks has size 4 > 3, so the add cell is removed. With 2
        // picks the size is 3 and it stays.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> uris = Matisse.obtainPathResult(data);
            ArrayList<TuwenEntity> tmp = new ArrayList<>();
            for (String uri : uris) {
                TuwenEntity te = new TuwenEntity(uri, 1, 3);
                tmp.add(te);
            }
            tuwens.addAll(0, tmp);
            if (tuwens.size() > MAX_PICTURE_COUNT) {
                tuwens.remove(tuwenEntity);
            }
            adapter.notifyDataSetChanged();
        }
        // Body images are uploaded at once; their remote paths, not local files, end up in the
        // editor.
        if (requestCode == REQUEST_CODE_CHOOSE_CONTENT && resultCode == RESULT_OK) {
            List<String> uris = Matisse.obtainPathResult(data);
            uploadFile(uris);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only retries after getUserByComuln has sent the user to log in; flag is never reset, so
        // each later resume fetches again.
        if (flag) {
            getUserByComuln();
        }

    }

    /**
     * Loads the columns this user may post to into tmp. When logged out it opens the login screen
     * only the first time, relying on onResume to retry.
     */
    private void getUserByComuln() {
        if (!LoginKeyUtil.isLogin()) {
            if (!flag) {
                flag = true;
                UiNavigateUtil.startUserCenterActivity(this);
            }
            return;
        }
        initPopDialog("数据加载中...");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                JSONObject json = null;
                String status = "";
                try {
                    json = new JSONObject(jsonData);
                    // If parsing fails, status stays empty, so the else branch below shows the
                    // toast and json is never read.
                    status = json.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("200".equals(status)) {
                    JSONArray jsonArray = json.optJSONArray("data");
                    if (jsonArray != null) {
                        Gson gson = new Gson();
                        ArrayList<Colum> tmp1 = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Colum>>() {
                        }.getType());
                        // An empty or missing array keeps any columns already in tmp.
                        if (tmp1 != null && tmp1.size() != 0) {
                            tmp.clear();
                            tmp.addAll(tmp1);
                        }
                    } else {
                        Toast.makeText(PublishTuwenActivity.this, "未获取到栏目信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PublishTuwenActivity.this, "未获取到栏目信息", Toast.LENGTH_SHORT).show();
                }
                cancleDialog();
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                ToastUtil.show("栏目请求失败！");
            }

            @Override
            public void onFail() {
                super.onFail();
                cancleDialog();
                ToastUtil.show("栏目请求失败！");
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
                cancleDialog();
                ToastUtil.show("栏目请求失败！");
            }
        };
        httpProxy.getUserByComuln(callback);
    }

    String[] cities = null;

    /**
     * Columns from getUserByComuln; their names fill the chooser and the chosen id goes to
     * publisSth.
     */
    ArrayList<Colum> tmp = new ArrayList<>();

    /**
     * With no columns loaded it offers a popup to publish anyway. Otherwise the list dialog index
     * "which" selects the column whose id is passed on.
     */
    private void ShowChoise() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        if (tmp == null || tmp.size() == 0) {
            showColumnChoicePop();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择一个栏目");
        //    指定下拉列表的显示数据
        cities = new String[tmp.size()];
        for (int i = 0; i < tmp.size(); i++) {
            cities[i] = tmp.get(i).getName();
        }
        //    设置一个下拉的列表选择项
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                publisSth(tmp.get(which).getId());
            }
        });
        builder.show();
    }

    /**
     * 没有栏目信息提示
     */
    private void showColumnChoicePop() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_cancel_article, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setBackGroundLevel(0.5f);
        TextView mCancelTv = (TextView) contentView.findViewById(R.id.mCancelTv);
        TextView mNoCancelTv = (TextView) contentView.findViewById(R.id.mNoCancelTv);
        TextView mDetailTv = (TextView) contentView.findViewById(R.id.mDetailTv);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText("提示");
        mDetailTv.setText("暂无栏目数据...是否继续发布？");
        mCancelTv.setText("确定");
        mNoCancelTv.setText("取消");
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Goes through the task path with the activity's taskId, which the publish button
                // only routes here when StringUtils.isEmpty reported it empty.
                publisTask(taskId);
            }
        });
        mNoCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is anchored to the publish view, and the window stays dimmed to 0.5 until the
        // dismiss listener restores full alpha.
        popupWindow.showAtLocation(publish, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackGroundLevel(1f);
            }
        });
    }

    /**
     * Sets the whole window's alpha to dim or restore the screen behind a popup.
     */
    public void setBackGroundLevel(float level) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //0.0-1.0
        params.alpha = level;
        getWindow().setAttributes(params);
    }

    /**
     * Sends the picked files that exist, keyed file0, file1 and so on. The reply is a
     * comma-separated list of paths, and each non-empty one is inserted as an image at the
     * editor's measured width.
     */
    private void uploadFile(List<String> uris) {
        final HashMap<String, File> filesParams = new HashMap<>();
        int len = uris.size();
        for (int i = 0; i < len; i++) {
            File file = new File(uris.get(i));
            if (file.exists()) {
                filesParams.put("file" + i, file);
            }
        }
        new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                // Progress is dismissed on both success and failure.
                dismissProgress();
                String[] urlStr = path.split(",");
                for (String str : urlStr) {
                    if (!StringUtils.isEmpty(str)) {
                        edit_text_content.insertImage(str, edit_text_content.getMeasuredWidth());
                    }
                }
            }

            @Override
            public void failure(String message) {
                ToastUtil.show(message);
                dismissProgress();
            }
        });
    }

    @Override
    public void callBackScll(int edgeFlag) {
        super.callBackScll(edgeFlag);
    }

    /**
     * Asks for confirmation when the title or body has text, or when the picture list size differs
     * from 1, its size when it holds only the add cell; otherwise it closes at once.
     */
    public void backDialog() {
        String info0 = edit_text_title.getText().toString();
        String info = getEditData();
        int len = tuwens.size();
        if (!TextUtils.isEmpty(info0) || !TextUtils.isEmpty(info) || len != 1) {
            new AlertDialog.Builder(this)
                    .setTitle("确认取消发图文吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks UploadUtil to close its dialog while the activity is being torn down.
        new UploadUtil(this).dismissDialog();
    }

}
