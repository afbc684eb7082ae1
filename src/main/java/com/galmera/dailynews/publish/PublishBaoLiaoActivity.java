/*
 * Screen for composing and sending a tip: a title, a type, a phone number, an address, a text
 * body, a confidentiality flag, and either up to three pictures or one video. On creation it
 * fetches the list of tip types into tmp, and the type dialog can only open once that list has
 * arrived. Two grids show tuwens (pictures) and videos; each list keeps an item-type-0 entry that
 * acts as the "add" tile and opens the Matisse picker, and publishType selects which list is sent.
 * Publishing validates the form, uploads any selected files through UploadUtil, and passes the
 * returned paths with the form fields to commitKnock, which posts them through httpProxy.
 */
package com.galmera.dailynews.publish;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.publish.bean.BaoLiaoTypeBean;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.PressorManager;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.galmera.dailynews.view.PoiSearchView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything lives on the UI thread: the adapters read tuwens and videos directly, so each change
 * to those lists is followed by notifyDataSetChanged on the matching adapter.
 */
public class PublishBaoLiaoActivity extends BasicActivity {
    /**
     * The image picker and the video picker share this request code, so onActivityResult uses
     * publishType, not the code, to decide which list receives the result.
     */
    private static final int REQUEST_CODE_CHOOSE = 125;

