/*
 * Shows a ranking screen. The header shows the current user's photo and name, and below it a list
 * filled from one network call. The activity and its adapter share one RankEntity list: the
 * adapter is built around that list, and the response callback appends the parsed "list" array to
 * it and then notifies the adapter. The same response also holds a "personal" object, whose rank,
 * amount and total count fill the header text views.
 */
package com.galmera.dailynews.baoliao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnockRankActivity extends BasicActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.civ_head_image)
    CircleImageView civ_head_image;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_rank)
    TextView tv_rank;

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_allnum)
    TextView tv_allnum;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private KnockRankAdapter knockRankAdapter;
    /**
     * This same instance is handed to KnockRankAdapter, so appending here is enough for the
     * adapter to see new rows once notified.
     */
    private List<RankEntity> rankEntities=new ArrayList<>();

    @OnClick(R.id.mBack)
    void back(View view){finish();}

    /**
     * Despite its name, this only starts the activity, with no extras.
     */
    public static void getInstance(Context context){
        Intent intent= new Intent(context,KnockRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knock_rank);
        ButterKnife.bind(this);
        tv_title.setText("榜单");
        initUserInfo();
        // The adapter must exist before initDataInfo, because the response callback calls
        // knockRankAdapter.notifyDataSetChanged.
        initRecycleView();
        initDataInfo();

    }

    private void initUserInfo() {
        // The same drawable serves while the photo loads and if loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);
        Glide.with(ContextUtil.getContext())
                .load(LoginKeyUtil.getUserPhoto())
                .apply(requestOptions)

                .into(civ_head_image);
        tv_name.setText(LoginKeyUtil.getUserName());
    }

    private void initDataInfo() {
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try{
                    JSONObject jsonObject= new JSONObject(jsonData);
                    // optInt gives 0 when "status" is missing, so a response without it falls into
                    // the else branch and shows its "message".
                    int status=jsonObject.optInt("status");
                    if(200 == status ) {
                        // getJSONObject throws JSONException when the key is absent. That
                        // exception lands in the catch below, which shows the generic failure
                        // toast.
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (null != data) {
                            JSONArray topArr = data.getJSONArray("list");
                            if (null != topArr){
                                Gson gson=new Gson();
                                List<RankEntity> tmp=gson.fromJson(data.getJSONArray("list").toString(),
                                        new TypeToken<List<RankEntity>>() {
                                        }.getType());
                                // Rows are appended, not replaced. initDataInfo runs only once,
                                // from onCreate, so the list starts empty.
                                rankEntities.addAll(tmp);
                                knockRankAdapter.notifyDataSetChanged();
                            }

                            // This runs after the list block, so a missing or malformed "list"
                            // throws first, and the personal header is then never filled.
                            JSONObject personal = data.getJSONObject("personal");
                            if( null!=personal){
                                tv_rank.setText(personal.getString("rowNo"));
                                tv_money.setText(personal.getString("koMoney"));
                                // A "num" of 25 shows as 共25名.
                                tv_allnum.setText("共"+personal.getString("num")+"名");
                            }
                        }
                    }else {
                        ToastUtil.show(jsonObject.optString("message"));
                    }
                }catch (JSONException e){
                    ToastUtil.show("抱歉，查询失败");
                }

            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }

        };
        // Only one of the two callback methods runs. The server's message, or the failure text, is
        // shown as a toast; in both cases the list stays as it was.
        httpProxy.getIntegrationRank(callback);
    }

    private void initRecycleView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // KnockRankAdapter is abstract, so an anonymous subclass supplies lazyRefresh, which this
        // screen leaves empty.
        knockRankAdapter = new KnockRankAdapter(KnockRankActivity.this,rankEntities) {
            @Override
            public void lazyRefresh()
            {
            }
        };
        mRecyclerView.setAdapter(knockRankAdapter);
    }
}
