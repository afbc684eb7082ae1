/*
 * Lets a user write a question with a title, a description and photos, shown in a three-column
 * grid, and sends it through httpProxy.publishAsk. The list tuwens is shared by the grid adapter,
 * the picker result handler and the submit step. Picked photos are inserted ahead of a single
 * placeholder entry, and tapping that placeholder opens the Matisse image picker. The publish
 * button is enabled only while the description is non-empty. Submitting still rechecks the title,
 * the description and the login state before sending anything.
 */
package com.galmera.dailynews.publish;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.Common;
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
 * setBackClick, showProgress, dismissProgress and httpProxy are not declared here, so they come
 * from BasicActivity.
 */
public class PublishAskActivity extends BasicActivity {
    /**
     * Lets onActivityResult recognise the result of the picker launched from the placeholder.
     */
    private static final int REQUEST_CODE_CHOOSE = 125;
    private RecyclerView recycler_view;
    /**
     * The adapter is built on this same list instance, so direct edits here need
     * notifyDataSetChanged to show. Photo entries come first and the placeholder comes last.
     */
    private ArrayList<MultiItemEntity> tuwens;
    private TuwenAdapter adapter;
    private EditText shared_info;
    private EditText shared_title;
    private TextView publish;
    private int itemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publis_ask);
        setBackClick();
        initView();
    }

    private void initView() {
        publish = (TextView) findViewById(R.id.publish);
        shared_info = (EditText) findViewById(R.id.shared_info);
        shared_title = (EditText) findViewById(R.id.shared_title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        tuwens = new ArrayList<>();
        // Placeholder entry: empty path, state 1, type 0. Type 0 renders item_tuwen_empty, and
        // tapping it opens the picker. It is never uploaded, because the submit loop only reads
        // type 1 entries.
        tuwens.add(new TuwenEntity("", 1, 0));
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity te = ( TuwenEntity) adapter.getItem(position);
                // Only placeholder taps open the picker; taps on photos do nothing. Each pick
                // allows up to nine images, and onActivityResult adds them to any photos already
                // chosen.
                if (te.getItemType() == 0){
                    Matisse.from(PublishAskActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .showSingleMediaType(true)
                            .maxSelectable(9)
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())    // for glide-V4
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // convert registers del_img as a child click only for type 1 entries, so the
                // position here belongs to a photo.
                if ( i == R.id.del_img){
                    MultiItemEntity aa =(MultiItemEntity) adapter.getItem(position);
                    Iterator<MultiItemEntity> ite = tuwens.iterator();
                    while (ite.hasNext()){
                        MultiItemEntity ii = ite.next();
                        // TuwenEntity does not override equals, so this compares by identity and
                        // removes exactly the tapped entry; break stops after the first match.
                        if (ii.equals(aa)){
                            ite.remove();
                            break;
                        }
                    }
                    // A full refresh is needed because the list was changed directly rather than
                    // through the adapter.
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
                // Only the description controls the button here; the title is checked on submit.
                // The text colour changes together with the enabled state.
                if ( TextUtils.isEmpty(info)){
                    publish.setEnabled(false);
                    publish.setTextColor(Color.argb(0xff, 0xd7, 0xd7, 0xd7));
                }else {
                    publish.setEnabled(true);
                    publish.setTextColor(Color.argb(0xff, 0x2c, 0x76, 0xe1));
                }
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publisSth();
            }
        });
    }

    private void publisSth() {
        String info = shared_info.getText().toString();
        String title = shared_title.getText().toString();
        // Checks run in order: title, then description, then login. The first failure shows a
        // toast and returns. A logged-out user is sent to the user centre and nothing is uploaded.
        if (TextUtils.isEmpty(title)){
            ToastUtil.show("请编写标题!");
            return;
        }else if ( TextUtils.isEmpty(info)){
            ToastUtil.show("请编写描述信息!");
            return;
        }else if ( !LoginKeyUtil.isLogin()){
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(PublishAskActivity.this);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("content",info);
        params.put("title",title);
        HashMap<String, File> filesParams=new HashMap<>();
        // len counts the placeholder too. Two photos plus the placeholder gives 3, so no fileType
        // is sent; three photos plus the placeholder gives 4, so fileType "2" is added.
        int len = tuwens.size();
        if ( len > 3 ) {
            params.put("fileType", "2");
        }
        // Keys use the list index. The placeholder is skipped by its type and missing files are
        // skipped by exists(), so the keys can have gaps. For example, [A, B (missing),
        // placeholder] uploads only "file0".
        for ( int index=0; index<len; index++){
            TuwenEntity te = (TuwenEntity) tuwens.get(index);
            if ( te.getItemType() == 1){
                String path = te.filePath;
                File file = new File(path);
                if ( file.exists())
                    filesParams.put("file"+index, file);
            }
        }

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String data) {
                // Dismissed first so the indicator goes away on every branch, including the
                // JSONException caught below.
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(data);
                    // Status 200 closes the screen and reads "points" from the "data" object. It
                    // stores Common.getPoints of that value in Common.task_number_vote and opens
                    // the integral dialog with the "TASK_VOTE" key. Any other status shows the
                    // failure toast.
                    if ( json.optInt("status") == 200 ) {
                        ToastUtil.show("发布成功,等待审核");
                        finish();
                        JSONObject jo = json.optJSONObject("data");
                        String str = jo.optString("points");
                        Common.task_number_vote = Common.getPoints(str);
                        Common.integralDialog(PublishAskActivity.this, "TASK_VOTE");
                    } else {
                        ToastUtil.show("发布失败");
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String error) {
                ToastUtil.show("网络不给力");
                dismissProgress();
            }
        };
        // Shown before the request; both success and failure dismiss it.
        showProgress();
        httpProxy.publishAsk(params, filesParams, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the list unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> uris=  Matisse.obtainPathResult(data);
            ArrayList<TuwenEntity> tmp = new ArrayList<>();
            for ( String uri : uris){
                TuwenEntity te = new TuwenEntity(uri, 1, 1);
                tmp.add(te);
            }
            // Inserting at index 0 keeps the placeholder last. Each new batch goes before the
            // earlier photos, in the order the picker returned it.
            tuwens.addAll(0,tmp);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps type 0 to item_tuwen_empty and type 1 to item_tuwen, and sizes every cell as a square.
     */
    public static class TuwenAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{
        /**
         * One third of the screen width after two 16dp margins. For example, a 1080 px screen at
         * density 3 gives (1080 - 96) * 0.33 = 324.72, truncated to 324 px.
         */
        private final int  itemWidth =(int) ((TDevice.getScreenWidth() - TDevice.dp2px(16)*2) *0.33);

        public TuwenAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_tuwen_empty);
            addItemType(1, R.layout.item_tuwen);
            BaseQuickAdapter.SpanSizeLookup span = new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // Every item takes one of the grid's three spans, so each row holds three
                    // cells.
                    return 1;
                }
            };
            setSpanSizeLookup(span);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            TuwenEntity te=(TuwenEntity) item;
            ImageView imageView = helper.getView(R.id.image_view);
            // Only photo entries load an image and show the delete button; the placeholder keeps
            // its layout's own content. Both types are then forced to the square size below.
            switch (te.getItemType()){
                case 1:
                    // Loads from the local file path at high priority; fitCenter scales the whole
                    // image to fit inside the square view.
                    Glide.with(imageView.getContext()).load(te.getFilePath()).apply(new RequestOptions().priority(Priority.HIGH).fitCenter()).into(imageView);
                    helper.getView(R.id.del_img).setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.del_img);
                    break;
            }
            ViewGroup.LayoutParams lay = imageView.getLayoutParams();
            lay.height = itemWidth;
            lay.width = itemWidth;
            imageView.requestLayout();
        }
    }

    /**
     * One grid cell: a file path, a state value and the item type the adapter uses to choose a
     * layout. The constructor always overwrites the default type of 1.
     */
    public static class TuwenEntity implements MultiItemEntity{
        private String filePath;
        private int state;
        private int itemType = 1;

        public TuwenEntity(String filePath, int state, int type) {
            this.filePath = filePath;
            this.state = state;
            this.itemType=type;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

    }
}