    /**
     * Caps the picture grid at three real images; the click handler, the picker limit, the result
     * merge and the fileType choice in publisSth all depend on it.
     */
    private static final int MAX_PICTURE_COUNT = 3;
    /**
     * Picture grid model: picked images use item type 1 and the add tile uses item type 0, and the
     * add tile is kept last so that onActivityResult can drop it with remove(size - 1).
     */
    private ArrayList<MultiItemEntity> tuwens;
    /**
     * Video grid model: it holds either the add tile alone or exactly one picked video, and the
     * result handler and the delete handler switch between those two states.
     */
    private ArrayList<MultiItemEntity> videos;
    private EditText edit_text_title;
    private EditText edit_text_address;
    private EditText edit_text_phone;
    private EditText edit_text_content;
    private CheckBox check_box;
    private TextView edit_text_type;
    private TuwenAdapter adapter_tuwen;
    private TuwenAdapter adapter_video;
    private RecyclerView recycler_view_tuwen;
    private RecyclerView recycler_view_video;
    private TextView text_pic, text_video;
    /**
     * 0 means the picture tab is active and 1 means the video tab; it picks the list that
     * publisSth uploads and the list that onActivityResult fills.
     */
    private int publishType = 0;
    /**
     * Sent as koTypeId; the type dialog overwrites it with the chosen type's id, and publishing is
     * refused until a type has been chosen.
     */
    String koTypeId = "1";
    /**
     * Sent as koSecrecy, kept as the string "1" or "0" by the checkbox listener.
     */
    private String checkBox = "0";
    String[] cities = null;
    /**
     * Tip types from loadColumn, indexed the same way as the dialog entries, so chosePos is an
     * index into this list.
     */
    ArrayList<BaoLiaoTypeBean> tmp = new ArrayList<BaoLiaoTypeBean>();
    ImageView image_left;
    RelativeLayout rl_location;
    LinearLayout ll_right;
    private String name;
    /**
     * The video add tile; the delete handler puts this same instance back once the picked video
     * has been removed.
     */
    private TuwenEntity empyuEnty;
    private TextView publish;
    private TextView tv_title;
    View view_line1, view_line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_baoliao);

        // May be null; the title text falls back to a default heading when no name extra was
        // given.
        name = getIntent().getStringExtra("name");

        // setContentView has to run before initView, because initView looks up every widget by id.
        setBackClick();
        initView();
        loadColumn();
        setSwipeBackEnable(false);
    }

    /**
     * Wires every widget and listener; both grids use three columns and each starts with a single
     * add tile.
     */
    private void initView() {

        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);
        view_line2.setVisibility(View.INVISIBLE);
        image_left = (ImageView) findViewById(R.id.image_left);
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        publish = (TextView) findViewById(R.id.text_publish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edit_text_title = (EditText) findViewById(R.id.edit_text_title);
        edit_text_address = (EditText) findViewById(R.id.edit_text_address);
        edit_text_phone = (EditText) findViewById(R.id.edit_text_phone);
        edit_text_type = (TextView) findViewById(R.id.edit_text_type);
        text_pic = (TextView) findViewById(R.id.text_pic);
        TextPaint tp = text_pic.getPaint();
        tp.setFakeBoldText(true);
        text_video = (TextView) findViewById(R.id.text_video);
        edit_text_content = (EditText) findViewById(R.id.edit_text_content);
        check_box = (CheckBox) findViewById(R.id.ck_box);
        recycler_view_tuwen = (RecyclerView) findViewById(R.id.recycler_view_tuwen);
        recycler_view_tuwen.setLayoutManager(new GridLayoutManager(this,3));
        recycler_view_video = (RecyclerView) findViewById(R.id.recycler_view_video);
        recycler_view_video.setLayoutManager(new GridLayoutManager(this,3));
        tuwens = new ArrayList<>();

        // A TuwenEntity with an empty path and item type 0 is the add tile; picked files are built
        // as TuwenEntity(path, 1, 1).
        tuwens.add(new TuwenEntity("", 1, 0));
        videos = new ArrayList<>();
        // The reference is kept so the delete handler can reinsert this exact tile rather than
        // create a new one.
        videos.add(empyuEnty = new TuwenEntity("", 1, 0));
        adapter_tuwen = new TuwenAdapter(tuwens);
        adapter_video = new TuwenAdapter(videos);
        recycler_view_tuwen.setAdapter(adapter_tuwen);
        recycler_view_video.setAdapter(adapter_video);
        if (!StringUtils.isEmpty(name) && name.equals("我要问政")) {
            ll_right.setVisibility(View.INVISIBLE);
        } else {
            ll_right.setVisibility(View.INVISIBLE);
        }
        tv_title.setText(StringUtils.isEmpty(name) ? "我要爆料" : name);

        // Converts the checked state into the "1"/"0" string that is sent as koSecrecy.
        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox = "1";
                } else {
                    checkBox = "0";
                }
            }
        });
        // Only a tap on the add tile (item type 0) opens the picker; tapping a picked image does
        // nothing here.
        adapter_tuwen.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity te = (TuwenEntity) adapter.getItem(position);
                if (te.getItemType() == 0) {
                    // A list of size four already holds three images plus the tile, so no more may
                    // be added.
                    if(tuwens.size()>=4){
                        ToastUtil.show("最多上传三张图!");
                        return;
                    }
                    // Counts real images so the picker only offers the free slots. Example: one
                    // image plus the tile gives count 1, so maxSelectable is 3 - 1 = 2; the
                    // ternary keeps the limit at least 1.
                    int count = 0;
                    for(MultiItemEntity t4e:tuwens){
                        if(t4e.getItemType()!=0){
                            count++;
                        }
                    }
                    Matisse.from(PublishBaoLiaoActivity.this)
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
        });
        // The delete icon removes the tapped entry by equals(), then repairs the add tile.
        adapter_tuwen.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.del_img) {
                    MultiItemEntity aa = (MultiItemEntity) adapter.getItem(position);
                    Iterator<MultiItemEntity> ite = tuwens.iterator();
                    while (ite.hasNext()) {
                        MultiItemEntity ii = ite.next();
                        if (ii.equals(aa)) {
                            ite.remove();
                            break;
                        }
                    }
                    // A size of two after removal means either two images (the tile was dropped
                    // when the grid was full) or one image plus the tile. Any existing tile is
                    // removed and a new one is appended, so the tile ends up last in both cases.
                    // Example: [a, b, c] minus b gives [a, c], then [a, c, tile].
                    if(tuwens.size()==2) {
                        ite = tuwens.iterator();
                        while (ite.hasNext()) {
                            TuwenEntity ii = (TuwenEntity) ite.next();
                            if (ii.getItemType() == 0) {
                                ite.remove();
                                break;
                            }
                        }
                        tuwens.add(new TuwenEntity("", 1, 0));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Opens the video picker with a limit of one; only the add tile reacts to a tap.
        adapter_video.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity te = (TuwenEntity) adapter.getItem(position);
                if (te.getItemType() == 0) {
                    getCurrentCount();

                    Matisse.from(PublishBaoLiaoActivity.this)
                            .choose(MimeType.ofVideo())
                            .countable(true)
                            .showSingleMediaType(true)
                            .maxSelectable(1)
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
        });
        // Removes the tapped video and reinstates empyuEnty, which returns the grid to its
        // add-tile-only state.
        adapter_video.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.del_img) {
                    MultiItemEntity aa = (MultiItemEntity) adapter.getItem(position);
                    Iterator<MultiItemEntity> ite = videos.iterator();
                    while (ite.hasNext()) {
                        MultiItemEntity ii = ite.next();
                        if (ii.equals(aa)) {
                            ite.remove();
                            break;
                        }
                    }
                    if(empyuEnty!=null){
                        videos.add(empyuEnty);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        edit_text_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowChoise();
            }
        });
        // chosePos stays -1 until the type dialog reports a choice, so that dialog is the only way
        // to enable publishing.
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(chosePos != -1) {
                    publisSth(tmp.get(chosePos).getId());
                }else{
                    ToastUtil.show("请选择类型");
                }
            }
        });
        // Switches to the picture tab by highlighting its label, showing the picture grid and
        // setting publishType to 0; the video list is left as it is.
        text_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_pic.setTextColor(getResources().getColor(R.color.colorPrimary_btm));
                text_video.setTextColor(getResources().getColor(R.color.textTitle));
                text_pic.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getDimensionPixelSize(R.dimen.textsiz_18px));
                text_video.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getDimensionPixelSize(R.dimen.textsiz_16px));
                publishType = 0;
                recycler_view_tuwen.setVisibility(View.VISIBLE);
                recycler_view_video.setVisibility(View.GONE);
                view_line1.setVisibility(View.VISIBLE);
                view_line2.setVisibility(View.INVISIBLE);
                text_pic.getPaint().setFakeBoldText(true);
                TextPaint tp_v = text_video.getPaint();
                tp_v.setFakeBoldText(false);
            }
        });
        // Mirror of the picture tab handler: sets publishType to 1 and shows the video grid and
        // its underline.
        text_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_pic.setTextColor(getResources().getColor(R.color.textTitle));
                text_video.setTextColor(getResources().getColor(R.color.colorPrimary_btm));
                text_video.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getDimensionPixelSize(R.dimen.textsiz_18px));
                text_pic.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getDimensionPixelSize(R.dimen.textsiz_16px));
                publishType = 1;
                recycler_view_tuwen.setVisibility(View.GONE);
                recycler_view_video.setVisibility(View.VISIBLE);
                view_line1.setVisibility(View.INVISIBLE);
                view_line2.setVisibility(View.VISIBLE);
                TextPaint tp = text_pic.getPaint();
                tp.setFakeBoldText(false);
                TextPaint tp_v = text_video.getPaint();
                tp_v.setFakeBoldText(true);
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //规则
                UiNavigateUtil.starBaoliaoXuZhiActivity(PublishBaoLiaoActivity.this);
            }
        });

        // Fills in the address from the last known street and then opens PoiSearchView to refine
        // it; the result comes back in onActivityResult under REQUEST_CODE_LOCATION.
        rl_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hasWriteContactsPermission = 0;
                // Below API 23 the value stays 0, which is PackageManager.PERMISSION_GRANTED, so
                // older devices go straight to the location branch.
                if (Build.VERSION.SDK_INT >= 23) {// 6.0版本以上做动态检测
                    hasWriteContactsPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                // Without the permission this tap only starts the system request with code 1001;
                // the user has to tap again to continue.
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PublishBaoLiaoActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1001);
                } else {
                    // LocationUtils.street holds "-1" when no location is available; in that case
                    // a retry toast is shown.
                    if (!LocationUtils.street.equals("-1")) {
                        edit_text_address.setText(LocationUtils.street);
                        Intent intent = new Intent();
                        intent.setClass(PublishBaoLiaoActivity.this, PoiSearchView.class);
                        startActivityForResult(intent, REQUEST_CODE_LOCATION);
                    } else {
                        Toast.makeText(PublishBaoLiaoActivity.this, "获取失败，请重试。", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        // The back arrow closes at once only when all five inputs are empty; if anything has been
        // entered it asks for confirmation through onBackPressed1.
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String info0 = edit_text_title.getText().toString();
                String info_type = edit_text_type.getText().toString();
                String info_phone = edit_text_phone.getText().toString();
                String info_address = edit_text_address.getText().toString();
                String info = edit_text_content.getText().toString();
                // edit_text_type counts as input too, because choosing a type writes the type name
                // into it.
                if (TextUtils.isEmpty(info0) && TextUtils.isEmpty(info_type) &&TextUtils.isEmpty(info_phone) &&
                        TextUtils.isEmpty(info_address) && TextUtils.isEmpty(info)) {
                    finish();
                } else {
                    onBackPressed1();
                }
            }
        });
        // Validates the phone number when the field loses focus and shows an inline error;
        // publisSth checks it again before sending.
        edit_text_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String phone = edit_text_phone.getText().toString().trim();
                    if (!StringUtils.isMobileNO(phone)) {
                        edit_text_phone.setError("手机号格式错误");
                    }
                }
            }
        });
    }
    /**
     * Confirmation dialog: the positive button closes the screen and discards the input, and the
     * negative button only closes the dialog.
     */
    public void onBackPressed1() {
        new AlertDialog.Builder(this)
                .setTitle("确认取消吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton("返回",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Number of picked videos, that is entries whose item type is not 0; it is 0 or 1 while the
     * video list is in one of its two states.
     */
    private int getCurrentCount() {
        int count = 0;
        for (MultiItemEntity mu : videos
             ) {
            if(mu.getItemType()!=0){
                count++;
            }
        }
        return count;
    }

    /**
     * Validates the fields in the order title, type, phone, address, content, then login, and
     * stops at the first failure with a toast. It then builds the form and either posts it
     * directly or uploads the files first and posts from the upload callback.
     */
    private void publisSth(String tabId) {
        /**
         * 请求参数
         * koTitle：标题（必输）
         * koPerson：用户名
         * koPhone：手机号（必输）
         * koContent：内容
         * koSecrecy：是否保密投稿（0/1）
         * koTypeId：栏目id（必输）
         * koRegion：地址（必输）
         * fileType：文件类型 1：图文 2：图集 3：视频
         */
        String info0 = edit_text_title.getText().toString();
        // The title must not be empty and may have at most 40 characters, counted by
        // String.length().
        if (TextUtils.isEmpty(info0)) {
            ToastUtil.show("请编写标题");
            return;
        }else if(info0.length()>40){
            ToastUtil.show("标题不超过40字");
            return;
        }
        String info_type = edit_text_type.getText().toString();
        if (TextUtils.isEmpty(info_type)) {
            ToastUtil.show("请选择类型 ");
            return;
        }
        String info_phone = edit_text_phone.getText().toString();
        if (TextUtils.isEmpty(info_phone)) {
            ToastUtil.show("请输入电话号码");
            return;
        }else if(!StringUtils.isMobileNO(info_phone)){
            ToastUtil.show("手机号格式错误");
            return;
        }

        String info_address = edit_text_address.getText().toString();
        if (TextUtils.isEmpty(info_address)) {
            ToastUtil.show("请输入地址");
            return;
        }
        String info = edit_text_content.getText().toString();
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请编写图文信息");
            return;
        }else if(info.length()>500){
        ToastUtil.show("内容描述不超过500字");
        return;
    }

        // A user who is not logged in is sent to the user center and nothing is posted.
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(PublishBaoLiaoActivity.this);
            return;
        }

        // params is only mutated after this point, never reassigned, which lets the upload
        // callbacks below add titleFilePath and post the same map.
        HashMap<String, String> params = new HashMap<>();
        params.put("koTitle", info0);
        params.put("koPerson", LoginKeyUtil.getUserName());
        params.put("koPhone", info_phone);
        params.put("koRegion", info_address);
        params.put("koTypeId", koTypeId);
        params.put("koContent", info);
        params.put("koSecrecy", checkBox);

        // Maps "file" + list index to each picked file that exists on disk; entries whose file has
        // gone missing are skipped.
        HashMap<String, File> filesParams = new HashMap<>();
        // Picture branch: fileType is "1", or "2" when the list size, tile included, is at least
        // three. Example: [img, img, tile] has size 3, giving "2"; [img, tile] has size 2, giving
        // "1".
        if (publishType == 0) {
            int len = tuwens.size();
            params.put("fileType", "1");
            if (len >= MAX_PICTURE_COUNT) {
                params.put("fileType", "2");
            }
            for (int index = 0; index < len; index++) {

                TuwenEntity te = (TuwenEntity) tuwens.get(index);
                if (te.getItemType() == 1) {
                    String path = te.getFilePath();
                    File file = new File(path);
                    // Only files that still exist are uploaded; if none exist the form is posted
                    // with an empty titleFilePath.
                    if(file.exists()){
                        filesParams.put("file" + index, file);
                    }
                }

            }
            if(filesParams.size()==0){
                params.put("titleFilePath", "");
                commitKnock(params);
            }else{
                // The upload finishes asynchronously; commitKnock runs only from success, so a
                // failed upload posts nothing.
                new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
                    @Override
                    public void success(String path) {
                        params.put("titleFilePath", path);

                        commitKnock(params);
                    }

                    @Override
                    public void failure(String message) {

                    }
                });
            }

        } else {
            // Video branch: path ends up holding the last picked video's path, and that single
            // path is what getVideoPath uploads.
            String path = "";

            params.put("fileType", "3");
            // Each entry's path is logged, including the empty path of the add tile.
            int len = videos.size();
            for (int index = 0; index < len; index++) {

                TuwenEntity te = (TuwenEntity) videos.get(index);
                Log.i("pressorManager", te.getFilePath());
                if (te.getItemType() == 1) {
                    path = te.getFilePath();
                    File file = new File(path);
                    if(file.exists()){
                        filesParams.put("file" + index, file);
                    }
                }
            }
            if(filesParams.size()==0){
                params.put("titleFilePath", "");

                commitKnock(params);
            }else {
                // getVideoPath's success string is split on commas: the first part becomes
                // titleFilePath, the second videoCover, and the third is converted to timeLen.
                // Example: "v,c" sets titleFilePath=v and videoCover=c, with no timeLen.
                new UploadUtil(this).getVideoPath(path, new UploadUtil.PathCallBack() {
                    @Override
                    public void success(String path) {
                        String[] urls = path.split(",");
                        if (urls.length == 1) {
                            params.put("titleFilePath", urls[0]);
                            Log.i("UploadUtil", "titleFilePath = " + urls[0]);
                        } else if (urls.length == 2) {
                            params.put("titleFilePath", urls[0]);
                            params.put("videoCover", urls[1]);
                            Log.i("UploadUtil", "titleFilePath = " + urls[0]);
                            Log.i("UploadUtil", "videoCover = " + urls[1]);
                        } else if (urls.length > 2) {
                            params.put("titleFilePath", urls[0]);
                            params.put("videoCover", urls[1]);
                            // timeLen is whatever DateUtil.StirngtoMiu returns for the third part,
                            // written as a string.
                            params.put("timeLen", "" + DateUtil.StirngtoMiu(urls[2]));
                            Log.i("UploadUtil", "titleFilePath = " + urls[0]);
                            Log.i("UploadUtil", "videoCover = " + urls[1]);
                            Log.i("UploadUtil", "timeLen = " + urls[2]);
                            Log.i("UploadUtil", "timeLen = " + DateUtil.StirngtoMiu(urls[2]));
                        }
                        commitKnock(params);
                    }

                    @Override
                    public void failure(String message) {

                    }
                });
            }
        }


    }

    /**
     * Posts the form and handles the reply; it calls itself once more with the same params when
     * the reply carries a token refresh.
     */
    private void commitKnock(HashMap<String, String> params) {
        HashMap<String, String> p = params;
        // The request sends TokenUtils' version of the map rather than params itself, and every
        // pair of it is logged.
        HashMap<String, String> param = TokenUtils.getParams(p);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            String file = entry.getValue();
            String file1 = entry.getKey();
            Log.i("tag", "key = " + file1 + "  value = " + file);
        }
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    // A reply containing both the RESPSIGN and CODE markers is handed to
                    // TokenUtils.getToken, and the same form is posted again. The early return
                    // skips dismissProgress, so the retried call's callback is the one that ends
                    // the progress indicator.
                    if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                        TokenUtils.getToken(jsonData);
                        commitKnock(params);
                        return;
                    }
                    // Otherwise the reply is parsed as JSON with a "status" field; a JSONException
                    // is only printed, and the progress indicator is still dismissed below.
                    JSONObject object = new JSONObject(jsonData);

                    String status = object.getString("status");

                    // Status "200" means the tip was accepted and awaits review, and the screen
                    // closes; any other status shows a failure toast and keeps the input.
                    if ("200".equals(status)) {
                        ToastUtil.show("发布成功,等待审核");
                        finish();
                    } else {
                        ToastUtil.show("发布失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void failure(String s) {
                ToastUtil.show("网络不给力");
                dismissProgress();
            }
        };
        // The progress indicator is shown before each request and dismissed in both the success
        // and the failure callback.
        showProgress();
        httpProxy.publishBaoliao(param, null, callback);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles two results: media picked through Matisse (REQUEST_CODE_CHOOSE) and the place chosen
     * in PoiSearchView (REQUEST_CODE_LOCATION).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            // The picked files' paths are wrapped as entries with item type 1, in the order
            // Matisse returns them.
            List<String> uris = Matisse.obtainPathResult(data);

            ArrayList<TuwenEntity> tmp = new ArrayList<>();
            for (String uri : uris
                 ) {
                TuwenEntity te = new TuwenEntity(uri, 1, 1);
                tmp.add(te);
            }
            // Picture merge, for which tuwens is [images..., tile]. Three or more picks replace
            // the whole list, so no tile remains. If the current size plus the picks would exceed
            // three, the trailing tile is dropped and the picks are appended. Otherwise the picks
            // are inserted in front of the tile.
            if(publishType==0) {
                if (tmp.size() >= MAX_PICTURE_COUNT) {
                    tuwens.clear();
                    tuwens.addAll(tmp);
                } else if (tuwens.size() + tmp.size() > MAX_PICTURE_COUNT) {
                    // Example: [img, tile] plus two picks is 2 + 2 = 4 > 3, so the result is [img,
                    // p1, p2] and the grid is full without a tile.
                    tuwens.remove(tuwens.size() - 1);
                    tuwens.addAll(tmp);
                } else {
                    // Example: [tile] plus two picks is 1 + 2 = 3, which is not above three, so
                    // the result is [p1, p2, tile].
                    tuwens.addAll(0, tmp);
                }
                adapter_tuwen.notifyDataSetChanged();
            }else{
                // Video merge: the pick goes in front, so [tile] becomes [video, tile], and with
                // exactly one real video the tile now at index 1 is removed.
                videos.addAll(0, tmp);
                if(getCurrentCount() == 1) {
                    videos.remove(1);
                }
                // Index 0 now holds the picked video. PressorManager produces a compressed copy
                // and replaces that entry's path when it finishes, so publishing before then
                // uploads the original file.
                if(videos.size()>0) {
                    String path = ((TuwenEntity) videos.get(0)).getFilePath();
                    new PressorManager(this).getPressorVideoPath(path, new PressorManager.PressorListener() {
                        @Override
                        public void onSuccess(String path) {
                            ((TuwenEntity) videos.get(0)).setFilePath(path);
                        }
                    });
                }
                adapter_video.notifyDataSetChanged();
            }
        }
        // The chosen place arrives as the "position" extra and overwrites whatever the address
        // field holds.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOCATION) {
            if (data != null) {
                String position = data.getStringExtra("position");
                edit_text_address.setText(position);
            }
        }
    }

    /**
     * Type picker: builds a list dialog from the names in tmp, and a choice sets chosePos, the
     * label text and koTypeId together.
     */
    private void ShowChoise() {
        // tmp is empty until loadColumn succeeds, so a tap made earlier, or after a failed load,
        // only shows a toast.
        if(tmp==null||tmp.size()==0){
            Toast.makeText(this, "未获取到信息", Toast.LENGTH_SHORT).show();
            return;
        }
        //dialog参数设置
        AlertDialog.Builder builder=new AlertDialog.Builder(this);  //先得到构造器
        builder.setTitle("选择一个类型"); //设置标题
        // cities is rebuilt on every open, so its indices always match tmp, and the dialog's which
        // can index tmp directly.
        cities = new String[tmp.size()];
        for (int i = 0; i < tmp.size(); i ++) {
            cities[i] = tmp.get(i).getKoTypeName();
        }
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chosePos = which;
                edit_text_type.setText(tmp.get(which).getKoTypeName());
                koTypeId = tmp.get(which).getId();
            }
        });
        builder.show();
    }


    /**
     * Index of the chosen type in tmp; -1 means none has been chosen, and the publish button
     * checks for that.
     */
    int chosePos = -1;

    /**
     * Requests the tip types with koTypeCode "2" and the business user id, and replaces tmp with
     * the "data" array parsed by Gson into BaoLiaoTypeBean objects.
     */
    private void loadColumn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("koTypeCode", "2");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    Gson gson = new Gson();

                    ArrayList<BaoLiaoTypeBean> colums = gson.fromJson(object.getJSONArray("data").toString(), new TypeToken<ArrayList<BaoLiaoTypeBean>>() {
                    }.getType());
                    // tmp is cleared only after parsing has succeeded, so a malformed reply leaves
                    // the previous list in place.
                    tmp.clear();
                    tmp.addAll(colums);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the message text from the request layer is shown as it is.
            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getPublishBaoliaoColums(params, callback);
    }

    /**
     * Asks UploadUtil to close its dialog as the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        new UploadUtil(this).dismissDialog();
    }

    /**
     * Request code for PoiSearchView, kept different from REQUEST_CODE_CHOOSE so onActivityResult
     * can tell the two results apart.
     */
    public static int REQUEST_CODE_LOCATION = 1010;
}
