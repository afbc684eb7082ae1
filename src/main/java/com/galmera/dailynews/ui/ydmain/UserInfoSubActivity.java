/*
 * Collects a booking for one business: name, phone and ID number, plus the image materials that
 * business requires, then uploads the images and submits everything. loadOrderType fills
 * OrderTypeAdapter with the material types. While images are picked, the adapter reports the
 * active row, and onActivityResult hands the picker result back with that row. commit checks the
 * inputs, gathers the images row by row in a fixed order and uploads them in one batch.
 * commitOrder must walk the rows in that same order to give each row its own returned addresses.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.publish.TuwenEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.OrderFileBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.OrderTypeBean;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.util.UploadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描   述：预约：填写个人信息，按业务要求上传材料图片（识别文字校验），提交预约
 */
public class UserInfoSubActivity extends BasicActivity {

    /**
     * The page opened after a successful booking. When it is empty, the screen simply closes.
     */
    private String url;
    private String businessId;
    private String businessName;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_id_card;
    /**
     * Holds the material rows. Its getListBean list holds each row's picked images, and commit
     * reads that list.
     */
    private OrderTypeAdapter adapter;

    //正在选图的材料
    private int choosePosition;
    /**
     * These three fields are set together by the adapter's FileCallBack and handed back unchanged
     * in onActivityResult. Until the first callback they are null.
     */
    private TuwenAdapter chooseAdapter;
    private ArrayList<MultiItemEntity> chooseTuwens;
    private OrderTypeBean chooseBean;

