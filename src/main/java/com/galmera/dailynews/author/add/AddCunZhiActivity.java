/*
 * Lets a user write a village record entry with a title, details and attached pictures, and
 * uploads it. initView finds the views, builds the three-column picture grid backed by tuwens and
 * wires its clicks together with the publish and back buttons. A tap on the add placeholder opens
 * Matisse under REQUEST_CODE_CHOOSE, and onActivityResult puts the returned paths in front of that
 * placeholder. publisSth checks the text, collects existing picture files from tuwens and posts
 * them through httpProxy, closing the screen on a 200 status.
 */
package com.galmera.dailynews.author.add;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.publish.TuwenEntity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCunZhiActivity extends BasicActivity {
    /**
     * Target picture count; the picker's limit is this value minus the pictures already in tuwens.
     */
    private static final int MAX_PICTURE_COUNT = 9;
    /**
     * Must match between the Matisse launch and the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 125;
    private String userId;
    private EditText shared_info, acty_title;
    private TextView publish;
    /**
     * Grid data: picked pictures in front and the add placeholder last, since new picks are
     * inserted at index 0.
     */
    private ArrayList<MultiItemEntity> tuwens;
    private TuwenAdapter adapter;
    private RecyclerView recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cun_zhi);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        initView();
    }

    private void initView() {
        publish = (TextView) findViewById(R.id.submit);
        acty_title = (EditText) findViewById(R.id.acty_title);
        shared_info = (EditText) findViewById(R.id.shared_info);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        tuwens = new ArrayList<>();
        // item type 0 is the "add picture" placeholder
        tuwens.add(new TuwenEntity("", 1, 0));
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder opens the picker; taps on a picture item are ignored.
                TuwenEntity te = (TuwenEntity) adapter.getItem(position);
                if (te.getItemType() == 0) {
                    //选择图片
                    int c = 0;
                    // Counts pictures only, skipping the placeholder, to work out the free slots.
                    for (MultiItemEntity t : tuwens) {
                        if (t.getItemType() != 0) {
                            c++;
                        }
                    }
                    // Free slots become the limit, for example three pictures leave 9 - 3 = 6; at
                    // nine or more the limit drops to 1.
                    Matisse.from(AddCunZhiActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .showSingleMediaType(true)
                            .maxSelectable(MAX_PICTURE_COUNT - c > 0 ? MAX_PICTURE_COUNT - c : 1)
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.del_img) {
                    // Removes the first entry of tuwens equal to the tapped item, then refreshes
                    // the whole grid so positions match again.
                    MultiItemEntity mi = (MultiItemEntity) adapter.getItem(position);
                    Iterator<MultiItemEntity> iterator = tuwens.iterator();
                    while (iterator.hasNext()) {
                        MultiItemEntity m = iterator.next();
                        if (m.equals(mi)) {
                            iterator.remove();
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publisSth();
            }
        });
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Title is checked before details, so with both empty only the title toast appears.
     */
    private void publisSth() {
        String title = acty_title.getText().toString().trim();
        String info = shared_info.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请编写村志标题");
            return;
        }
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请编写村志详情");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("content",info);
        map.put("title",title);
        HashMap<String, File> files = new HashMap<>();
        File file = null;
        // Only picture entries whose file still exists are sent, each keyed by its list index,
        // such as file0 and file1 for the first two pictures.
        for (int i = 0, len = tuwens.size(); i < len; i++) {
            TuwenEntity te = (TuwenEntity) tuwens.get(i);
            if (te.getItemType() == 1) {
                String path = te.getFilePath();
                file = new File(path);
                if (file.exists()) {
                    files.put("file" + i, file);
                }
            }
        }

        // A parsed status other than 200 shows the failure toast and keeps the form; otherwise
        // success is shown and the screen closes.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                dismissProgress();
                try {
                    if (new JSONObject(jsonData).optInt("status") != 200) {
                        ToastUtil.show("发布失败");
                        return;
                    }
                } catch (JSONException e) {
                }
                ToastUtil.show("发布成功");
                finish();
            }

            @Override
            public void failure(String errorMsg) {
                // The screen stays open after a network failure so the entry can be published
                // again.
                ToastUtil.show("网络不给力");
                dismissProgress();
            }
        };
        // Progress is shown before the request and dismissed in both callbacks.
        showProgress();
        httpProxy.publishCountryCunZhi(map, files, responsStringData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or a cancelled pick, leave the grid as it was.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> ts = Matisse.obtainPathResult(data);
            ArrayList<TuwenEntity> tmp = new ArrayList<TuwenEntity>();
            for (String s : ts){
                TuwenEntity te = new TuwenEntity(s, 1, 1);
                tmp.add(te);
            }

            // Inserting at index 0 keeps the placeholder last, for example [A, placeholder] plus B
            // gives [B, A, placeholder].
            tuwens.addAll(0, tmp);
            adapter.notifyDataSetChanged();
        }
    }

}
