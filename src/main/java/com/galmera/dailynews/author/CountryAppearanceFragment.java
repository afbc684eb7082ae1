/*
 * Shows one village-information section in a single pull-to-refresh list, picking the section from
 * the mParam1 argument when the view is created. Each section loader fills the shared homeNews
 * list and then calls notifyDataSetChanged on the adapter built from it. Network sections ask
 * httpProxy for data, parse the JSON "data" node with Gson and swap the rows only on success.
 * Fixed-content sections build rows locally. The "自产自销" section chains two requests: ranking
 * first, then shop rows appended after it. Click handlers send the user to add screens, sign-up or
 * like requests, again keyed on mParam1.
 */
package com.galmera.dailynews.author;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CountryAdapter;
import com.galmera.dailynews.author.entity.CountryShopRankEntity;
import com.galmera.dailynews.author.entity.CountrySurveyCQCMEntity;
import com.galmera.dailynews.author.entity.CountrySurveyEntity;
import com.galmera.dailynews.author.entity.CountrySurveyZCZXShopEntity;
import com.galmera.dailynews.author.entity.CunYouXiShiEntity;
import com.galmera.dailynews.author.entity.CunZhiEntity;
import com.galmera.dailynews.author.entity.homeProEntity;
import com.galmera.dailynews.author.entity.personEntity;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link CountryAppearanceFragment#newInstance} factory method to
 * create an instance of this fragment.
 * 自产自销 村情村貌 工作机会 个人求职 企业招聘 技能提供 村谱 村志 村有喜事
 */
