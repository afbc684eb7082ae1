/*
 * Fetches the data behind a news detail screen (the author's fan count, the article, related
 * recommendations, comments, an ad and recommended short videos) and hands each result to the
 * INewDetailView given at construction. Every public method builds its request parameters and an
 * anonymous callback, then passes both to the one HttpProxy the presenter owns. Results arrive
 * later through that callback, so each method returns before any view method runs. The methods
 * share only the proxy and the view and can be called in any order. The exception is loadCreater,
 * which needs a NewDetail whose data is already present, such as the one loadDetail delivers.
 */
package com.galmera.dailynews.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.entity.RecommendSmallsBean;
import com.galmera.dailynews.interfaces.INewDetailView;
import com.galmera.dailynews.search.AdBaseBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDetailPresenter {
		private HttpProxy httpProxy;
		private INewDetailView mNewDetailView;

		/**
		 * The view receives every success and failure callback without a null check, so it must be
		 * non-null for as long as requests can complete.
		 */
		public NewDetailPresenter(INewDetailView mNewDetailView) {
			super();
			httpProxy = new HttpProxy();
			this.mNewDetailView = mNewDetailView;
		}

		/** 获取稿件详情中的粉丝数量 */
		public void loadCreater(NewDetail newDetail) {
			// The author id is read from newDetail.getData(), so the detail must already hold its
			// data; the logged-in user's id is sent alongside it.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", newDetail.getData().getCreateById());
			params.put("currentUserId", LoginKeyUtil.getUserID());
			ResponsStringData callback = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						// getJSONObject throws JSONException when "data" is absent or not an
						// object, and getInt throws when "fans" is missing; both cases end in the
						// catch below and the view gets no call.
						JSONObject dataJson =  jsonObject.getJSONObject("data");
						if(dataJson!=null){
							mNewDetailView.loadCreaterSuccess(dataJson.getInt("fans"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void failure(String s) {
					// Request failures are shown as a toast rather than passed to the view.
					ToastUtil.show(s);
				}
			};
			httpProxy.getCreaterInfor(params, callback);
		}

		
		/** 加载新闻详情 */
		public void loadDetail(final String newId,final boolean hasCache) {
			// hasCache plays no part in the request; it is only passed back unchanged with the
			// loaded detail.
			ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {

				@Override
				public void success(NewDetail newDetail) {
					mNewDetailView.loadDetailSuccess(hasCache, newDetail);
				}

				@Override
				public void failure(String s) {
					mNewDetailView.loadDetailFail(s);
				}
			};
			httpProxy.httpGetNews(newId, true, callback);
		}

		/** 获取相关推荐 */
		public void findRecommend(final String id) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("id", id);
			ResponsStringData callback = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
					try {
						JSONObject json = new JSONObject(jsonData);
						Gson gson = new Gson();
						
						// optJSONArray returns null when "data" is missing or not an array, and in
						// that case the view is not notified at all.
						JSONArray jsonArray = json.optJSONArray("data");
						if(jsonArray!=null){
							ArrayList<Rows> tmp = gson.fromJson(jsonArray.toString(),
									new TypeToken<List<Rows>>() {}.getType());
							// Only logs each row's file type; the list handed to the view is not
							// changed.
							for(Rows r:tmp){
								Log.i("newdetailadtype=======",r.getFileType()+"");
							}
							
							mNewDetailView.findRecommendSuccess(tmp);
						}
					} catch (JSONException e) {
						
					}
				}

				// Network failures, like the parse errors above, end here without any call to the
				// view.
				@Override
				public void failure(String s) {

				}
			};
			httpProxy.findRecommend(param, callback);
		}

		/** 获取评论数据 */
		public void loadComments(final String newId, final int pageIndex) {
			ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {

				@Override
				public void success(NewComents newComents) {
					Gson gs = new Gson();
					String objectStr = gs.toJson(newComents);
					// The cache key joins "details", the article id and a fixed "1", so id 42
					// gives "details421". The key does not include pageIndex, so every page's
					// result is written to the same entry.
					CacheManager.getInstance().saveNewByPageFlag("details" + newId + "1", objectStr);
					// pageIndex is echoed back to the view unchanged alongside the comments.
					mNewDetailView.loadCommentsSuccess(pageIndex, newComents);
				}

				@Override
				public void failure(String s) {
					mNewDetailView.loadCommentsFail();
				}
			};
			// The page number is sent as text, so page 2 becomes "2".
			httpProxy.httpGetNewsComments(newId, "" + pageIndex, callback);
		}

		/**获取广告信息*/
		public void getAdInfo() {
			ResponsStringData callback = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
					try {
						JSONObject json = new JSONObject(jsonData);
						String status = json.getString("status");
						if("200".equals(status)){//状态为200时才进行
							Gson gson = new Gson();
							// getString returns the status as text even when it is sent as a
							// number, so both 200 and "200" pass the check. The whole response
							// text, not just a data field, is then mapped onto AdBaseBean.
							AdBaseBean baseBean = gson.fromJson(jsonData,
									AdBaseBean.class);
							mNewDetailView.getAdInfoSuccess(baseBean);
						}
					} catch (JSONException e) {

					}
				}

				@Override
				public void failure(String s) {

				}
			};
			HashMap<String, String> params = new HashMap<String, String>();
			// The ad position sent is always "1".
			params.put("positionId", "1");
			httpProxy.loadSearchAd(params, callback);			
		}

		/**推荐小视频数据*/
		public void getRecommendSmalls(String contentId){
			ResponsStringData callback = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
					try {
						JSONObject json = new JSONObject(jsonData);
						String status = json.getString("status");
						if("200".equals(status)){//状态为200时才进行
							Gson gson = new Gson();
							// As with the ad request, the full response text is mapped, and only a
							// 200 status reaches the view; other statuses and failures are
							// dropped.
							RecommendSmallsBean baseBean = gson.fromJson(jsonData,
									RecommendSmallsBean.class);
							mNewDetailView.getRecommendSmallsSuccess(baseBean);
						}
					} catch (JSONException e) {

					}
				}

				@Override
				public void failure(String s) {

				}
			};
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("contentId", contentId);
			httpProxy.getRecommendSmalls(params, callback);
		}
}
