/*
 * Lets a user write a text post, attach up to three images, pick a column and submit it all to the
 * server. onCreate builds the image grid and starts loading the column list into tmp. Picked
 * images go into tuwens, which backs the grid adapter. Tapping publish opens a dialog built from
 * tmp. Choosing a column hands its id to publisSth, which sends the text, the column id and the
 * image files in one request, then closes the screen on a status of 200.
 */
package com.galmera.dailynews.anwser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.publish.TuwenEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布问题
 */
public class PublishQuestionActivity extends BasicActivity {
    /**
     * Images allowed per post. The grid list also holds one non-image tile, so a full grid has
     * four entries.
     */
    private static final int MAX_PICTURE_COUNT = 3;
    private TextView publish;
    private EditText shared_info;
    private RecyclerView recycler_view;
    private TuwenAdapter adapter;
    private int itemWidth;

    /**
     * Backing list for the grid adapter. Picked images are inserted at the front, so the starting
     * tile stays last.
     */
    private ArrayList<MultiItemEntity> tuwens;
    String[] cities = null;
    /**
     * Columns fetched by loadColumn. ShowChoise rebuilds cities from their names each time the
     * dialog opens, so the index of a name matches its index here.
     */
    ArrayList<Colum> tmp = new ArrayList<Colum>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_question);
        setBackClick();
        initView();
        // Columns are requested as soon as the screen opens. Until the reply arrives, tapping
        // publish only shows a toast.
        loadColumn();

    }

    private void initView() {
        publish = (TextView) findViewById(R.id.publish);
        shared_info = (EditText) findViewById(R.id.shared_info);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(PublishQuestionActivity.this, 3));
        tuwens = new ArrayList<MultiItemEntity>();
        // The single starting entry is the non-image tile. Images added later are inserted before
        // it.
        tuwens.add(new TuwenEntity("", 1, 0));
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity te = (TuwenEntity) adapter.getItem(position);
                // Only taps on a type-0 entry open the picker. Taps on an image entry do nothing
                // here.
                if (te.getItemType() == 0) {
                    // Four entries means three images plus the tile, so the picker is refused.
                    if (tuwens.size() >= MAX_PICTURE_COUNT + 1) {
                        ToastUtil.show("最多上传三张图!");
                    } else {
                        // Counts the image entries. With one image, count is 1 and max becomes 2,
                        // so the picker can never push the total past three.
                        int count = 0;
                        for (MultiItemEntity t4e : tuwens) {
                            if (t4e.getItemType() != 0) {
                                count = count + 1;
                            }
                        }
                        int max;
                        if ((MAX_PICTURE_COUNT - count) > 0) {
                            max = MAX_PICTURE_COUNT - count;
                        } else {
                            // Keeps maxSelectable positive even when the subtraction gives zero or
                            // less.
                            max = 1;
                        }
                        // The picker result comes back through onActivityResult under
                        // REQUEST_CODE_CHOOSE.
                        Matisse.from(PublishQuestionActivity.this)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .showSingleMediaType(true)
                                .maxSelectable(max)
                                .gridExpectedSize(
                                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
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
                // Only the delete icon reacts. The loop removes the first entry equal to the
                // tapped item from tuwens and then refreshes the grid.
                if (view.getId() == R.id.del_img) {
                    MultiItemEntity selected = (MultiItemEntity) adapter.getItem(position);
                    for (Iterator<MultiItemEntity> iter = tuwens.iterator(); iter.hasNext(); ) {
                        MultiItemEntity current = iter.next();
                        if (current.equals(selected)) {
                            iter.remove();
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        shared_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String info = s.toString();
                // Publish is disabled and grey while the text is empty, and enabled and blue once
                // it has text. Before the first edit, its state comes from the layout.
                if (TextUtils.isEmpty(info)) {
                    publish.setEnabled(false);
                    publish.setTextColor(Color.argb(255, 215, 215, 215));
                } else {
                    publish.setEnabled(true);
                    publish.setTextColor(Color.argb(255, 44, 118, 225));
                }
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing always goes through the column dialog, which then calls publisSth
                // with the chosen column id.
                ShowChoise();
            }
        });

    }

    private void publisSth(String tabId) {
        String info = shared_info.getText().toString();
        // Empty text is rejected with a toast and nothing is sent.
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请编写图文信息");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("content", info);
            // fileType starts as "1". It becomes "2" when any image entry exists or the list holds
            // more than three entries.
            params.put("fileType", "1");
            params.put("columnId", tabId);

            HashMap<String, File> filesParams = new HashMap<>();
            int len = tuwens.size();
            if (len > MAX_PICTURE_COUNT) {
                params.put("fileType", "2");
            }
            for (int index = 0; index < len; index++) {

                // The cast relies on every entry being a TuwenEntity, which holds for all entries
                // this class adds.
                TuwenEntity te = (TuwenEntity) tuwens.get(index);
                if (te.getItemType() == 1) {
                    params.put("fileType", "2");
                    String path = te.getFilePath();
                    File file = new File(path);
                    if (file.exists()) {
                        // Files are keyed by list position: images at positions 0 and 1 give file0
                        // and file1. A path whose file no longer exists is skipped without notice.
                        filesParams.put("file" + index, file);
                    }
                }
            }

            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String jsonData) {
                    dismissProgress();
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        // On status 200 the screen is finished. The points string from data is
                        // then stored in Common.task_number_vote and shown in the integral dialog.
                        if (json.optInt("status") == 200) {
                            ToastUtil.show("发布成功,等待审核");
                            finish();
                            String points = (json.optJSONObject("data")).optString("points");
                            Common.task_number_vote = Common.getPoints(points);
                            Common.integralDialog(PublishQuestionActivity.this, "TASK_VOTE");
                        } else {
                            // Any other status shows a failure toast. A body that cannot be parsed
                            // only dismisses the progress indicator.
                            ToastUtil.show("发布失败");
                        }
                    } catch (JSONException e) {
                    }

                }

                @Override
                public void failure(String s) {
                    ToastUtil.show("网络不给力");
                    dismissProgress();
                }
            };
            // Progress is shown before the request and dismissed in both callbacks.
            showProgress();
            httpProxy.publishTuwen(params, filesParams, callback);
        }
    }


    /**
     * Links the Matisse request in the click listener to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 125;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> uris = Matisse.obtainPathResult(data);
            // This local list shadows the column field of the same name and holds only the new
            // image entries.
            ArrayList<TuwenEntity> tmp = new ArrayList<TuwenEntity>();
            for (String uri : uris) {
                TuwenEntity te = new TuwenEntity(uri, 1, 1);
                tmp.add(te);
            }
            // Inserting at index 0 keeps the tile last. For example, the list [tile] plus two
            // picks becomes [img1, img2, tile].
            tuwens.addAll(0, tmp);

            adapter.notifyDataSetChanged();

        }
    }


    private void getUserByComuln() {
    }

    private void ShowChoise() {
        // Shows a toast instead of the dialog while the column list has not loaded or came back
        // empty.
        if (tmp == null || tmp.size() == 0) {
            Toast.makeText(this, "未获取到栏目信息", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择一个栏目");
            cities = new String[tmp.size()];
            for (int i = 0; i < tmp.size(); i++) {
                cities[i] = tmp.get(i).getName();
            }
            builder.setItems(cities, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row index, so it selects the column at the same position
                    // in tmp.
                    publisSth(tmp.get(which).getId());
                }
            });
            builder.show();
        }
    }

    private void loadColumn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String s) {
                JSONObject object;
                try {
                    object = new JSONObject(s);
                    Gson gson = new Gson();
                    // The data array is mapped to Colum objects with Gson. tmp is cleared before
                    // refilling, so a repeated load does not duplicate columns. A reply without a
                    // data array is only logged, which leaves tmp as it was.
                    ArrayList<Colum> colums = gson.fromJson(object.getJSONArray("data").toString(), new TypeToken<ArrayList<Colum>>() {}.getType());
                    tmp.clear();
                    tmp.addAll(colums);
                    getUserByComuln();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                // The server's failure text is shown as is.
                ToastUtil.show(s);
            }
        };
        httpProxy.getPublishColums(params, callback);
    }


}
