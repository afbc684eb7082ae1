/*
 * Shows one form that either asks for help or sends a suggestion, and lets the user attach up to
 * nine images before submitting. The type extra picks the wording and the visible fields. The
 * image grid is backed by mImageUrls, whose trailing null entry stands for the add tile, and
 * onActivityResult and onClickDelete keep that entry and maxSelect in step. On commit, isCorrect
 * checks the text, then commitDataMZ either submits at once or first uploads the picked files
 * through UploadUtil and passes the returned path on. The type then routes the form to
 * commitHelpData or commitData, and a reply status of 200 closes the screen.
 */
package com.galmera.dailynews.serviceintent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.entity.BaseNullEntity;
import com.galmera.dailynews.question.adapter.NineImageAdapter;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements NineImageAdapter.OnItemClickListener so that add and delete taps in the grid come
 * back to onClickAdd and onClickDelete.
 */
public class ServiceHelpActivity extends BasicActivity implements NineImageAdapter.OnItemClickListener{


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.mServiceBodyTitle)
    TextView mServiceBodyTitle;
    @BindView(R.id.mServiceBody)
    EditText mServiceBody;
    @BindView(R.id.mServeceThing)
    TextView mServeceThing;
    @BindView(R.id.mUserNameTitle)
    TextView mUserNameTitle;
    @BindView(R.id.mUserName)
    EditText mUserName;
    @BindView(R.id.mUserPhoneTitle)
    TextView mUserPhoneTitle;
    @BindView(R.id.mUserPhone)
    EditText mUserPhone;
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.mCommit)
    Button mCommit;


    private NineImageAdapter mImageAdapter;
    /**
     * Image URIs in grid order: picked images come first, and a null at the end marks the add tile
     * while fewer than nine images are held. It is handed to mImageAdapter at construction, and
     * each change here is followed by a notify call.
     */
    private List<Uri> mImageUrls = new ArrayList<>();
    public static int REQUEST_CODE_CHOOSE = 1001;

    /**
     * How many more images may be picked, computed as 10 minus the list size because the list
     * holds up to nine images plus the null tile. Zero means the grid is full and the tile has
     * been removed.
     */
    private int maxSelect = 9;

    /**
     * Read from the intent with 1 as the default. Any other value leaves the layout's own texts in
     * place in initServiceView, and commitDataMZ still routes it to commitHelpData.
     */
    private int type=1;//1求帮助，2建议

    /**
     * Sent only by commitData.
     */
    private String smallProgramId="";

    public static final int CLICK_HELP=1;
    public static final int CLICK_SUGGESTION=2;

    /**
     * Starts the screen with the id and a form type of CLICK_HELP or CLICK_SUGGESTION, which
     * onCreate reads back under the same keys.
     */
    public static void getInstance(Context context,String id,int type) {
        Intent intent = new Intent(context, ServiceHelpActivity.class);
        intent.putExtra("smallProgramId", id);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * The commit only goes ahead when isCorrect passes, and isCorrect also shows the toast for the
     * first check that fails.
     */
    @OnClick({ R.id.mCommit,R.id.rl_back})
    void click(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                finish();
                break;
            case R.id.mCommit:
                if (isCorrect()) {

                    commitDataMZ();

                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_help);
        ButterKnife.bind(this);

        rl_right.setVisibility(View.GONE);

        // Both extras must be read before initServiceView, because it branches on type.
        type=getIntent().getIntExtra("type",1);
        smallProgramId = getIntent().getStringExtra("smallProgramId");


        // initRecycleView must run before initImagesData, which notifies the adapter that
        // initRecycleView creates.
        initServiceView();
        initRecycleView();
        initImagesData();
    }

    private void initServiceView(){
        switch (type){
            case CLICK_HELP:
                initHelpView();
                break;
            case CLICK_SUGGESTION:
                initSuggView();
                break;
            default:break;
        }
    }


    private void initHelpView(){
        mCommit.setText("提交帮助");
        tv_title.setText("求帮助");
        mServiceBodyTitle.setText("求助内容");
        mServeceThing.setText("相关材料");

        mServiceBody.setHint("请输入你的求助内容");

        mUserNameTitle.setVisibility(View.GONE);
        mUserName.setVisibility(View.GONE);

        mUserPhoneTitle.setVisibility(View.VISIBLE);
        mUserPhone.setVisibility(View.VISIBLE);
        mUserPhone.setHint("请输入你的手机号");
    }

    private void initSuggView(){
        mCommit.setText("提交建议");
        tv_title.setText("建个议");
        mServiceBodyTitle.setText("建议内容");
        mServeceThing.setText("参考材料");

        mServiceBody.setHint("请输入你的建议");

        mUserNameTitle.setVisibility(View.VISIBLE);
        mUserName.setVisibility(View.VISIBLE);

        mUserPhoneTitle.setVisibility(View.VISIBLE);
        mUserPhone.setVisibility(View.VISIBLE);
        mUserName.setHint("请输入你的姓名");
        mUserPhone.setHint("请输入你的手机号");
    }

    private void initImagesData() {

        // Seeds the list with the null add tile, so the grid starts with just that tile and a size
        // of 1.
        mImageUrls.add(null);
        mImageAdapter.notifyDataSetChanged();
    }

    private void initRecycleView() {
        // A three-column grid with vertical scrolling turned off in its layout manager.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 3){    @Override
        public boolean canScrollVertically() {
            return false;
        }});
        mImageAdapter = new NineImageAdapter(this, mImageUrls);
        mRecycleView.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener(this);

    }


    /**
     * Checks the body, then whether a phone number is present, then the phone format, and toasts
     * only the first failure. The name is not among the checks.
     */
    private boolean isCorrect() {

        boolean isAdd = false;
        String strName = mUserName.getText().toString().trim();
        String strPhone = mUserPhone.getText().toString().trim();
        String strBody = mServiceBody.getText().toString().trim();

        if (StringUtils.isEmpty(strBody)) {
            ToastUtil.show("请先编辑内容");
        } else if (StringUtils.isEmpty(strPhone)) {
            ToastUtil.show("请填写手机号");
        } else if (!StringUtils.isMobileNO(strPhone)) {
            ToastUtil.show("请检查手机号格式");
        } else {
            isAdd = true;
        }


        return isAdd;
    }


    /**
     * count is maxSelect. Zero means nine images are already held, so a toast shows instead of the
     * picker. Values over nine are capped before becoming Matisse's selection limit, and the
     * picked images come back in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void selectPic(int count) {
        if (count == 0) {
            Toast.makeText(this, "最多上传9张图片", Toast.LENGTH_SHORT).show();
        } else {
            if (count > 9) {
                count = 9;
            }

            Matisse.from(this)
                    .choose(MimeType.ofImage()) // 选择 mime 的类型
                    .countable(true) // 是否显示选中数
                    .showSingleMediaType(true)//是否只显示单类型
                    .maxSelectable(count) // 图片的最大选择数量
                    .gridExpectedSize(

                            getResources().getDimensionPixelSize(R.dimen.grid_expected_size)) // 图片显示表格的大小

                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 屏幕方向
                    .thumbnailScale(0.85f)// 缩略图的比例
                    .imageEngine(new Glide4Engine()) // 使用的图片加载引擎
                    .forResult(REQUEST_CODE_CHOOSE); // 设置回调码
        }
    }

    //先上传图片，再提交数据
    private void commitDataMZ() {


        // Keys are "file" plus the list index, so images at positions 0 and 2 become file0 and
        // file2. A URI whose real path does not exist as a file is left out.
        HashMap<String, File> filesParams = new HashMap<>();

        if (mImageUrls.size() > 0) {

            // With only one entry, as when just the null tile is held, nothing is uploaded and the
            // form goes straight out with an empty path.
            if (mImageUrls.size() == 1) {
                if (type==CLICK_SUGGESTION) {
                    commitData("");
                }else{
                    commitHelpData("");
                }
            } else {
                for (int i = 0; i < mImageUrls.size(); i++) {

                    if (mImageUrls.get(i) != null) {
                        String path = FileUtil.getRealPathFromUri(ServiceHelpActivity.this, mImageUrls.get(i));
                        File file = new File(path);
                        if (file.exists()) {
                            filesParams.put("file" + i, file);
                        }
                    }
                }

                UploadUtil uploadUtil = new UploadUtil(ServiceHelpActivity.this);
                // Submission waits for the upload. On success the path returned by UploadUtil goes
                // through the same type-based routing. On failure a toast is shown and the form
                // stays open.
                uploadUtil.getPicPath(filesParams, new UploadUtil.PathCallBack() {
                    @Override
                    public void success(final String path) {
                        Log.i("tag", path);
                        if (type==CLICK_SUGGESTION) {
                            commitData(path);
                        }else{
                            commitHelpData(path);
                        }
                    }

                    @Override
                    public void failure(String path) {
                        Toast.makeText(ServiceHelpActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        } else {
            if(type==CLICK_SUGGESTION){
                commitData("");
            }else{
                commitHelpData("");
            }
        }

    }


    /**
     * Builds the help request from fixed msgType and expertName values, the user's photo, name and
     * id from LoginKeyUtil, the trimmed phone and body, the type and the uploaded file path. A
     * status of 200 shows the server's message and closes the screen, while any other status or a
     * failed request shows a failure toast.
     */
    private void commitHelpData(String path){
        show(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("msgType", "10");
        params.put("expertName", "1");
        params.put("createUserImg", LoginKeyUtil.getUserPhoto());
        params.put("createUserName", LoginKeyUtil.getUserName());
        params.put("createUserId", LoginKeyUtil.getBizUserId());
        params.put("linkPhone", "" + mUserPhone.getText().toString().trim());
        params.put("content", "" + mServiceBody.getText().toString().trim());
        params.put("type", "" + type);
        params.put("filePath", "" + path);

        httpProxy.commitHelp(params, new ResponsJsonObjectData<BaseNullEntity>() {
            @Override
            public void success(BaseNullEntity baseEntity) {
                if (baseEntity.getStatus() == 200) {
                    Toast.makeText(ServiceHelpActivity.this, "" + baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ServiceHelpActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String error) {
                Toast.makeText(ServiceHelpActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the suggestion request from smallProgramId, the trimmed name, phone and body, the
     * type, and the uploaded path under imgUrl. The reply is handled the same way as in
     * commitHelpData.
     */
    private void commitData(String path) {
        show(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("smallProgramId", "" + smallProgramId);
        params.put("userName", "" + mUserName.getText().toString().trim());
        params.put("telephone", "" + mUserPhone.getText().toString().trim());
        params.put("content", "" + mServiceBody.getText().toString().trim());
        params.put("type", "" + type);
        params.put("imgUrl", "" + path);

        httpProxy.commitService(params, new ResponsJsonObjectData<BaseNullEntity>() {
            @Override
            public void success(BaseNullEntity baseEntity) {
                if (baseEntity.getStatus() == 200) {
                    Toast.makeText(ServiceHelpActivity.this, "" + baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ServiceHelpActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String error) {
                Toast.makeText(ServiceHelpActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加选中的图片到mImageUrls
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            // Restores the null tile if the list has been emptied, so that the size arithmetic
            // below still counts it.
            if (mImageUrls.size() == 0) {
                mImageUrls.add(null);
            }
            // New URIs are inserted at the front so the tile stays last. For example, [a, null]
            // plus three picks gives a size of 5 and a maxSelect of 5.
            mImageUrls.addAll(0, Matisse.obtainResult(data));

            maxSelect = 10 - mImageUrls.size();

            // A size of 10 means nine images plus the tile, so the tile at index 9 is dropped and
            // the add entry disappears from the grid.
            if (maxSelect == 0) {
                mImageUrls.remove(9);
            }

            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickAdd(int pos) {
        // pos is not used here; the picker limit comes from maxSelect.
        selectPic(maxSelect);
    }

    @Override
    public void onClickDelete(int pos) {
        // When the grid was full (maxSelect 0) it held no tile, so a null is appended and one more
        // pick is allowed: nine images minus one leaves eight plus the tile. Otherwise maxSelect
        // is recomputed from the new size, so deleting a from [a, b, null] gives 8.
        mImageUrls.remove(pos);//删除图片
        mImageAdapter.notifyItemRemoved(pos);
        if (maxSelect == 0) {
            mImageUrls.add(null);
            mImageAdapter.notifyDataSetChanged();
            maxSelect = 1;
        } else {
            maxSelect = 10 - mImageUrls.size();
        }


    }

}
