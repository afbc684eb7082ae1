/*
 * Lets the user compose a question from a required title, an optional remark and up to
 * maxSelectable picked images, then submits it. Typing in the title shows or hides the remark rows
 * and turns the publish button on or off. The insert button opens the Matisse picker, and
 * onActivityResult prepends the chosen paths to tuwens. That list is shared with TuwenAdapter,
 * which draws the grid and lets items be deleted. Publishing first uploads the image files through
 * UploadUtil, then passes the returned path to Save, which posts everything through
 * httpProxy.saveQuestion.
 */
package com.galmera.dailynews.question;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.TokenUtils;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.publish.TuwenEntity;
import com.galmera.dailynews.util.UploadUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQuestionActivity extends BasicActivity {

    @BindView(R.id.et_title)
    TextView et_title;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.publish)
    LinearLayout publish;
    @BindView(R.id.txt_publish)
    TextView txt_publish;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.layout_add_remark)
    LinearLayout layout_add_remark;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.layout_remark_ope)
    ConstraintLayout layout_remark_ope;
    @BindView(R.id.img_keyb)
    ImageView img_keyb;
    @BindView(R.id.img_insert)
    ImageView img_insert;
    @BindView(R.id.img_set)
    ImageView img_set;
    @BindView(R.id.ck_box)
    CheckBox ck_box;
    @BindView(R.id.txt_set)
    TextView txt_set;
    @BindView(R.id.con_set)
    ConstraintLayout con_set;

    /**
     * Grid adapter that reads directly from tuwens, so every change to the list must be followed
     * by notifyDataSetChanged.
     */
    private TuwenAdapter adapter;
    /**
     * Picked images in display order. Publishing casts each element to TuwenEntity, and
     * onActivityResult is the only code that adds to it.
     */
    private ArrayList<MultiItemEntity> tuwens;

    /**
     * Request code passed to the picker and checked in onActivityResult to recognise its result.
     */
    private static final int REQUEST_CODE_CHOOSE_CONTENT = 555;

    /**
     * Upper bound on picked images. The insert button asks only for the remaining room,
     * maxSelectable minus tuwens.size().
     */
    private int maxSelectable = 3;

    /**
     * Starts this screen from any Context. It adds no extras, so every new instance begins with an
     * empty form.
     */
    public static void getInstance(Context context) {
        Intent intent = new Intent(context, CreateQuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_question);
        // Binding must come before initView and initViewEvent, because both dereference the
        // @BindView fields.
        ButterKnife.bind(this);
        initView();
        initViewEvent();
    }

    private void initView() {
        // Three columns, which matches the default limit of three images per row.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        tuwens = new ArrayList<>();
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.del_img:
                        // Reads the clicked item through the listener's adapter parameter, which
                        // shadows the field of the same name.
                        MultiItemEntity aa = (MultiItemEntity) adapter.getItem(position);
                        Iterator<MultiItemEntity> ite = tuwens.iterator();
                        while (ite.hasNext()) {
                            MultiItemEntity ii = ite.next();
                            // Removes only the first element equal to the clicked one, then stops.
                            // A duplicate entry further down the list stays.
                            if (ii.equals(aa)) {
                                ite.remove();
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed here, so whitespace alone counts as empty and hides the
                // remark row, the divider and the clear icon.
                if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
                    layout_add_remark.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    img_delete.setVisibility(View.GONE);
                } else {
                    layout_add_remark.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    img_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is not trimmed here. For a title of "   ", the rows are hidden but
                // publish stays enabled, and the click handler then rejects the blank title with a
                // toast.
                String info = s.toString();
                if (TextUtils.isEmpty(info)) {
                    txt_publish.setEnabled(false);
                    txt_publish.setTextColor(Color.argb(255, 215, 215, 215));
                } else {
                    txt_publish.setEnabled(true);
                    txt_publish.setTextColor(Color.argb(255, 44, 118, 225));
                }
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires the watcher, which disables publish. The visibility calls
                // repeat what onTextChanged already does.
                et_title.setText("");
                layout_add_remark.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                img_delete.setVisibility(View.GONE);
            }
        });
        layout_add_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the remark editor hides its own entry row, so it can be shown only once.
                // The title watcher can show that row again.
                et_remark.setVisibility(View.VISIBLE);
                layout_remark_ope.setVisibility(View.VISIBLE);
                layout_add_remark.setVisibility(View.GONE);
            }
        });
        img_keyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard state. The tag tracks which icon to show,
                // starting from whatever tag the layout sets.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Relies on the view carrying a tag. It alternates between "0" and "1" on each
                // tap.
                if (img_keyb.getTag().equals("0")) {
                    img_keyb.setImageResource(R.mipmap.jianpan_zhan);
                    img_keyb.setTag("1");
                } else {
                    img_keyb.setImageResource(R.mipmap.jianpan_shou);
                    img_keyb.setTag("0");
                }
            }
        });
        img_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With maxSelectable 3 and one image already chosen, size is 2, so the picker
                // allows at most two more.
                int size = maxSelectable - tuwens.size();
                // the picker rejects a limit below one
                if (size <= 0) {
                    return;
                }
                // Images only, with numbered selection and a Glide-based thumbnail loader. The
                // result comes back through onActivityResult under REQUEST_CODE_CHOOSE_CONTENT.
                Matisse.from(CreateQuestionActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .showSingleMediaType(true)
                        .maxSelectable(size)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new Glide4Engine())
                        .forResult(REQUEST_CODE_CHOOSE_CONTENT);
            }
        });
        img_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the remark toolbar for the settings panel. txt_set reverses the swap.
                con_set.setVisibility(View.VISIBLE);
                layout_remark_ope.setVisibility(View.GONE);
                // peekDecorView can return null before the window has a decor view, so hiding the
                // keyboard is skipped in that case.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        txt_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                con_set.setVisibility(View.GONE);
                layout_remark_ope.setVisibility(View.VISIBLE);
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed title is final because the anonymous upload callback reads it later.
                final String title = et_title.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show("请输入问题标题");
                    return;
                }
                final String remark = et_remark.getText().toString().trim();
                // With no images, the upload step is skipped and Save receives an empty file path.
                int len = tuwens.size();
                if (len > 0) {
                    HashMap<String, File> filesParams = new HashMap<>();
                    for (int index = 0; index < len; index++) {
                        TuwenEntity te = (TuwenEntity) tuwens.get(index);
                        String path = te.getFilePath();
                        File file = new File(path);
                        if (file.exists()) {
                            // Keys follow list positions, and files that no longer exist are
                            // skipped. With three images where the second is missing, the keys are
                            // file0 and file2.
                            filesParams.put("file" + index, file);
                        }
                    }
                    // Save runs only after the upload reports success, using the single path
                    // string it returns as titleFilePath.
                    new UploadUtil(CreateQuestionActivity.this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
                        @Override
                        public void success(String path) {
                            Save(title, remark, path);
                        }

                        @Override
                        public void failure(String message) {

                        }
                    });
                } else {
                    Save(title, remark, "");
                }
            }
        });
    }

    /**
     * Posts the question fields with the parameters from TokenUtils.getParams. Every callback path
     * calls cancleDialog to pair with the initPopDialog call here.
     */
    private void Save(final String title, final String content, final String titleFilePath) {
        initPopDialog("");
        HashMap<String, String> params = TokenUtils.getParams();
        params.put("title", title);
        params.put("content", content);
        params.put("titleFilePath", titleFilePath);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                try {
                    // A response that contains both token markers is handed to
                    // TokenUtils.getToken, and then the same request is sent again with the same
                    // arguments.
                    if (jsonData.contains(TokenUtils.RESPSIGN) && jsonData.contains(TokenUtils.CODE)) {
                        TokenUtils.getToken(jsonData);
                        Save(title, content, titleFilePath);
                    } else {
                        JSONObject jo = new JSONObject(jsonData);
                        String status = jo.getString("status");
                        // Only the status string "200" counts as success, which shows a toast and
                        // closes the screen. Any other status shows a failure toast.
                        if ("200".equals(status)) {
                            ToastUtil.show("提交成功,等待审核");
                            finish();
                        } else {
                            ToastUtil.show("发布失败");
                        }
                    }
                } catch (JSONException e) {
                    // Also covers a missing "status" key, because getString throws JSONException
                    // when the key is absent.
                    e.printStackTrace();
                    ToastUtil.show("发布失败");
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                ToastUtil.show("发布失败");
            }

            @Override
            public void onFail() {
                // Calls super first so the base callback's own handling still runs before the
                // dialog is closed.
                super.onFail();
                cancleDialog();
                ToastUtil.show("提交失败");
            }
        };
        httpProxy.saveQuestion(params, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or other request codes leave the list untouched.
        if (requestCode == REQUEST_CODE_CHOOSE_CONTENT && resultCode == RESULT_OK) {
            List<String> uris = Matisse.obtainPathResult(data);
            ArrayList<TuwenEntity> tmp = new ArrayList<>();
            for (String uri : uris) {
                TuwenEntity te = new TuwenEntity(uri, 1, 1);
                tmp.add(te);
            }
            // Inserting at index 0 puts the newest picks first. For example, with [a] already in
            // the list, picking b and c gives [b, c, a].
            tuwens.addAll(0, tmp);
            adapter.notifyDataSetChanged();
            // The grid is shown once the list holds any item. It stays hidden only if both the
            // result and the list are empty.
            if (tuwens.size() > 0) {
                recycler_view.setVisibility(View.VISIBLE);
            } else {
                recycler_view.setVisibility(View.GONE);
            }
        }
    }
}
