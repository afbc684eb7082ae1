/*
 * Loads a question, pages through its answers and sends likes, reporting results to the
 * IQuestionDetailView given at construction. Each method builds a parameter map and an anonymous
 * callback and hands both to the presenter's HttpProxy, so results arrive after the method
 * returns. The stored Context is used only to show the points dialog after a successful like.
 */
package com.galmera.dailynews.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.interfaces.IQuestionDetailView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailPresenter {
		private HttpProxy httpProxy;
		private IQuestionDetailView mQuestionDetailView;
		private Context context;

		public QuestionDetailPresenter(Context context,IQuestionDetailView mQuestionDetailView) {
			super();
			this.context = context;
			httpProxy = new HttpProxy();
			this.mQuestionDetailView = mQuestionDetailView;
		}

	
		/** 加载问题详情 */
		public void loadDetail(final String newId) {
			HashMap<String, String> params  = new HashMap<String, String>();
			params.put("id", newId);
			ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {

				@Override
				public void success(NewDetail newDetail) {
					mQuestionDetailView.loadDetailSuccess(newDetail);
				}

				@Override
				public void failure(String s) {
					// The failure message is dropped; the view only learns that loading failed.
					mQuestionDetailView.loadDetailFail();
				}
			};
			httpProxy.getQuestion(params, callback);
		}

		/** 获取问答数据*/
		public void loadQuestionAnswer(final int pageIndex,String questionId) {
			// pageNo is sent as text, so page 3 becomes "3", and the request carries the business
			// user id from LoginKeyUtil together with the question id.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageNo", ""+pageIndex);
			params.put("userId", LoginKeyUtil.getBizUserId());
			params.put("questionId", questionId);
			ResponsStringData callback = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						String status = jsonObject.getString("status");
						if("200".equals(status)){//状态为200时才进行
							// Every path that does not deliver answers calls
							// loadQuestionAnswerFail, so the view hears back once per response. A
							// non-200 status, a missing field and a parse error all end in that
							// call; getJSONObject and getJSONArray throw on a missing key, so
							// those cases reach the catch.
							JSONObject data = jsonObject.getJSONObject("data");
							if(data!=null){
								// getInt throws when "total" is missing, which the catch turns
								// into a failure.
								int total = data.getInt("total");
								JSONArray topArr = data.getJSONArray("rows");
								if(topArr!=null){
									Gson gson = new Gson();
									// Gson maps each row onto NewDetail.Data, the same type that
									// holds the question detail.
									List<NewDetail.Data> tmp = gson.fromJson(
											data.getJSONArray("rows").toString(),
											new TypeToken<List<NewDetail.Data>>() {}.getType());
									// pageIndex is echoed back unchanged with the total and the
									// parsed rows.
									mQuestionDetailView.loadQuestionAnswerSuccess(pageIndex, total, tmp);
								}else {
									mQuestionDetailView.loadQuestionAnswerFail();
								}
							}else{
								mQuestionDetailView.loadQuestionAnswerFail();
							}
						}else {
							mQuestionDetailView.loadQuestionAnswerFail();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						mQuestionDetailView.loadQuestionAnswerFail();
					}
				}

				@Override
				public void failure(String s) {
					mQuestionDetailView.loadQuestionAnswerFail();
				}
			};
			httpProxy.findAnswer(params,callback);
		}

		/**点击点赞*/
		public void clickZan(String newId,String type) {
			// The content id goes out as coreContentId and the caller's type as operType, while
			// type is always "1".
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("coreContentId", newId);
			params.put("operType",type);
			params.put("type","1");

			ResponsStringData callback = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
					try {
						JSONObject json = new JSONObject(jsonData);
						// optInt returns 0 when status is missing or not a number, so only status
						// 200 goes on; here the status is compared as a number rather than as
						// text.
						if (json.optInt("status") == 200){
							JSONObject data = json.optJSONObject("data");
							if (data != null) {
								String points = data.optString("points");
								// The points string is converted by Common.getPoints into the
								// shared static Common.task_number_like, which is set before the
								// dialog is shown with the key "TASK_LIKE".
								Common.task_number_like = Common.getPoints(points);
								Common.integralDialog(context,"TASK_LIKE");
							}
						}
					} catch (JSONException e) {}
				}
				// Network failures and parse errors are ignored; a like never reports back to the
				// view.
				@Override
				public void failure(String s) {}
			};
			httpProxy.newsPraise(params, callback);
		}
}
