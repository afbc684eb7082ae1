/*
 * Builds a profile page for one user, whose id arrives as the "userId" intent extra. onCreate
 * binds the views, attaches empty shared lists to the visitor adapter and the pager adapter, and
 * then starts four independent requests through httpProxy. Each request fills its part of the
 * screen from its success callback. The header request sets the avatar, name, statistics, visitors
 * and banner. The column request rebuilds the tab fragments, and the menu request labels and wires
 * up to three bottom links. Any failure shows the error text as a toast.
 */
package com.galmera.dailynews.author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.adapter.CountryAdapter;
import com.galmera.dailynews.author.entity.CountryEntity;
import com.galmera.dailynews.author.entity.CountryMenuEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state is kept in fields so that each network callback can update the views bound in
 * onCreate.
 */
public class CountryHomeActivity extends BasicActivity {
    private CircleImageView icon_head;
    private TextView txt_countryName, txt_rqb, txt_hyb, txt_ttnum, txt_fsnum, txt_gznum, txt_hznum, txt_fknum, country_bottom_txt1, country_bottom_txt2, country_bottom_txt3;
    private Banner banner;
    private RecyclerView recyclerView_visitor;
    //访客
    private CountryAdapter visitorAdapter;
    /**
     * Owned by visitorAdapter, so rows are changed by editing this list and then notifying the
     * adapter.
     */
    private List<HomeMultiItemEntity> visitors;

