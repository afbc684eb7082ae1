/*
 * Shows a user's answer list screen: a header with portrait, follow button and a horizontal strip
 * of topic labels, above a tab bar and a pager holding one AnwserFragment per column. onCreate
 * reads userId and userName from the launching Intent, links the TabLayout to the ViewPager and
 * builds the pager adapter over the fragments and colums lists while both are still empty. Each
 * onResume refills colums with two fixed columns, and initColoumFragment rebuilds fragments to
 * match and selects the first tab. The follow button sends a follow or unfollow request through
 * followMe, whose success callback restyles the button, and the share icon opens a ShareDialog.
 */
package com.galmera.dailynews.anwser;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.view.RecycleViewDivider;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人回答列表页
 */
public class ActivityAnwser extends BasicActivity {

    /**
     * Horizontal strip of topic labels, drawn by topTypeAdapter from list.
     */
    RecyclerView recyclerview_title_type;
    TopTypeAdapter topTypeAdapter;
    List<TopTypeEntity> list = new ArrayList<>();
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * fragments and colums are given to BizPagerAdapter once and then cleared and refilled in
     * place, so after each rebuild page i is built from colums.get(i).
     */
    private ArrayList<BizListFragment> fragments;
    private ArrayList<Colum> colums;
    private BizPagerAdapter adapter;
    private TextView text_source_2;
    private CircleImageView image_portrait_2;
    private TextView btn_follow;
    /**
     * Both come from Intent extras and are null when the extra is missing; followMe sends an empty
     * name in place of a null one but passes userId unchanged.
     */
    private String userId;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwser_list);
        initView();
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        if (userId != null && userId.equals(LoginKeyUtil.getBizUserId())) {
        }
        colums = new ArrayList<>();
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        // The adapter starts with empty lists; pages appear only when onResume calls loadColumn.
        adapter = new BizPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh set to true the tabs are rebuilt from the adapter when it is set and on
        // every later notifyDataSetChanged, so tab titles follow the column list.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        // Must run after initView, because it attaches a click listener to btn_follow, which stays
        // null until initView looks it up.
        initViewEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from another screen refills the
        // page fragments and returns to the first tab.
        loadColumn();
    }

    private void initView() {
        recyclerview_title_type = findViewById(R.id.recyclerview_title_type);
        text_source_2 = findViewById(R.id.text_source_2);
        btn_follow = findViewById(R.id.btn_follow_2);
        // The cast requires the layout to give btn_follow a GradientDrawable background, or it
        // throws ClassCastException; this theme tint lasts only until followMe succeeds and swaps
        // in another drawable.
        GradientDrawable drawable2 = (GradientDrawable)  btn_follow.getBackground();
        drawable2.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        image_portrait_2 = findViewById(R.id.image_portrait_2);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The topic labels are two fixed strings built locally.
        TopTypeEntity entity = new TopTypeEntity();
        entity.setServiceName("情感");
        TopTypeEntity entity1 = new TopTypeEntity();
        entity1.setServiceName("小说");
        list.add(entity);
        list.add(entity1);

        topTypeAdapter=new TopTypeAdapter(list);
        recyclerview_title_type.setLayoutManager(layoutManager);
        recyclerview_title_type.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 10, getResources().getColor(R.color.white)));
        recyclerview_title_type.setAdapter(topTypeAdapter);
        topTypeAdapter.setOnItemClickListener(new TopTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAnwser.this.finish();
            }
        });

        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });

        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the only record of follow state: while it reads "关注" a click
                // sends attentType "1", and any other text, such as "已关注", sends "2". After a
                // successful "1" the text becomes "已关注", so the next click sends "2".
                if (btn_follow.getText().toString().equals("关注")) {
                    followMe(userId, userName, "1");
                }else {
                    followMe(userId, userName, "2");
                }

            }
        });
    }

    /**
     * 获取作者信息
     */
    private void loadCreater() {
        HashMap params = new HashMap();
        params.put("userId", userId);
        params.put("currentUserId", LoginKeyUtil.getUserID());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                if (isFinishing()) {
                    return;
                }

                try {
                    JSONObject jsonObj = new JSONObject(jsonData);
                    JSONObject data = jsonObj.getJSONObject("data");
                    if (data != null) {
                        JSONObject appUser = data.getJSONObject("appUser");
                        if (appUser != null && !isFinishing()) {
                            userName = appUser.getString("nickName");
                            RequestOptions options =new RequestOptions()
                                    .placeholder(R.mipmap.ahg)
                                    .error(R.mipmap.ahg);
                            Glide.with(ActivityAnwser.this)
                                    .load(appUser.getString("photo"))
                                    .apply(options)
                                    .into(image_portrait_2);

                            btn_follow.setVisibility(View.VISIBLE);
                            if (appUser.getString("followedByMe").equals("1")) {
                                btn_follow.setText("已关注");
                                btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                            }else {
                                btn_follow.setText("关注");
                                btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                ToastUtil.show(message);
            }
        };
        httpProxy.getCreaterInfor(params, callback);
    }


    /**
     * Rebuilds fragments as one AnwserFragment per column, passing the column name as both first
     * and second argument; AnwserFragment picks its rows by comparing that name with fixed
     * strings, so a renamed column shows an empty list.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (Colum item : colums) {
            AnwserFragment colum = AnwserFragment.newInstance(item.getName(), item.getName(), "");
            fragments.add(colum);
        }
        // Notify only after the list is fully rebuilt, so the adapter and the auto-refreshing tabs
        // see the new pages together.
        adapter.notifyDataSetChanged();
        // Guarded because with no columns there is no tab and getTabAt(0) would return null.
        if (tab_layout.getTabCount() > 0) {
            // Selection is posted on the tab layout's queue with a 100 ms delay, so it runs after
            // this method returns; a resume while the second tab was shown ends with the first tab
            // selected again.
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
    }

    private void loadColumn() {
        // Cleared first so each resume yields exactly two columns; without it the second resume
        // would give four, with duplicate names.
        colums.clear();
        Colum colum = new Colum();
        colum.setName("精选回答");
        colum.setId("1");
        colums.add(colum);
        Colum colum1 = new Colum();
        colum1.setName("最新回答");
        colum1.setId("2");
        colums.add(colum1);
        initColoumFragment(colums);
    }

    /**
     * 分享功能
     */
    ShareDialog shareDialog;

    private void showSharedDlg() {
        // Shares fixed title and description text with a URL formatted from a fixed article id and
        // the current business user id.
        initSharedDlg("测试", "测试", String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s", "6d65b92ea0c34c01a00f9fd3c2b7f3e4", LoginKeyUtil.getBizUserId()));
    }

    protected void initSharedDlg(String title, String desp, String url) {
        // The listener is created only on the first call and keeps that call's url; later calls
        // reuse it, while setShareData receives each call's url.
        if (mShareListener == null) {
            mShareListener = new CustomShareListener(this, "", "", url);
        }
        // Created on the first share and reused for later ones.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareData("", title, desp, url, "", mShareListener);
        shareDialog.show();
    }

    /**
     * 关注
     * @param attentUserId
     * @param attentUserName
     * @param attentType
     */
    private void followMe(String attentUserId, String attentUserName, final String attentType) {
        // attentType is "1" to follow and "2" to unfollow, as chosen from the button text in
        // initViewEvent.
        HashMap params = new HashMap();
        params.put("attentUserId", attentUserId);
        params.put("attentUserName", attentUserName == null ? "" : attentUserName);
        params.put("attentType", attentType);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                // On success the button is set to the state just requested, not one read from the
                // response: "1" gives "已关注" with title-coloured text on a white-border shape,
                // anything else gives "关注" in white on a red shape.
                if (attentType.equals("1")) {
                    btn_follow.setText("已关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                }else {
                    btn_follow.setText("关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                }
            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.followMe(params, callback);
    }

    class ViewHolder {

        TextView tab_item_text;

        ViewHolder(View tabView) {
            if (tabView != null) {
                tab_item_text = (TextView) tabView.findViewById(R.id.tab_item_text);
            }
        }
    }

}