    /**
     * All three values travel as intent extras and are read back once in onCreate.
     */
    public static void getInstance(Context context, String url, String businessId, String businessName) {
        Intent intent = new Intent(context, UserInfoSubActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("businessId", businessId);
        intent.putExtra("businessName", businessName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_sub);
        url = getIntent().getStringExtra("url");
        businessId = getIntent().getStringExtra("businessId");
        businessName = getIntent().getStringExtra("businessName");
        setBackClick();
        setBizTitle(businessName);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderTypeAdapter(this);
        adapter.setCallBack(new OrderTypeAdapter.FileCallBack() {
            @Override
            public void fileCallBack(int position, TuwenAdapter tuwenAdapter, ArrayList<MultiItemEntity> tuwens, OrderTypeBean bean) {
                // Remembers which row opened the image picker, so the later activity result can be
                // applied to that row.
                choosePosition = position;
                chooseAdapter = tuwenAdapter;
                chooseTuwens = tuwens;
                chooseBean = bean;
            }
        });
        adapter.setNotifyCallBack(new OrderTypeAdapter.NotifyCallBack() {
            @Override
            public void notifyCallBack() {
                // The refresh is posted with runOnUiThread, so it runs on the main thread
                // whichever thread the adapter calls from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        recycler_view.setAdapter(adapter);

        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        loadOrderType();
    }

    /**
     * 业务需要的材料
     */
    private void loadOrderType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceName", "findOrderType");
        params.put("businessId", businessId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    // An empty response leaves the current rows untouched. Otherwise the rows and
                    // the picked-image list are both cleared before the new types are added, so
                    // old selections cannot line up with new rows.
                    if (!StringUtils.isEmpty(jsonData)) {
                        ArrayList<OrderTypeBean> tmp = new Gson().fromJson(jsonData, new TypeToken<ArrayList<OrderTypeBean>>() {
                        }.getType());
                        adapter.clearDatas();
                        adapter.getListBean().clear();
                        if (tmp != null) {
                            adapter.addDatas(tmp);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.findOrderType(params, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(requestCode, resultCode, data, chooseAdapter, choosePosition, chooseTuwens, chooseBean);
    }

    private void commit() {
        final String name = et_name.getText().toString().trim();
        final String phone = et_phone.getText().toString().trim();
        final String idCard = et_id_card.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        // Only lengths are checked: the phone must be exactly 11 characters, and the ID 15 or 18.
        if (phone.length() != 11) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (idCard.length() != 15 && idCard.length() != 18) {
            ToastUtil.show("请输入正确的身份证号");
            return;
        }
        //按材料顺序收集图片，每类材料须传满
        final List<OrderFileBean> files = adapter.getListBean();
        // Every row needs an entry in the picked list. Fewer entries than rows, or a null slot for
        // a row never filled, stops the commit.
        if (files.size() < adapter.getItemCount() || files.contains(null)) {
            ToastUtil.show("请上传全部材料");
            return;
        }
        final LinkedHashMap<String, File> filesParams = new LinkedHashMap<>();
        for (OrderFileBean fileBean : files) {
            int count = 0;
            for (MultiItemEntity entity : fileBean.getTuwens()) {
                // Entries of item type 4 are skipped, and every other entry is cast to TuwenEntity
                // with a local file path. Keys are numbered from the map's current size, giving
                // file0, file1 and so on in row order. For example, two rows holding images a, b
                // and c give file0=a, file1=b, file2=c.
                if (entity.getItemType() != 4) {
                    filesParams.put("file" + filesParams.size(), new File(((TuwenEntity) entity).getFilePath()));
                    count++;
                }
            }
            // A row with fewer images than its getNum requirement stops the commit, and the toast
            // names that row and its required count.
            if (count < fileBean.getNum()) {
                ToastUtil.show("请上传" + fileBean.getName() + "（" + fileBean.getNum() + "张）");
                return;
            }
        }
        // With no images at all, the upload is skipped and commitOrder gets an empty address
        // array.
        if (filesParams.isEmpty()) {
            commitOrder(name, phone, idCard, files, new String[0]);
            return;
        }
        initPopDialog("正在上传...");
        new UploadUtil(this).getPicPath(filesParams, new UploadUtil.PathCallBack() {
            @Override
            public void success(String path) {
                // The success string is split on commas into the array that commitOrder hands out
                // by position. It is therefore read as one address per file, in file0, file1, …
                // order.
                commitOrder(name, phone, idCard, files, path.split(","));
            }

            @Override
            public void failure(String erroStr) {
                cancleDialog();
                ToastUtil.show(erroStr);
            }
        });
    }

    /**
     * 提交预约信息，paths 为按材料顺序上传后的图片地址
     */
    private void commitOrder(String name, String phone, String idCard, List<OrderFileBean> files, String[] paths) {
        JSONArray fileArray = new JSONArray();
        int index = 0;
        try {
            // Walks the rows and their entries with the same type-4 filter as commit, so the
            // index-th address goes to the index-th uploaded image. For example, paths [p0,p1,p2]
            // with rows holding 2 and 1 images give the rows "p0,p1" and "p2". If fewer addresses
            // come back than there are images, the index bound stops early and later rows get
            // shorter or empty filePath values.
            for (OrderFileBean fileBean : files) {
                StringBuilder sb = new StringBuilder();
                for (MultiItemEntity entity : fileBean.getTuwens()) {
                    if (entity.getItemType() != 4 && index < paths.length) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(paths[index++]);
                    }
                }
                JSONObject obj = new JSONObject();
                obj.put("id", fileBean.getId());
                obj.put("name", fileBean.getName());
                obj.put("filePath", sb.toString());
                fileArray.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("businessId", businessId);
        params.put("businessName", businessName);
        params.put("name", name);
        params.put("phone", phone);
        params.put("idCard", idCard);
        params.put("files", fileArray.toString());
        initPopDialog("正在提交...");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                cancleDialog();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // Any status other than 200, including a missing one (read as 0), shows the
                    // server's message and keeps the screen open.
                    if (json.optInt("status") != 200) {
                        ToastUtil.show(json.optString("message"));
                        return;
                    }
                    ToastUtil.show("预约成功");
                    // The follow-up page opens only when a url was supplied. The booking screen
                    // closes either way.
                    if (!StringUtils.isEmpty(url)) {
                        Intent intent = new Intent(UserInfoSubActivity.this, SimpleWebActivity.class);
                        intent.putExtra("title", businessName);
                        intent.putExtra("url", url);
                        intent.putExtra("isShareClose", 1);
                        startActivity(intent);
                    }
                    finish();
                } catch (JSONException e) {
                    ToastUtil.show("提交失败");
                }
            }

            @Override
            public void failure(String s) {
                cancleDialog();
                ToastUtil.show(s);
            }
        };
        httpProxy.commitOrderInfo(params, callback);
    }
}