    /**
     * Shared by reference with the pager adapter and refilled by loadColumn; fragments is its
     * per-tab counterpart, built in the same order.
     */
    private ArrayList<Colum> colums;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private BizPagerAdapter adapter;
    private ArrayList<BizListFragment> fragments;
    /**
     * The initializer is always replaced in onCreate by the intent extra, which is null when the
     * extra is absent.
     */
    private String userId = "0A60E519AC9B772927099A023DE0DF96";//测试数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_country);
        // Must run before any load call, because each request sends this value as its "userId"
        // parameter.
        userId = getIntent().getStringExtra("userId");
        // initHeadView has to precede initVisitor, which calls setAdapter on the RecyclerView that
        // this method looks up.
        initHeadView();
        colums = new ArrayList<>();
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        country_bottom_txt1 = (TextView) findViewById(R.id.country_bottom_txt1);
        country_bottom_txt2 = (TextView) findViewById(R.id.country_bottom_txt2);
        country_bottom_txt3 = (TextView) findViewById(R.id.country_bottom_txt3);
        fragments = new ArrayList<>();
        // The adapter holds the two lists that are still empty here, so later clear/add calls
        // followed by notifyDataSetChanged change the pages in place.
        adapter = new BizPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh set to true, the TabLayout observes the pager's adapter, so tabs follow
        // both the setAdapter call below and later data-set changes.
        tab_layout.setupWithViewPager(view_pager, true);
        // Keeps one page on each side of the current tab alive.
        view_pager.setOffscreenPageLimit(1);
        view_pager.setAdapter(adapter);
        loadColumn();
        initVisitor();
        loadCountryInfor();
        initViewEvent();
        loadBottomMenu();
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts with an empty list; loadCountryInfor appends the visitors once the header data
     * arrives.
     */
    private void initVisitor() {
        visitors = new ArrayList<>();
        visitorAdapter = new CountryAdapter(visitors);
        recyclerView_visitor.setAdapter(visitorAdapter);
        visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {

            }
        });
    }

    private void initHeadView() {
        icon_head = (CircleImageView) findViewById(R.id.icon_head);
        txt_countryName = (TextView) findViewById(R.id.txt_countryName);
        txt_rqb = (TextView) findViewById(R.id.txt_rqb);
        txt_hyb = (TextView) findViewById(R.id.txt_hyb);
        txt_ttnum = (TextView) findViewById(R.id.txt_ttnum);
        txt_fsnum = (TextView) findViewById(R.id.txt_fsnum);
        txt_gznum = (TextView) findViewById(R.id.txt_gznum);
        txt_hznum = (TextView) findViewById(R.id.txt_hznum);
        txt_fknum = (TextView) findViewById(R.id.txt_fknum);
        banner = (Banner) findViewById(R.id.banner);
        recyclerView_visitor = (RecyclerView) findViewById(R.id.recyclerView_visitor);
        // A horizontal layout so that the visitors scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_visitor.setLayoutManager(layoutManager);
    }

    private void loadCountryInfor() {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);

        ResponsJsonObjectData<CountryEntity> responsJsonObjectData = new ResponsJsonObjectData<CountryEntity>() {
            @Override
            public void success(CountryEntity countryEntity) {
                // Nothing is updated unless both the entity and its data are present, so a bare or
                // empty response leaves the header as laid out.
                if (countryEntity != null && countryEntity.getData() != null) {
                    // The same mipmap is shown while the photo loads and when it fails to load.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.ahg)
                            .error(R.mipmap.ahg);
                    Glide.with(icon_head.getContext()).load(countryEntity.getData().getPhoto()).apply(options).into(icon_head);

                    txt_countryName.setText(countryEntity.getData().getNickName());
                    // The counters are set only when the statistics block exists; each value is
                    // passed through CountUtil.judge before display.
                    if (countryEntity.getData().getUserStatisticsData() != null) {
                        txt_rqb.setText(CountUtil.judge(countryEntity.getData().getUserStatisticsData().getUserHotRank()));
                        txt_hyb.setText(CountUtil.judge(countryEntity.getData().getUserStatisticsData().getActiveRank()));
                        txt_ttnum.setText(CountUtil.judge(countryEntity.getData().getUserStatisticsData().getToutiao()));
                        txt_fsnum.setText(CountUtil.judge(countryEntity.getData().getUserStatisticsData().getFans()));
                        txt_gznum.setText(CountUtil.judge(countryEntity.getData().getUserStatisticsData().getFocus()));
                        txt_hznum.setText(CountUtil.judge(countryEntity.getData().getUserStatisticsData().getLike()));
                        txt_fknum.setText(CountUtil.judge(countryEntity.getData().getUserStatisticsData().getVisit()));
                    }

                    if (countryEntity.getData().getUserVisits() != null && countryEntity.getData().getUserVisits().size() > 0) {
                        // Visitors are appended, not replaced, so this relies on the request being
                        // made once per screen.
                        visitors.addAll(countryEntity.getData().getUserVisits());
                        visitorAdapter.notifyDataSetChanged();
                    }

                    // Entries whose image URL is empty are skipped. If every URL is empty, the
                    // banner still starts with an empty image list.
                    if (countryEntity.getData().getBanners() != null && countryEntity.getData().getBanners().size() > 0) {
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < countryEntity.getData().getBanners().size(); i++) {
                            if (!TextUtils.isEmpty(countryEntity.getData().getBanners().get(i).getImgurl())) {
                                images.add(countryEntity.getData().getBanners().get(i).getImgurl());
                            }
                        }
                        banner.setImageLoader(new BannerImageLoader());
                        banner.setImages(images);
                        //设置banner动画效果
                        banner.setBannerAnimation(Transformer.Default);
                        //banner样式
                        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
                        // Rotates to the next image every 3000 ms.
                        banner.setDelayTime(3000);
                        banner.start();
                    }


                }
            }

            @Override
            public void failure(String error) {
                ToastUtil.show(error);
            }
        };
        httpProxy.getCountryInfor(params, responsJsonObjectData);
    }

    private void loadColumn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);

        // The response is a JSON array of columns, parsed with Gson through a TypeToken so that
        // the elements become Colum objects.
        ResponsStringData responsJsonObjectData = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    Gson gson = new Gson();
                    ArrayList<Colum> tmp = gson.fromJson(jsonData, new TypeToken<ArrayList<Colum>>() {
                    }.getType());
                    // Rebuilds the list from scratch: the fixed column with id "1" always comes
                    // first, followed by the server columns in their order. For a response of two
                    // columns, the list holds three.
                    colums.clear();
                    Colum colum = new Colum();
                    colum.setName("全部");
                    colum.setId("1");
                    colums.add(colum);
                    // If Gson yields null, for example on an empty body, this throws. The catch
                    // below then logs it, and no fragments are built.
                    colums.addAll(tmp);

                    if (colums.size() > 0) {
                        initColoumFragment(colums);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String error) {
                ToastUtil.show(error);
            }
        };
        httpProxy.getCountryColums(params, responsJsonObjectData);
    }


    /**
     * Builds one fragment per column, in column order, so that tab i shows column i.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (int i = 0; i < colums.size(); i++) {
            // Columns named like the fixed first column or the other literal here use
            // CountryAllFragment, which also receives the total column count. All other columns
            // get a CountryAppearanceFragment keyed by the column's name and id. A column with a
            // null name throws here.
            if (colums.get(i).getName().equals("好人好事") || colums.get(i).getName().equals("全部")) {
                CountryAllFragment GOODFragment = CountryAllFragment.newInstance("", colums.get(i).getName(), userId, "", colums.size(), userId);
                fragments.add(GOODFragment);
            } else {
                CountryAppearanceFragment bizListFragment = CountryAppearanceFragment.newInstance(colums.get(i).getName(), colums.get(i).getId(), userId);
                fragments.add(bizListFragment);
            }
        }
        //通知改变数据
        adapter.notifyDataSetChanged();
        // The tab count is read right after the notify, which the TabLayout has observed. The
        // selection itself is posted with a 100 ms delay so that it runs after the rebuilt tabs
        // are in place.
        if (tab_layout.getTabCount() > 0) {
            //默认选中第一个
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }

    }

    /**
     * Requests the top-level menu (parentId "0") and maps its first three entries, in order, onto
     * the three bottom text views.
     */
    public void loadBottomMenu() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("parentId", "0");

        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String resoult) {
                try {
                    Gson gson = new Gson();
                    CountryMenuEntity tmp = gson.fromJson(resoult, new TypeToken<CountryMenuEntity>() {
                    }.getType());
                    // Each slot is filled only if the list is long enough, so with two entries the
                    // third view keeps its layout text and has no click handler.
                    if (tmp.data != null && tmp.data.size() > 0) {
                        country_bottom_txt1.setText(tmp.data.get(0).getMenuName());
                        country_bottom_txt1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each link opens WebviewActivity with the entry's menu URL passed
                                // as the "url" extra.
                                Intent intent = new Intent(CountryHomeActivity.this, WebviewActivity.class);
                                intent.putExtra("url", tmp.data.get(0).getMenuUrl());
                                startActivity(intent);
                            }
                        });
                    }
                    if (tmp.data != null && tmp.data.size() > 1) {
                        country_bottom_txt2.setText(tmp.data.get(1).getMenuName());
                        country_bottom_txt2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CountryHomeActivity.this, WebviewActivity.class);
                                intent.putExtra("url", tmp.data.get(1).getMenuUrl());
                                startActivity(intent);
                            }
                        });
                    }
                    if (tmp.data != null && tmp.data.size() > 2) {
                        country_bottom_txt3.setText(tmp.data.get(2).getMenuName());
                        country_bottom_txt3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CountryHomeActivity.this, WebviewActivity.class);
                                intent.putExtra("url", tmp.data.get(2).getMenuUrl());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String error) {
                ToastUtil.show(error);
            }
        };
        httpProxy.getCountryButtomMenu(params, responsStringData);
    }
}