public class CountryAppearanceFragment extends BizListFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * mParam1 is compared against fixed section strings in onViewCreated and in both click
     * listeners, so a value is needed before the view is created.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;

    /**
     * onButtonPressed forwards only when this is non-null, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    CircleImageView oper_circle;

    private PullToRefreshRecyclerView recyclerView_appearance;

    private CountryAdapter adapter;

    /**
     * Rows for every section, of mixed entity types, so each added type must be a
     * HomeMultiItemEntity. Loaders clear or extend this list and then notify the adapter built
     * from it in onViewCreated.
     */
    private List<HomeMultiItemEntity> homeNews = new ArrayList<>();

    private CommonPresenter commonPresenter;

    /**
     * Created in onViewCreated before any loader runs; every network loader dereferences it.
     */
    protected HttpProxy httpProxy;
    /**
     * Sent as "userId" in every request and to the add screens. onCreate overwrites it with the
     * ARG_PARAM3 value whenever arguments are present, even if that key is absent.
     */
    private String userId = "0A60E519AC9B772927099A023DE0DF96";

    private FloatingActionButton btn_add;

    /**
     * Factory that stores the three strings as arguments, so they come back through onCreate after
     * the fragment is recreated.
     */
    public static CountryAppearanceFragment newInstance(String param1, String param2, String param3) {
        CountryAppearanceFragment fragment = new CountryAppearanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mParam1 stays null and the userId default is kept.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            userId = getArguments().getString(ARG_PARAM3);
        }

        // Used only for the like and unlike requests in the child-click handler.
        commonPresenter = new CommonPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_country_appearance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        btn_add = (FloatingActionButton) view.findViewById(R.id.btn_add);

        // Must exist before the dispatch below, because the loaders it calls send requests at
        // once.
        httpProxy = new HttpProxy();
        recyclerView_appearance = (PullToRefreshRecyclerView) view.findViewById(R.id.recyclerView_appearance);
        recyclerView_appearance.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        oper_circle = (CircleImageView) view.findViewById(R.id.oper_circle);
        // The adapter gets the activity and the child fragment manager before it is attached, so
        // item views can use both.
        adapter = new CountryAdapter(homeNews);
        adapter.setActivity(getActivity());
        adapter.setFragmentManager(getChildFragmentManager());
        recyclerView_appearance.getRefreshableView().setAdapter(adapter);
        recyclerView_appearance.setScrollingWhileRefreshingEnabled(true);
        // Pull mode is set to DISABLED, although this fragment is still registered as the refresh
        // listener.
        recyclerView_appearance.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView_appearance.setOnRefreshListener(this);

        // Picks one loader for the section. Only "自产自销", "村志" and "村有喜事" reveal btn_add. An
        // mParam1 matching none of the strings loads nothing and leaves the list empty.
        if(mParam1.equals("自产自销")){
            btn_add.setVisibility(View.VISIBLE);
            loadSale();
        } else if(mParam1.equals("村情村貌")) {
            LoadData();
        } else if(mParam1.equals("工作机会")) {
            loadWork();
        } else if(mParam1.equals("个人求职")) {
            loadWorkpage();
        } else if(mParam1.equals("企业招聘")) {
            loadWorkpage2();
        } else if(mParam1.equals("技能提供")) {
            loadWorkpage3();
        } else if(mParam1.equals("村谱")) {
            loadWorkPageCunPu();
        } else if(mParam1.equals("村志")) {
            btn_add.setVisibility(View.VISIBLE);
            // The adapter reports a chosen year through this callback, which reloads "村志" for that
            // year. The first load below asks for "2018".
            adapter.setCunZhiInterface(new CountryAdapter.CunZhiInterface() {
                @Override
                public void update(String year) {
                    loadWorkpageCunzhi(year);
                }
            });
            loadWorkpageCunzhi("2018");
        } else if(mParam1.equals("村有喜事")) {
            btn_add.setVisibility(View.VISIBLE);
            loadWorkpageXiShi();
        }

        // Opens an add screen for the three sections that show the button. For any other section
        // the click does nothing.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParam1.equals("村有喜事")) {
                    UiNavigateUtil.startAddCountryActActivity(getActivity(), userId, "0");
                } else if(mParam1.equals("自产自销")){
                    UiNavigateUtil.startAddProductActivity(getActivity(), userId);
                }else if(mParam1.equals("村志")){
                    UiNavigateUtil.startAddCunZhiActivity(getActivity(), userId);
                }
            }
        });


        // Only "村有喜事" reacts to item taps. The cast matches loadWorkpageXiShi, which fills
        // homeNews with CunYouXiShiEntity.Rows.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mParam1.equals("村有喜事")) {
                    CunYouXiShiEntity.Rows row = (CunYouXiShiEntity.Rows) adapter.getItem(position);
                    UiNavigateUtil.startCountryActDetailActivity(getActivity(), row.getId());
                }
            }
        });

        // Child views inside a row: txt_goto signs up for the row's event through BaoMing, and
        // txt_zan toggles a like.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.txt_goto:
                        CunYouXiShiEntity.Rows row = (CunYouXiShiEntity.Rows) adapter.getItem(position);
                        BaoMing(row.getId());
                        break;
                    // Reuses the row variable declared in the previous case, which is legal
                    // because all cases of a switch share one scope.
                    case R.id.txt_zan:
                        row = (CunYouXiShiEntity.Rows) adapter.getItem(position);
                        // Any hasLiked other than 1 counts as not liked. Example: likeNo 5,
                        // hasLiked 0 becomes 6 and 1, then countryclickZan is sent. A second tap
                        // brings it back to 5 and 0 and sends countryclickUnZan. The local count
                        // changes before the presenter call.
                        if(row.getHasLiked()!=1){
                            row.setLikeNo(row.getLikeNo()+1);
                            row.setHasLiked(1);
                            adapter.notifyDataSetChanged();
                            commonPresenter.countryclickZan(row.getId(), null);
                        } else {
                            row.setLikeNo(row.getLikeNo()-1);
                            row.setHasLiked(0);
                            adapter.notifyDataSetChanged();
                            commonPresenter.countryclickUnZan(row.getId());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Passes the uri to the listener only if one is set.
     */
    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Drops the listener so the fragment keeps no reference after it leaves the activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Sends a sign-up for one event id and reports the result as a toast.
     */
    public void BaoMing(String eventId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("eventId", eventId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String resoult) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(resoult);
                    // optInt yields 0 when "status" is missing, so such replies take the else
                    // branch. There optString yields "" when "message" is missing.
                    int count = jsonObject.optInt("status");
                    if (200 == count) {
                        ToastUtil.show("报名成功");
                    } else {
                        ToastUtil.show(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // malformed response is ignored
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        // The callback runs later, so BaoMing returns before any toast is shown.
        httpProxy.countryEventBaoming(params,callback);
    }

    /**
     * 加载村情村貌信息
     */
    public void LoadData() {
        // Builds the "村情村貌" overview from one response into four rows, in this order: remarks
        // (type 6), eight statistic cells (type 4), crops (type 5) and cash crops (type 5).
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", userId);
        ResponsStringData callback =new ResponsStringData() {
            @Override
            public void success(String resoult) {
                try {
                    JSONObject object = new JSONObject(resoult);

                    Gson gson = new Gson();
                    // getJSONObject throws JSONException when "data" is missing. The catch below
                    // then leaves homeNews as it was.
                    CountrySurveyCQCMEntity tmp = gson.fromJson(object.getJSONObject("data").toString(),new TypeToken<CountrySurveyCQCMEntity>(){}.getType());

                    //第一个条目
                    CountrySurveyEntity countrySurveyEntity = new CountrySurveyEntity();
                    // The container and each of its cells carry type 4. The cells are added
                    // straight to the container's lists field.
                    countrySurveyEntity.setItemType(4);
                    CountrySurveyEntity.CountrySurvey bean1 = new CountrySurveyEntity.CountrySurvey();
                    bean1.setMessage(tmp.getVillagerNumber());
                    bean1.setTitle("村民");
                    bean1.setItemType(4);

                    CountrySurveyEntity.CountrySurvey bean2 = new CountrySurveyEntity.CountrySurvey();
                    bean2.setMessage(tmp.getFamilyNumber());
                    bean2.setTitle("户数");
                    bean2.setItemType(4);

                    CountrySurveyEntity.CountrySurvey bean3 = new CountrySurveyEntity.CountrySurvey();
                    bean3.setMessage(tmp.getPoorNumber());
                    bean3.setTitle("贫困人口");
                    bean3.setItemType(4);

                    CountrySurveyEntity.CountrySurvey bean4 = new CountrySurveyEntity.CountrySurvey();
                    bean4.setMessage(tmp.getPoorFamily());
                    bean4.setTitle("贫困户数");
                    bean4.setItemType(4);

                    CountrySurveyEntity.CountrySurvey bean5 = new CountrySurveyEntity.CountrySurvey();
                    bean5.setMessage(tmp.getGdp());
                    bean5.setTitle("年产值");
                    bean5.setItemType(4);

                    CountrySurveyEntity.CountrySurvey bean6 = new CountrySurveyEntity.CountrySurvey();
                    bean6.setMessage(tmp.getArea());
                    bean6.setTitle("总面积");
                    bean6.setItemType(4);

                    CountrySurveyEntity.CountrySurvey bean7 = new CountrySurveyEntity.CountrySurvey();
                    bean7.setMessage(tmp.getFarmArea());
                    bean7.setTitle("农田面积");
                    bean7.setItemType(4);

                    CountrySurveyEntity.CountrySurvey bean8 = new CountrySurveyEntity.CountrySurvey();
                    bean8.setMessage(tmp.getCooperativeCommunity());
                    bean8.setTitle("专业合作社");
                    bean8.setItemType(4);

                    // Cell order fixes the order in which the adapter draws the statistics:
                    // villagers, families, poor people, poor families, GDP, area, farm area,
                    // cooperatives.
                    countrySurveyEntity.lists.add(bean1);
                    countrySurveyEntity.lists.add(bean2);
                    countrySurveyEntity.lists.add(bean3);
                    countrySurveyEntity.lists.add(bean4);
                    countrySurveyEntity.lists.add(bean5);
                    countrySurveyEntity.lists.add(bean6);
                    countrySurveyEntity.lists.add(bean7);
                    countrySurveyEntity.lists.add(bean8);

                    CountrySurveyEntity countrySurveyEntity2 = new CountrySurveyEntity();
                    countrySurveyEntity2.setItemType(5);
                    countrySurveyEntity2.setTitle("农作物");
                    // A null list adds no cells, but the section row with its title is still added
                    // below.
                    if(tmp.cropsList!=null){
                        for (int i = 0; i < tmp.cropsList.size(); i++) {
                            CountrySurveyEntity.CountrySurvey bean = new CountrySurveyEntity.CountrySurvey();
                            bean.setTitle(tmp.cropsList.get(i));
                            bean.setItemType(5);
                            countrySurveyEntity2.lists.add(bean);
                        }
                    }

                    CountrySurveyEntity countrySurveyEntity3 = new CountrySurveyEntity();
                    countrySurveyEntity3.setItemType(5);
                    countrySurveyEntity3.setTitle("经济作物");
                    if(tmp.cashCropList!=null){
                        for (int i = 0; i < tmp.cashCropList.size(); i++) {
                            CountrySurveyEntity.CountrySurvey bean = new CountrySurveyEntity.CountrySurvey();
                            bean.setTitle(tmp.cashCropList.get(i));
                            bean.setItemType(5);
                            countrySurveyEntity3.lists.add(bean);
                        }
                    }

                    CountrySurveyEntity countrySurveyEntity0 = new CountrySurveyEntity();
                    countrySurveyEntity0.setItemType(6);
                    countrySurveyEntity0.setTitle(tmp.getRemarks());

                    CountrySurveyEntity countrySurveyEntity4 = new CountrySurveyEntity();
                    countrySurveyEntity4.setItemType(7);

                    // Clearing happens only after parsing succeeds, so a failed or malformed reply
                    // keeps the rows already shown.
                    homeNews.clear();
                    homeNews.add(countrySurveyEntity0);
                    homeNews.add(countrySurveyEntity);
                    homeNews.add(countrySurveyEntity2);


                    homeNews.add(countrySurveyEntity3);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getCountryCQCMInfor(params,callback);
    }

    /**
     * First step of "自产自销". It sends both the viewed userId and the logged-in user's id from
     * LoginKeyUtil.
     */
    public void loadSale() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("currentUserId", LoginKeyUtil.getUserID());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String resoult) {
                try {
                    JSONObject object = new JSONObject(resoult);
                    Gson gson = new Gson();
                    CountryShopRankEntity rankList = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<CountryShopRankEntity>() {
                    }.getType());

                    // The rank entity becomes the only row, so it sits at index 0 before the shop
                    // rows are appended.
                    homeNews.clear();
                    homeNews.add(rankList);

                    // Called from the success callback, not beside the rank request. Started in
                    // parallel, the shop rows could be added before this clear and be wiped. If
                    // the rank request fails, no shop list is requested.
                    loadShopList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getCountryZCZXRank(params, callback);
    }

    /**
     * Fetches only page 1, size 10. It appends without clearing, so it relies on loadSale having
     * just reset the list with the rank row.
     */
    public void loadShopList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String resoult) {
                try {
                    JSONObject object = new JSONObject(resoult);
                    Gson gson = new Gson();
                    // Reads the "rows" array inside "data". A missing node throws into the catch,
                    // and the rank row stays alone without a refresh.
                    List<CountrySurveyZCZXShopEntity> rankList = gson.fromJson(object.getJSONObject("data").getJSONArray("rows").toString(), new TypeToken<ArrayList<CountrySurveyZCZXShopEntity>>() {
                    }.getType());

                    homeNews.addAll(rankList);

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getCountryZCZXList(params, callback);
    }

    /**
     * "工作机会" makes no request. It shows one Rows with fileType 11, which the adapter draws from
     * the type alone.
     */
    public void loadWork() {
        homeNews.clear();
        List<Rows> tmp = new ArrayList<>();
        Rows rows1 = new Rows();
        rows1.setFileType(11);
        tmp.add(rows1);
        homeNews.addAll(tmp);
        adapter.notifyDataSetChanged();
    }

    /**
     * "个人求职" shows two local Rows of fileType 12 with no other fields set.
     */
    public void loadWorkpage() {
        homeNews.clear();
        List<Rows> tmp = new ArrayList<>();
        Rows rows1 = new Rows();
        rows1.setFileType(12);
        tmp.add(rows1);

        Rows rows2 = new Rows();
        rows2.setFileType(12);
        tmp.add(rows2);
        homeNews.addAll(tmp);
        adapter.notifyDataSetChanged();
    }

    /**
     * "企业招聘" shows three local Rows of fileType 12.
     */
    public void loadWorkpage2() {
        homeNews.clear();
        List<Rows> tmp = new ArrayList<>();
        Rows rows1 = new Rows();
        rows1.setFileType(12);
        tmp.add(rows1);

        Rows rows2 = new Rows();
        rows2.setFileType(12);
        tmp.add(rows2);

        Rows rows3 = new Rows();
        rows3.setFileType(12);
        tmp.add(rows3);

        homeNews.addAll(tmp);
        adapter.notifyDataSetChanged();
    }

    /**
     * "技能提供" shows four local Rows of fileType 12.
     */
    public void loadWorkpage3() {
        homeNews.clear();
        List<Rows> tmp = new ArrayList<>();
        Rows rows1 = new Rows();
        rows1.setFileType(12);
        tmp.add(rows1);

        Rows rows2 = new Rows();
        rows2.setFileType(12);
        tmp.add(rows2);

        Rows rows3 = new Rows();
        rows3.setFileType(12);
        tmp.add(rows3);

        Rows rows4 = new Rows();
        rows4.setFileType(12);
        tmp.add(rows4);

        homeNews.addAll(tmp);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads "村志" for the given year, page 1 of size 10. It is called at start and again from the
     * adapter's year callback.
     */
    public void loadWorkpageCunzhi(String year) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        params.put("year", year);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String resoult) {
                try {
                    JSONObject object = new JSONObject(resoult);
                    Gson gson = new Gson();
                    // The whole "data" object becomes one CunZhiEntity, so the list holds exactly
                    // one row after a successful load.
                    CunZhiEntity cunZhiEntity = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<CunZhiEntity>() {
                    }.getType());

                    homeNews.clear();
                    List<CunZhiEntity> tmp = new ArrayList<>();
                    tmp.add(cunZhiEntity);
                    homeNews.addAll(tmp);

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getCountryCunZhiList(params, callback);
    }

    /**
     * 获取村有喜事列表
     */
    public void loadWorkpageXiShi() {
        // Requests "村有喜事" entries with type "0". The rows fill the list directly, which the item
        // and child click casts depend on.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "0");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String resoult) {
                try {
                    JSONObject object = new JSONObject(resoult);
                    Gson gson = new Gson();
                    CunYouXiShiEntity cunZhiEntity = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<CunYouXiShiEntity>() {
                    }.getType());

                    homeNews.clear();
                    // A null or empty rows list still clears the list, so the screen empties
                    // instead of showing stale entries.
                    if(cunZhiEntity.getRows()!=null && cunZhiEntity.getRows().size()>0){
                        homeNews.addAll(cunZhiEntity.getRows());
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };

        httpProxy.getCountryCunYouXiShi(params, callback);
    }

    /**
     * "村谱" sends no request and builds its content locally through loadData.
     */
    public void loadWorkPageCunPu() {

        loadData();
    }


    /**
     * getdata crosses these two arrays: each of the 4 group strings becomes a household, and each
     * of the 8 names becomes a person in every household.
     */
    public String[] groupString = {"射手", "辅助", "坦克", "法师"};
    public String[] name = {"孙尚香", "后羿", "马可波罗", "狄仁杰", "孙膑", "蔡文姬", "鬼谷子", "杨玉环"};
    /**
     * Static, so all instances share it, and each getdata call replaces it. It is not added to
     * homeNews here.
     */
    public static List<homeProEntity> arrayListHome;

    /**
     * Refreshes arrayListHome, then shows two homeProEntity rows with no fields set, of type 29
     * then type 28. The households themselves are not placed in homeNews.
     */
    private void loadData() {
        homeNews.clear();
        getdata();
        homeProEntity homeProEntity1 = new homeProEntity();
        homeProEntity1.setItemType(29);
        homeNews.add(homeProEntity1);

        homeProEntity rows1212 = new homeProEntity();
        rows1212.setItemType(28);
        homeNews.add(rows1212);

        adapter.notifyDataSetChanged();

    }

    private List<Colum> colums = new ArrayList<>();

    /**
     * Builds 4 households of 8 persons each, 32 person objects in all. Example: i = 2 gives
     * household name groupString[2], "户号：12" and "人数：5".
     */
    private void getdata() {
        arrayListHome = new ArrayList<>();
        for (int i = 0; i < groupString.length; i++) {
            homeProEntity homePro = new homeProEntity();
            homePro.setHomeAddres("地址：深圳市南山区高兴科技园沙河西路");
            homePro.setHomeBie("户别：家庭户");
            homePro.setHomeCreateDate("入谱时间：2019-1-12");
            homePro.setHomeName(groupString[i]);
            homePro.setHomeNo("户号：" + (i + 10));
            homePro.setHomeSum("人数：" + (i + 3));
            // The same type 28 used by the second row that loadData adds.
            homePro.setItemType(28);
            //然后遍历子列表数据
            ArrayList<personEntity> personEntityArrayList = new ArrayList<>();
            for (int j = 0; j < name.length; j++) {
                personEntity person = new personEntity();
                // Ids run from 1 to 8 inside each household, so they repeat across households.
                person.setId(j+1);
                person.setGuanXi("关系：亲戚");
                person.setIsRenzhen("认证村民：是");
                person.setIsTuanYuan("政治面貌：团员");
                person.setJineng("技能：木匠");
                // Age is (j+1)*15, so j = 0 gives 15 and j = 7 gives 120.
                person.setPersonAge("年龄："+(j+1)*15);
                person.setPersonName(name[j]);
                person.setPersonSex("性别：男");
                person.setXueLi("学历：本科");
                person.setZhiYe("职业：工人");
                personEntityArrayList.add(person);
            }
            homePro.setPerson(personEntityArrayList);
            arrayListHome.add(homePro);
        }
    }

}
