/*
 * Shows the logged-in user's friend list in a pull-to-refresh list, loaded page by page from the
 * server, opening a chat on tap and offering removal on long press. onCreateView builds the
 * adapter before onActivityCreated creates the HttpProxy and asks for the first page. Pull-down
 * resets pageCount to 1, pull-up increments it until it reaches pageTotal, and showing the
 * fragment again after it was hidden reloads from page 1. Each reply overwrites pageCount and
 * pageTotal and appends its rows to list_data, clearing it first when the reply reports page 1. A
 * confirmed removal calls the delete endpoint and drops the matching rows from the adapter's data.
 */
package com.galmera.dailynews.group.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.group.adapter.AddressAdapter;
import com.galmera.dailynews.group.entity.AddressInfoBean;
import com.galmera.dailynews.im.jiguang.chat.activity.ChatActivity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 好友列表
 */
public class AddressFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Page sent in the next request; the reply's "page" value replaces it, so the server decides
	 * which page was actually loaded.
	 */
	private int pageCount = 1;
	/**
	 * Holds the reply's "total" value; pull-up stops asking once pageCount reaches it.
	 */
	private int pageTotal;
	@BindView(R.id.mRecycleView)
	PullToRefreshRecyclerView mRecycleView;
	@BindView(R.id.mNullView)
	TextView mNullView;
	private HttpProxy httpProxy;
	/**
	 * Accumulates rows across pages and is handed to the adapter through setData after every
	 * successful load.
	 */
	private List<AddressInfoBean> list_data = new ArrayList<>();
	private AddressAdapter addressAdapter = null;

	
	public static AddressFragment getInstance() {
		AddressFragment fragment = new AddressFragment();
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The proxy must exist before http_getFriendList runs, because every request goes through
		// it.
		httpProxy = new HttpProxy();
		list_data.clear();
		http_getFriendList();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_msg_address, null);
		ButterKnife.bind(this, view);
		initRecycleView();
		return view;
	}
	
	
	private void initRecycleView() {
		// Both handlers read rows from the adapter's data rather than list_data, and act only when
		// the row has a non-empty friend id.
		addressAdapter = new AddressAdapter(getActivity(), new AddressAdapter.OnItemClickListener() {
			@Override
			public void onclick(int position) {
				if(!TextUtils.isEmpty(addressAdapter.getData().get(position).getFriendId()))
					ChatActivity.getSingleInstance(getActivity(),addressAdapter.getData().get(position).getFriendName(),addressAdapter.getData().get(position).getFriendId());
			}

			@Override
			public void onLongClick(int position) {
				if(!TextUtils.isEmpty(addressAdapter.getData().get(position).getFriendId()))
					showCancelArticlePop(addressAdapter.getData().get(position).getFriendName(),addressAdapter.getData().get(position).getFriendId(),mNullView);
			}
		});
		mRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecycleView.getRefreshableView().setAdapter(addressAdapter);
		mRecycleView.setScrollingWhileRefreshingEnabled(true);
		// BOTH enables the pull-down callback (reload page 1) and the pull-up callback (next
		// page).
		mRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
		mRecycleView.setOnRefreshListener(this);
	}
	
	//移除好友确认弹窗
	private void showCancelArticlePop(String userName,String userId,View view) {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cancel_article, null);
		// Full-screen and focusable, so it covers the list until one of its buttons dismisses it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(contentView);
		// 设置透明背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 获取view
		View close_view = (View) contentView.findViewById(R.id.close_view);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);//标题
		TextView mCancelTv = (TextView) contentView.findViewById(R.id.mCancelTv);//确定
		TextView mNoCancelTv = (TextView) contentView.findViewById(R.id.mNoCancelTv);//取消
		TextView mDetailTv = (TextView) contentView.findViewById(R.id.mDetailTv);//详情提示

		tv_title.setText("移除好友提示");
		mNoCancelTv.setText("取消");
		mCancelTv.setText("确定");
		close_view.setVisibility(View.VISIBLE);
		// A missing name is shown as "未知" instead of an empty string.
		mDetailTv.setText("您确定要移除好友:"+(StringUtils.isEmpty(userName) ? "未知" : userName));
		
		mCancelTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// The popup closes first; the delete request is sent only on confirm, never on
				// cancel.
				http_deleteFriend(userId);
			}
		});
		
		mNoCancelTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// mNullView serves only as the anchor that supplies a window for the popup.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	private void http_deleteFriend(String userId) {
		HashMap<String, String> params = new HashMap<>();
		// An empty id sends no request and shows nothing to the user.
		if (!StringUtils.isEmpty(userId)) {
			params.put("friendId", userId);
			params.put("userId", LoginKeyUtil.getUserID());
			ResponsStringData call = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
					try {
						Logger.d("addFriend",jsonData);
						JSONObject jsonObject = new JSONObject(jsonData);
						int status = jsonObject.optInt("status");
						if (status == 200) {
							ToastUtil.show("已删除");
							// Removes every row whose friend id equals the deleted id, then
							// refreshes the adapter.
							if(addressAdapter.getData()!= null && addressAdapter.getData().size() > 0){
								for(AddressInfoBean entity : addressAdapter.getData()){
									if(entity.getFriendId().equals(userId)){
										addressAdapter.getData().remove(entity);
										addressAdapter.notifyDataSetChanged();
									}
								}
							}
						}else{
							ToastUtil.show("删除好友失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failure(String s) {
					ToastUtil.show("删除好友失败");
				}
			};
			httpProxy.deleteFriend(params, call);
		}
	}
	
	private void http_getFriendList() {
		// When not logged in, no request is sent; only the empty-list text is shown.
		if(!LoginKeyUtil.isLogin()){
			mNullView.setVisibility(View.VISIBLE);
			mNullView.setText("暂无好友");
		}else{
			HashMap<String,String> map = new HashMap<>();
			map.put("userId", LoginKeyUtil.getUserID());
			map.put("page", pageCount+"");
			ResponsStringData call = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
					// The refresh indicator is stopped before parsing, so it ends even if the JSON
					// below throws.
					if (mRecycleView.isRefreshing()) {
						mRecycleView.onRefreshComplete();
					}
					Logger.d("getFriendList", jsonData);
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						int status = jsonObject.optInt("status");
						if (status == 200) {
							String data = jsonObject.optString("data");
							if (!TextUtils.isEmpty(data)) {
								JSONObject j_data = new JSONObject(data);
								String rows = j_data.optString("rows");
								// Example: pull-up on page 2 sends page=3; if the reply reports
								// page 3, its rows are appended, and if it reports page 1, the
								// list is cleared first.
								pageCount = j_data.optInt("page");
								pageTotal = j_data.optInt("total");
								Type type = new TypeToken<List<AddressInfoBean>>(){}.getType();
								List<AddressInfoBean> list = (List<AddressInfoBean>) new Gson().fromJson(rows, type);
								// Pull-down does not clear list_data itself, so clearing here on
								// page 1 keeps reloaded rows from being duplicated.
								if (pageCount == 1) {
									list_data.clear();
								}
								list_data.addAll(list);
								addressAdapter.setData(list_data);
								// list_data is never null here; an empty result after a page-1
								// reload shows the empty-list text.
								if(list_data == null || list_data.size() == 0){
									mNullView.setVisibility(View.VISIBLE);
									mNullView.setText("暂无好友");
								}else{
									mNullView.setVisibility(View.GONE);
								}
							} else {
								// A missing "data" field or a non-200 status shows the empty-list
								// text but leaves the adapter's current rows in place.
								mNullView.setVisibility(View.VISIBLE);
								mNullView.setText("暂无好友");
							}
						}else{
							mNullView.setVisibility(View.VISIBLE);
							mNullView.setText("暂无好友");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void failure(String s) {
					// On failure only the refresh indicator stops; the list and paging values are
					// unchanged.
					if (mRecycleView.isRefreshing()) {
						mRecycleView.onRefreshComplete();
					}
				}

			};
			httpProxy.getFriendsList(map, call);
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again discards loaded pages and reloads from page 1.
		if (!hidden) {
			list_data.clear();
			pageCount = 1;
			http_getFriendList();
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Without a network, the refresh is ended at once so the indicator does not keep spinning.
		if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
			ToastUtil.show("暂无网络访问，请检查网络");
			mRecycleView.onRefreshComplete();
		} else {
			pageCount = 1;
			http_getFriendList();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
			ToastUtil.show("暂无网络访问，请检查网络");
			mRecycleView.onRefreshComplete();
		} else if (pageCount >= pageTotal) {
			ToastUtil.show("已加载全部数据");
			mRecycleView.onRefreshComplete();
		} else {
			pageCount++;
			http_getFriendList();
		}

	}
}
