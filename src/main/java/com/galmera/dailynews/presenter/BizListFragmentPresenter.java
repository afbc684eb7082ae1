/*
 * Backs a news-list fragment. Each method builds request parameters, wraps anonymous callbacks
 * around the fragment interface, and calls one HttpProxy endpoint. Successful responses are parsed
 * with org.json and Gson and passed to the view. Some are also written to CacheManager under
 * composed keys such as tabId+columId+"smallService", columId+"##showLimit" and id+"_NewDetail".
 * The only shared state is the view and the proxy, so calls are independent and can be made in any
 * order. Several callbacks leave failure empty, so the view is not told of those errors.
 */
package com.galmera.dailynews.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpUrl;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.entity.showLimitBean;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.interfaces.BizListFragmentInterface;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BizListFragmentPresenter {
    /**
     * Receives every parsed result; methods that only cache, such as loadShowLimit and
     * getCatchWeb, never call it.
     */
    private BizListFragmentInterface mBizView;
    private HttpProxy httpProxy;

    public BizListFragmentPresenter(BizListFragmentInterface newsFragmentView) {
        this.mBizView = newsFragmentView;
        this.httpProxy = new HttpProxy();
    }

    /**
     * The request goes out through loadBizBanner with an empty argument. The "data" field is then
     * read as a list of Follow.
     */
    public void loadFollow() {
        Log.i("loadFollow", "loadfollow");

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String data1 = jsonObject.optString("data");
                    // optString returns an empty string when "data" is absent, so a missing field
                    // leads to loadFollowSuccess(null), not to the failure callback.
                    if (!StringUtils.isEmpty(data1)) {
                        Gson gson = new Gson();
                        List<Follow> tmpe = gson.fromJson(data1, new TypeToken<List<Follow>>() {
                        }.getType());
                        mBizView.loadFollowSuccess(tmpe);
                    } else {
                        mBizView.loadFollowSuccess(null);
                    }
                } catch (JSONException e) {
                    // Only a JSON parse error or a transport failure reaches loadFollowFail.
                    e.printStackTrace();
                    mBizView.loadFollowFail();
                }
            }

            @Override
            public void failure(String s) {
                mBizView.loadFollowFail();
            }
        };
        httpProxy.loadBizBanner("", callback);
    }


    /**
     * 请求关注列表新闻
     */
    public void loadFollowNews(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        // The page number is sent as a string, and the same pageIndex is echoed to the view on
        // success and on failure.
        params.put("page", pageIndex + "");

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew news) {
                mBizView.loadFollowNewsSuccess(pageIndex, news);
            }

            @Override
            public void failure(String error) {
                mBizView.loadFollowNewsFail(pageIndex);
            }
        };

        httpProxy.getRecommendFollowContentList(params,callback);
    }

    public void loadProgramSmallService(final String columId, final String tabId) {
        Log.e("aaaaa*****", LoginKeyUtil.getLoginUserType());
        HashMap<String, String> params = new HashMap<>();
        // An empty login user type is sent as "0". Latitude and longitude come from LocationUtils'
        // static fields at the moment of the call.
        params.put("userType", StringUtils.isEmpty(LoginKeyUtil.getLoginUserType()) ? "0" : LoginKeyUtil
                .getLoginUserType());
        params.put("latitude", String.valueOf(LocationUtils.latitudeValue));
        params.put("longitude", String.valueOf(LocationUtils.longitudeValue));
        params.put("contentId", "");
        params.put("deviceType", "1");
        params.put("columnId", columId);

        params.put("version", VersionUtil.getLocalVersionName(App.getInstance().getBaseContext()));
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("nickname", LoginKeyUtil.getUserName());
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // If "data" is missing or not an array, getJSONArray throws and the catch
                    // below swallows it, so the view gets no callback.
                    if (jsonObject.getJSONArray("data") != null && jsonObject.getJSONArray("data").length() != 0) {
                        // The cache key joins tab, column and a suffix. For example, tabId "t1"
                        // and columId "c9" give "t1c9smallService".
                        CacheManager.getInstance().saveNewByPageFlag(tabId + columId + "smallService", jsonData);
                        List<String> list = PreferenceHelper.getList("smallService");
                        if (list == null) {
                            list = new ArrayList<String>();
                        }
                        // An existing entry for this key is removed before it is appended, so the
                        // key moves to the end of the stored "smallService" list.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(tabId + columId + "smallService")) {
                                list.remove(i);
                            }
                        }
                        list.add(tabId + columId + "smallService");
                        PreferenceHelper.setList("smallService", list);
                        Gson gson = new Gson();
                        // The whole response, not only "data", becomes a SmallServiceEntity. It is
                        // tagged with columId so the view can match it to its column.
                        SmallServiceEntity smallServiceEntity = gson.fromJson(jsonObject.toString(), new TypeToken<SmallServiceEntity>() {
                        }.getType());
                        smallServiceEntity.setColumId(columId);
                        mBizView.loadSmallServiceSuccess(smallServiceEntity);
                    } else {
                        // An empty "data" array overwrites the cached entry with an empty string
                        // and sends null to the view.
                        CacheManager.getInstance().saveNewByPageFlag(tabId + columId + "smallService", "");
                        mBizView.loadSmallServiceSuccess(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getGetServiceSmallProgram(params, callback);
    }

    /**
     * Only a non-empty "data" array reaches loadTagsListSuccess. An empty array, a parse error or
     * a failure leaves the view without a callback.
     */
    public void loadTagsList(final String columId) {
        Log.i("aaaaa", "loadTagsList");
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData", jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getJSONArray("data") != null && jsonObject.getJSONArray("data").length() != 0) {
                        Gson gson = new Gson();
                        TagEntity tagEntity = gson.fromJson(jsonObject.toString(), new TypeToken<TagEntity>() {
                        }.getType());
                        mBizView.loadTagsListSuccess(tagEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void failure(String s) {

            }
        };
        httpProxy.loadTagsList(params, callback);
    }

    /**
     * The result is only cached, under columId+"##showLimit", and only when the parsed status is
     * 200 and data is non-null; the view is not notified.
     */
    public void loadShowLimit(final String columId) {
        Log.i("aaaaa", "loadShowLimit");
        HashMap<String, String> param = new HashMap<>();
        param.put("columnId", columId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    //创建Gson对象
                    Gson gson = new Gson();
                    //json转换为实体类对象
                    showLimitBean tabNew = gson.fromJson(jsonData, showLimitBean.class);
                    if (tabNew.getStatus() == 200 && tabNew.getData() != null) {
                        CacheManager.getInstance().saveNewByPageFlag(columId + "##showLimit", jsonData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getShowLimit(param, callback);
    }

    /**
     * Prefetches one item's detail so it can be opened later. A status of 200 stores the
     * re-serialized NewDetail under the item's id plus "_NewDetail".
     */
    public void getCatchWeb(Rows n) {

        ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(NewDetail newDetail) {
                if (newDetail.getStatus() == 200) {
                    CacheManager.getInstance().saveNewByPageFlag(n.getId() + "_NewDetail", new Gson().toJson(newDetail));

                }
            }

            @Override
            public void failure(String errors) {

            }
        };

        httpProxy.httpGetNews(n.getId(), false, callback);
    }

    /**
     * The status is compared as the string "200". The "data" string is then parsed into a
     * WeatherBean for the view.
     */
    public void getWeather() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getString("status").equals("200")) {
                        String data = jsonObject.getString("data");
                        WeatherBean weatherBean = new Gson().fromJson(data, WeatherBean.class);
                        mBizView.loadWeather(weatherBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };

        HashMap<String, String> params = new HashMap<>();
        // The city name is read from HttpUrl when the request is made.
        params.put("cityName", HttpUrl.getCityName());
        httpProxy.loadWeather(params, callback);

    }

    /**
     * Every error path, whether failure, errorResponsData or errorResponsDataTwo, ends in
     * loadNewsFail with the same pageIndex. The two overrides run the base handling first.
     */
    public void loadNews(final int pageIndex, final String columId) {
        Log.i("tag", "columnId = " + columId);
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("page", pageIndex + "");

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void success(RootNew news) {
                mBizView.loadNewsSuccess(pageIndex, news);
            }

            @Override
            public void failure(String error) {
                mBizView.loadNewsFail(pageIndex, error);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
                mBizView.loadNewsFail(pageIndex, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
                mBizView.loadNewsFail(pageIndex, error);
            }
        };
        httpProxy.loadHomeList(params, callback);
    }

    /**
     * 加载我的问题
     *
     * @param pageIndex
     */
    public void loadQuestion(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", pageIndex + "");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("createById", "");

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void success(RootNew news) {
                mBizView.loadNewsSuccess(pageIndex, news);
            }

            @Override
            public void failure(String error) {
                mBizView.loadNewsFail(pageIndex, error);
            }
        };
        httpProxy.loadQuestionList(params, callback);
    }

    /**
     * 详问专家banner
     */

    public void loadQuestionBanner(final String location) {
        HashMap<String, String> params = new HashMap<>();
        params.put("location", location);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                Log.e("jsonData", jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getJSONArray("data") != null && jsonObject.getJSONArray("data").length() != 0) {
                        Gson gson = new Gson();
                        BannerEntity bannerEntity = gson.fromJson(jsonObject.toString(), new TypeToken<BannerEntity>() {
                        }.getType());
                        mBizView.loadQuestionBannerSuccess(bannerEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void failure(String s) {
                mBizView.loadQuestionBannerFail(s);
            }
        };
        httpProxy.loadQuestionBanner(params, callback);
    }

    /**
     * A type of "0" requests the hot list and any other value requests the new list. type must be
     * non-null, because equals is called on it before any request is made.
     */
    public void loadHelpNews(final int pageIndex, final String columId,final String type) {
        Log.i("tag", "columnId = " + columId);
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("pageNo", pageIndex + "");
        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void success(RootNew news) {
                mBizView.loadNewsSuccess(pageIndex, news);
            }

            @Override
            public void failure(String error) {
                mBizView.loadNewsFail(pageIndex, error);
            }

            @Override
            public void errorResponsDataTwo(int errorCode, String json) {
                super.errorResponsDataTwo(errorCode, json);
                mBizView.loadNewsFail(pageIndex, json);
            }

            @Override
            public void errorResponsData(int errorCode, String error) {
                super.errorResponsData(errorCode, error);
                mBizView.loadNewsFail(pageIndex, error);
            }
        };
        if (type.equals("0")){
            httpProxy.loadHotList(params, callback);
        }else {
            httpProxy.loadNewList(params, callback);
        }

    }


}
