/*
 * Lets a user enter a product's title, price and description, attach up to nine pictures, and send
 * everything in one multipart request through httpProxy.publishCountryProduct. The pictures live
 * in tuwens, which is also the list the grid adapter shows. Tapping the type-0 "add" entry opens
 * the Matisse picker. onActivityResult then inserts the chosen paths as type-1 entries. The delete
 * button on an entry removes it from the same list. publisSth reads the three fields and the
 * type-1 entries, and turns them into text and file parameters.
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

/**
 * 商品库 添加商品
 */

public class AddProductActivity extends BasicActivity {

    private String userId;
    /**
     * Tags the Matisse request so onActivityResult can tell the picker's result apart from any
     * other result.
     */
    private static final int REQUEST_CODE_CHOOSE = 125;
    /**
     * Upper bound used when working out how many more images the picker may return.
     */
    private static final int MAX_PICTURE_COUNT = 9;
    private EditText acty_title, acty_price, shared_info;
    private TextView publish;
    private TuwenAdapter adapter;
    private RecyclerView recycler_view;
    /**
     * Holds the picture entries (type 1) and the one add entry (type 0). New pictures are inserted
     * at index 0, so the add entry stays last.
     */
    private ArrayList<MultiItemEntity> tuwens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        userId = getIntent().getStringExtra("userId");
        initView();
    }

    private void initView() {

        publish = (TextView) findViewById(R.id.submit);
        acty_title = (EditText) findViewById(R.id.acty_title);
        acty_price = (EditText) findViewById(R.id.acty_price);
        shared_info = (EditText) findViewById(R.id.shared_info);


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Pictures and the add entry are laid out three per row.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));


        tuwens = new ArrayList<>();
        // the "add picture" entry, item type 0
        tuwens.add(new TuwenEntity("", 1, 0));

        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity te = (TuwenEntity) adapter.getItem(position);
                // Only the add entry reacts to a plain tap; tapping a picture entry does nothing
                // here.
                if (te.getItemType() == 0) {
                    //添加图片
                    int count = 0;
                    // Counts the pictures already attached by skipping the single type-0 entry.
                    for (MultiItemEntity item : tuwens) {
                        if (item.getItemType() != 0) {
                            count++;
                        }
                    }
                    // The picker limit is nine minus the pictures already attached, with a floor
                    // of 1. For example, 4 attached gives 5, and 9 attached gives 1.
                    Matisse.from(AddProductActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .showSingleMediaType(true)
                            .maxSelectable((MAX_PICTURE_COUNT - count) > 0 ? (MAX_PICTURE_COUNT - count) : 1)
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
                // Child clicks other than the delete button are ignored.
                if (view.getId() == R.id.del_img) {
                    MultiItemEntity aa = (MultiItemEntity) adapter.getItem(position);
                    // Removes through the iterator, so the list is not changed while a for-each
                    // loop walks it. The loop stops at the first element equal to the clicked
                    // item.
                    Iterator<MultiItemEntity> ite = tuwens.iterator();
                    while (ite.hasNext()) {
                        MultiItemEntity ii = ite.next();
                        if (ii.equals(aa)) {
                            ite.remove();
                            break;
                        }
                    }
                    // The grid is redrawn in full because the removed position is not tracked.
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
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Checks title, price and description in that order. The first empty one shows its toast and
     * stops the publish. Because of trim(), a field holding only spaces counts as empty.
     */
    private void publisSth() {
        String title = acty_title.getText().toString().trim();
        String price = acty_price.getText().toString().trim();
        String info = shared_info.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请编写商品标题");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.show("请编写商品价格");
            return;
        }
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请编写商品介绍");
            return;
        }


        HashMap<String, String> params = new HashMap<>();
        params.put("description", info);
        params.put("name", title);
        params.put("price", price);
        HashMap<String, File> filesParams = new HashMap<>();

        // Each existing picture file is sent under "file" plus its index in tuwens. For example,
        // three pictures before the add entry give file0, file1 and file2.
        int len = tuwens.size();
        for (int index = 0; index < len; index++) {
            TuwenEntity te = (TuwenEntity) tuwens.get(index);
            if (te.getItemType() == 1) {
                String path = te.getFilePath();
                File file = new File(path);
                // A path whose file no longer exists is skipped, and its index is then missing
                // from the key sequence.
                if (file.exists()) {
                    String key = "file";
                    filesParams.put(key + index, file);
                }
            }
        }
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                dismissProgress();
                try {
                    // Any status other than 200 shows a failure toast and leaves the screen open
                    // so the user can try again. Otherwise the screen closes after the success
                    // toast.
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
            public void failure(String s) {
                ToastUtil.show("网络不给力");
                dismissProgress();
            }
        };
        // The progress indicator shown here is dismissed in both success and failure.
        showProgress();
        httpProxy.publishCountryProduct(params, filesParams, callback);

    }

    //相册回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the picker's own request, and only when the user confirmed a selection.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));

            // Uses file-system paths rather than content URIs, because publisSth builds File
            // objects from these strings.
            List<String> uris = Matisse.obtainPathResult(data);

            ArrayList<TuwenEntity> tmp = new ArrayList<>();
            for (String uri : uris) {
                TuwenEntity te = new TuwenEntity(uri, 1, 1);
                tmp.add(te);
            }
            // Inserting at the front keeps the add entry at the end of the grid, and keeps the
            // picked images in the order returned.
            tuwens.addAll(0, tmp);
            adapter.notifyDataSetChanged();

        }
    }
}
