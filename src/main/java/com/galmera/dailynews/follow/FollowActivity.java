/*
 * Shows a list of followed users or of followers, either for the current user or for another
 * author, as chosen by the intent extras. onCreate sets up the pull-to-refresh list and an adapter
 * that shares one data list, then calls loadData with a type string. loadData uses isMe to pick
 * the request for the user's own data or for another author's, and appends the parsed rows to the
 * shared list. FollowAdapter binds each Follow row and passes row taps to a listener that opens
 * the author page.
 */
package com.galmera.dailynews.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowActivity extends BasicActivity implements  PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView recycler_view;
    private FollowAdapter adapter;
    /**
     * Shared with the adapter, so appending here and then notifying the adapter is how rows
     * appear.
     */
    private List<Follow> data;
    private String from;
    /**
     * True lists the current user's own data; false requests data for userId and userName instead.
     */
    private boolean isMe = true;
    /**
     * pageCount and pageTotal are used only by onPullUpToRefresh.
     */
    private int pageTotal;
    private int pageCount= 1;
    private String userId;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        setBackClick();
        recycler_view = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycler_view.setOnRefreshListener(this);

        data = new ArrayList<>();
        adapter = new FollowAdapter(R.layout.item_follow, data);
        recycler_view.getRefreshableView().setAdapter(adapter);
        // Rows without a followed user name do not navigate.
        adapter.setOnItemClickListener(new FollowAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Follow follow) {
                if(!StringUtils.isEmpty(follow.getFollowedusername())){
                    UiNavigateUtil.startAuthorActivity(FollowActivity.this,follow.getFolloweduserid(),follow.getFollowedusername());
                }
            }
        });

        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // isMe defaults to true when the extra is missing.
        isMe = intent.getBooleanExtra("isMe", true);
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");

        // A from value equal to the followers title, ignoring case, requests type "1"; any other
        // value, null included, requests an empty type.
        if("我的粉丝".equalsIgnoreCase(from)){
            loadData("1");
            if(isMe){
                setBizTitle("我的粉丝");
            }else{
                setBizTitle("TA的粉丝");
            }
        }else{
            loadData("");
            if(isMe){
                setBizTitle("我的关注");
            }else{
                setBizTitle("TA的关注");
            }
        }

    }

    private void loadData(String type) {

        // Only the data field is used: a non-empty JSON array string there is parsed with Gson
        // into Follow objects and appended, never replacing earlier rows. A failure response
        // changes nothing, and a malformed outer JSON body is only printed.
        ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jobj = new JSONObject(jsonData);
                    String dataValue = jobj.optString("data");
                    if(!TextUtils.isEmpty(dataValue)){
                        Gson gson = new Gson();
                        List<Follow> followList = gson.fromJson(dataValue, new TypeToken<List<Follow>>() {
                        }.getType());

                        if (followList != null) {
                            FollowActivity.this.data.addAll(followList);
                        }
                        FollowActivity.this.adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String reason) {

            }
        };

        // Both requests share the same callback, so results for the user's own data and for
        // another author are handled the same way.
        if (isMe) {
            httpProxy.loadFollow(type, callback);
        } else {
            httpProxy.loadFollowAuthor(type, userId, userName, callback);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down only ends the refresh animation, showing a no-network toast first when
        // offline; it does not reload data.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Ends the refresh with a toast when offline or when pageCount has reached pageTotal;
        // otherwise it only increments pageCount.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
        } else if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部内容");
            refreshView.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            pageCount++;
        }
    }


    public static class FollowAdapter extends BaseQuickAdapter<Follow, BaseViewHolder> {
        private ItemClickListener mItemClickListener;

        public FollowAdapter(int layoutResId, @Nullable List<Follow> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Follow item) {
            // textView3 is made visible on every bind, but its text is set only when remarks are
            // present.
            TextView textView1 = helper.getView(R.id.textView);
            TextView textView3 = helper.getView(R.id.textView3);
            textView3.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView)helper.getView(R.id.imageView);
            View cl_follow = helper.getView(R.id.cl_follow);

            // mItemClickListener must be set through setOnItemClickListener before a row is
            // tapped, since the click calls it directly.
            cl_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(item);
                }
            });

            // An empty or missing followed user name shows a fixed placeholder instead.
            if(TextUtils.isEmpty(item.getFollowedusername())){
                textView1.setText("未知");
            }else{
                textView1.setText(item.getFollowedusername());
            }

            if(!TextUtils.isEmpty(item.getRemarks())){
                textView3.setText(item.getRemarks());
            }

            // The image is requested only when a photo path exists; the path goes through
            // UriUtil.checkUri, and the default head image shows when loading fails or the model
            // is null.
            if(!TextUtils.isEmpty(item.getFollowedUserPhoto())){
                RequestOptions options = new RequestOptions()
                .fallback(R.mipmap.default_head2)
                .error(R.mipmap.default_head2);
                Glide.with(imageView.getContext())
                        .load(UriUtil.checkUri(item.getFollowedUserPhoto()))
                        .apply(options)
                        .into(imageView);
            }

        }

        public void setOnItemClickListener(ItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(Follow follow);
        }
    }
}
