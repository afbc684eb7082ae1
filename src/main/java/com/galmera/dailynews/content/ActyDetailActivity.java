/*
 * Shows the detail screen for one event item whose id comes from the "ID" intent extra. A header
 * view holds the title, start and end times, address and a WebView that renders the item's HTML.
 * Below it, the RecyclerView lists a like-bar row followed by comments. onCreate wires views and
 * listeners, then calls loadDetail. On success, loadDetail fills the header, adds the bar row to
 * homeNews and calls loadComments, which appends comments. homeNews backs the adapter, while
 * commnets and recommends are kept apart and spliced back into it as blocks. Like, collect, join
 * and comment actions update local state and the UI before or alongside their network requests.
 */
package com.galmera.dailynews.content;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActyDetailActivity extends BasicActivity {
	private static final String TAG = "ActyDetailActivity";

	private RecyclerView recycler_view;
	private String newId;
	/**
	 * Backed by homeNews, with item_news_webview as its only header, so adapter positions are data
	 * positions plus one.
	 */
	private NewsDetailAdapter adapter;
	private View item_news_webview,bottom_bar, progress_view;
	private TextView news_title, acty_start_date,acty_end_date,acty_address,acty_join;
	private TextView text_comment_volume, text_source, text_fans_volume, btn_follow, btn_release;
	private ImageView image_comment, image_collect, image_portrait, image_right, image_zan;
	private SuperLikeLayout super_like_layout_comment;
	private BitmapProvider.Provider superLikeProvider;
	private EditText bottom_bar_edit_text;
	private View bottom_bar_editable_ex;
	private BottomDialog bottomDialog;
	private CommonPresenter commonPresenter;
	private WebView webView;
	/**
	 * Becomes true in the WebViewClient's onPageFinished and gates the reading-task dialog in the
	 * scroll listener.
	 */
	private boolean webFinish = false;
	private String tabId;
	/**
	 * Stays null until loadDetail gets a status-200 response; the collect and share handlers check
	 * for null before using it.
	 */
	private NewDetail newDetail;
	/**
	 * Built lazily by showJoinDlg on first use and reused afterwards.
	 */
	private MaterialDialog joinDlg;
	/**
	 * Items shown after the header: the bar row first, then recommends if any, then comments as a
	 * trailing block.
	 */
	private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
	/**
	 * Loaded comments plus comments posted locally, newest local one first; kept separate so the
	 * block can be removed from homeNews and re-added at its end.
	 */
	private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
	private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();
	/**
	 * Like state shared by the bottom-bar like icon and the list's like button; refreshFanUI fills
	 * it from the server data.
	 */
	private Rows bar;
	/**
	 * Ensures the "读到底部" report is sent at most once per activity instance.
	 */
	Boolean isRead = false;
	/**
	 * Content label passed to every ReportActionUtils call on this screen.
	 */
	private String contentType = "活动";
	String fontSize;
	/**
	 * Default text colour for the page CSS; onCreate replaces it with R.string.webview_color
	 * before any HTML is built.
	 */
	String color = "#000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acty_detail);
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white));
		commonPresenter = new CommonPresenter(this);
		Intent intent = getIntent();
		newId = intent.getStringExtra("ID");
		tabId = intent.getStringExtra("FROM");
		// initView assigns recycler_view and the bottom-bar views that the following lines use, so
		// it must run first.
		initView();
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		homeNews.clear();
		// The bar row gets file type 401 here but joins homeNews only after the detail loads;
		// until then the list has just the header.
		bar = new Rows();
		bar.setFileType(401);
		adapter = new NewsDetailAdapter(homeNews);
		adapter.setActivity(this);
		// The event fields, title and WebView live in this inflated header, while image_portrait
		// is looked up in the activity layout.
		item_news_webview = LayoutInflater.from(this).inflate(R.layout.item_news_webview_acty, null);
		acty_start_date = item_news_webview.findViewById(R.id.acty_start_date);
		acty_end_date = item_news_webview.findViewById(R.id.acty_end_date);
		acty_address = item_news_webview.findViewById(R.id.acty_address);
		acty_join = item_news_webview.findViewById(R.id.acty_join);
		image_portrait = (ImageView) findViewById(R.id.image_portrait);
		news_title = (TextView) item_news_webview.findViewById(R.id.news_title);
		webView = (WebView) item_news_webview.findViewById(R.id.webView);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setUserAgentString(
				"Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36; dccPlan/1.5.8.30");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// 取消保存密码
		webView.getSettings().setSavePassword(false);
		// 如果网页包含有网页图片，则默认图片加载出来
		webView.getSettings().setBlockNetworkImage(false);
		// setMixedContentMode exists only from API 21, so older devices keep the WebView default.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// The same preference value is used as a string inside the page CSS and as the WebView
		// default size; the int cast drops any fraction, so 16.5 becomes 16.
		fontSize = "" + (int) PreferenceHelper.getFontSize(getApplicationContext());
		webView.getSettings().setDefaultFontSize((int) PreferenceHelper.getFontSize(getApplicationContext()));
		webView.getSettings().setDomStorageEnabled(true);
		webView.setBackgroundColor(getResources().getColor(R.color.item_white));

		color = getResources().getString(R.string.webview_color);

		recycler_view.setNestedScrollingEnabled(false);
		// The header is added before setAdapter so it takes adapter position 0 from the first
		// layout.
		adapter.addHeaderView(item_news_webview);
		recycler_view.setAdapter(adapter);
		recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The task dialog is offered only once the page has finished loading and the list
				// is at its bottom, as judged by Common.isSlideToBottom.
				if (webFinish && Common.isSlideToBottom(recyclerView)) {
					Log.i("tag","-----------------");
					Common.integralDialog(ActyDetailActivity.this,"TASK_READ");
				}
				// canScrollVertically(1) is false when no more content lies below, which triggers
				// the read-to-bottom report.
				if (!recyclerView.canScrollVertically(1)) {
					if(!isRead){
						ReportActionUtils.reportNewDetail(tabId, contentType, newId, "读到底部");
						isRead = true;
					}

				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		// 注意getItem(position)的位置
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				int i = view.getId();
				if (i == R.id.like_like) {
					// While an animation is still running, a tap only adds to it, without toggling
					// the like or sending another request.
					if (super_like_layout_comment.hasAnimation()) {
						anaimateZan(view);
						return;
					}
					commonPresenter.clickZan(newId, "3");
					ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
					// The like toggles locally. For example, count 5 and not liked becomes 6 and
					// liked, and the next tap goes back to 5 and not liked.
					if (bar.getIsAgreeByMe() == 0) {
						bar.setAgreeCount(bar.getAgreeCount() + 1);
						bar.setIsAgreeByMe(1);
						image_zan.setSelected(true);
						anaimateZan(view);
					} else {
						bar.setAgreeCount(bar.getAgreeCount() - 1);
						bar.setIsAgreeByMe(0);
						image_zan.setSelected(false);
					}
					// The +1 skips the header so the bar row's adapter position is refreshed.
					adapter.notifyItemChanged(position + 1);
				}
				if (i == R.id.like_unlike) {
					view.setBackgroundResource(R.drawable.shape_20_gray_border_gray);
					commonPresenter.sendUnlike(newId, "3", "3");
				}
				if (i == R.id.like_click) {
					// position here indexes the data list, so getItem does not count the header.
					@SuppressWarnings("unchecked")
					Object temp = adapter.getItem(position);
					if (temp instanceof NewComents.Rows) {
						NewComents.Rows commnet = (NewComents.Rows) temp;
						// The comment's like flag flips between 1 and 0 locally before the request
						// is sent.
						commnet.setLike(commnet.getLike() == 1 ? 0 : 1);
						commonPresenter.zanAndcai(newId, 1, commnet.getId());
						adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
					}
				}
			}
		});

		// 注意getItem(position)的位置
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Items of the home-feed type open another detail screen; the cast requires them
				// to be Rows.
				if (adapter.getItem(position) instanceof HomeMultiItemEntity) {
					UiNavigateUtil.startDetailActivityFromDetail(ActyDetailActivity.this,
							(Rows) adapter.getItem(position), "");
				} else if (adapter.getItem(position) instanceof NewComents.Rows) {
					NewComents.Rows commnet = (NewComents.Rows) adapter.getItem(position);
					showReplyDialog(commnet, adapter);
				}

			}
		});

		loadDetail(newId);
	}

	/**
	 * 判断列表是否已滚动到底部
	 */
	public static boolean isSlideToBottom(RecyclerView recyclerView) {
		if (recyclerView == null)
			return false;
		if (recyclerView.computeVerticalScrollExtent()
				+ recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
			return true;
		return false;
	}

	/**
	 * The positive button calls joinActivity and the negative button runs no code. The isShowing
	 * check keeps repeated taps from stacking show() calls on the single dialog.
	 */
	private void showJoinDlg() {
		if (joinDlg ==null) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
					.title("参加活动")
					.positiveText("参加")
					.negativeText("不参加")
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							joinActivity();
						}
					})
					.onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

						}
					});
			joinDlg = builder.build();
		}
		if (!joinDlg.isShowing()) {
			joinDlg.show();
		}
	}

	/**
	 * Parses the response's "data" array into Rows with Gson. A missing array leaves the lists
	 * untouched, and JSON errors are swallowed.
	 */
	private void findRecommend(String id) {
		HashMap<String, String> param = new HashMap<>();
		param.put("id", id);
		ResponsStringData callback = new ResponsStringData() {
			@Override
			public void success(String jsonData) {
				try {
					JSONObject json = new JSONObject(jsonData);
					Gson gson = new Gson();
					JSONArray jsonArray = json.optJSONArray("data");
					if (jsonArray == null) return;
					ArrayList<Rows> tmp = gson.fromJson(jsonArray.toString(), new TypeToken<List<Rows>>() {
					}.getType());
					recommends.clear();
					recommends.addAll(tmp);

					// containsAll is true when the comments are already in homeNews, including
					// when commnets is empty. In that case the comments are pulled out and
					// re-added after the recommends, so the comments stay last.
					if (!homeNews.containsAll(commnets)) {
						homeNews.addAll(recommends);
					} else {
						homeNews.removeAll(commnets);
						homeNews.addAll(recommends);
						homeNews.addAll(commnets);
					}
					adapter.notifyDataSetChanged();

				} catch (JSONException e) {
				}
			}

			@Override
			public void failure(String message) {
			}
		};
		httpProxy.findRecommend(param, callback);
	}

	/**
	 * 点赞动画
	 * 
	 * @param view
	 */
	private void anaimateZan(View view) {
		// The launch point is the parent's x plus the view's x plus half the view's width, with
		// the same sum for the top edge. For example, parent x 100, view x 20 and width 40 give x
		// 140.
		View childView = (View) view.getParent();
		Logger.d(TAG, "X === " + (childView.getX() + view.getX()) + "==== Y = " + (childView.getY() + view.getY()));
		super_like_layout_comment.launch((int) (childView.getX() + view.getX() + view.getWidth() * 0.5f),
				(int) (childView.getY() + view.getY()));
	}

	/**
	 * Only a response with status 200 relabels the button as joined; other statuses, parse errors
	 * and failures leave it unchanged.
	 */
	private void joinActivity() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", newId);
		ResponsStringData callback = new ResponsStringData() {
			@Override
			public void success(String jsonData) {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					int status = jsonObject.optInt("status");
					if (200 == status) {
						btn_follow.setText("已参加");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(String message) {

			}
		};
		httpProxy.joinActy(param, callback);
	}

	/**
	 * Requests page "1". A nonzero record count is shown on the comment counter. Page 1 replaces
	 * commnets and later pages append to it. The whole commnets list is then appended to homeNews.
	 */
	private void loadComments(String newId) {
		ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {
			@Override
			public void success(NewComents newComents) {
				if (newComents.getStatus() == 200) {
					int records = newComents.getData().getRecords();
					if (records != 0) {
						text_comment_volume.setText(records + "");
						text_comment_volume.setVisibility(View.VISIBLE);
					}
					if (newComents.getData().getPage() == 1) {
						commnets.clear();
						commnets.addAll(newComents.getData().getRows());
					} else {
						commnets.addAll(newComents.getData().getRows());
					}
					homeNews.addAll(commnets);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failure(String message) {
			}
		};
		httpProxy.httpGetNewsComments(newId, "1", callback);
	}

	/**
	 * initDialog runs first so the comment sheet exists before any click can open it, and
	 * super_like_layout_comment is found before initLike sets its provider.
	 */
	private void initView() {
		initDialog();
		super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);

		initLike();
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		text_comment_volume = (TextView) findViewById(R.id.text_comment_volume);
		image_comment = (ImageView) findViewById(R.id.image_comment);
		bottom_bar = findViewById(R.id.bottom_bar);
		progress_view = findViewById(R.id.progress_view);
		text_source = (TextView) findViewById(R.id.text_source);
		text_fans_volume = (TextView) findViewById(R.id.text_fans_volume);
		btn_follow = (TextView) findViewById(R.id.btn_follow);
		// The initial listener does nothing; refreshFanUI replaces it once the event state is
		// known.
		btn_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBottomDialog("添加评论");
			}
		});
		image_collect = (ImageView) findViewById(R.id.image_collect);
		image_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collectNews(newId);
				// The collected flag flips locally once the detail is loaded: 0 becomes 1, with
				// the icon selected and "收藏" reported, and any other value becomes 0, reported as
				// "取消收藏".
				if (newDetail != null && newDetail.getData() != null) {
					if (newDetail.getData().getIsCollection() == 0) {
						newDetail.getData().setIsCollection(1);
						image_collect.setSelected(true);
						ReportActionUtils.reportNewDetail(tabId, contentType, newId, "收藏");
					} else {
						newDetail.getData().setIsCollection(0);
						image_collect.setSelected(false);
						ReportActionUtils.reportNewDetail(tabId, contentType, newId, "取消收藏");
					}
				}
			}
		});
		image_right = (ImageView) findViewById(R.id.image_right);
		image_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSharedDlg();
			}
		});
		image_zan = (ImageView) findViewById(R.id.image_zan);
		image_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as the list's like button, but here the animation starts before the
				// count changes, and the whole list is refreshed instead of one row.
				if (super_like_layout_comment.hasAnimation()) {
					anaimateZan(v);
				} else {
					commonPresenter.clickZan(newId, "3");
					ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
					if (bar.getIsAgreeByMe() == 0) {
						anaimateZan(v);
						bar.setAgreeCount(bar.getAgreeCount() + 1);
						bar.setIsAgreeByMe(1);
						image_zan.setSelected(true);
					} else {
						bar.setAgreeCount(bar.getAgreeCount() - 1);
						bar.setIsAgreeByMe(0);
						image_zan.setSelected(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		text_comment_volume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comments form the tail of the adapter, so item count minus comment count is the
				// first comment's position. For example, header plus bar plus 6 comments gives 8 −
				// 6 = 2. With no comments it scrolls to the last item.
				if (commnets.size() > 0) {
					recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
				} else {
					recycler_view.scrollToPosition(adapter.getItemCount() - 1);
				}
			}
		});
		image_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commnets.size() > 0) {
					recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
				} else {
					recycler_view.scrollToPosition(adapter.getItemCount() - 1);
				}
			}
		});
	}

	/**
	 * Builds the provider for the like burst from three image sets: emoji pictures, digits listed
	 * 0 through 9 in order, and three level words.
	 */
	private void initLike() {
		// 需要处理的事情很简单.将Bitmap封装成BitmapProvider.Provider.然后在合适的地方提供资源列表即可
		BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
		builder.setDrawableArray(new int[] { R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_8, R.mipmap.emoji_10,
				R.mipmap.emoji_11, R.mipmap.emoji_18, R.mipmap.emoji_21, R.mipmap.emoji_24, R.mipmap.emoji_28 });
		builder.setNumberDrawableArray(new int[] { R.mipmap.multi_digg_num_0, R.mipmap.multi_digg_num_1,
				R.mipmap.multi_digg_num_2, R.mipmap.multi_digg_num_3, R.mipmap.multi_digg_num_4,
				R.mipmap.multi_digg_num_5, R.mipmap.multi_digg_num_6, R.mipmap.multi_digg_num_7,
				R.mipmap.multi_digg_num_8, R.mipmap.multi_digg_num_9 });
		builder.setLevelDrawableArray(new int[] { R.mipmap.multi_digg_word_level_1, R.mipmap.multi_digg_word_level_2,
				R.mipmap.multi_digg_word_level_3 });
		superLikeProvider = builder.build();
		super_like_layout_comment.setProvider(superLikeProvider);
	}

	/**
	 * A logged-out user only gets a toast and the user-centre screen; no collect request is sent.
	 */
	private void collectNews(String newId) {
		if (LoginKeyUtil.isLogin() == false) {
			ToastUtil.show("亲，请先登录哟~");
			// 根据登录界面处理
			UiNavigateUtil.startUserCenterActivity(ActyDetailActivity.this);
		} else {
			commonPresenter.collectNews(newId);
		}
	}

	/**
	 * Builds the comment sheet once. Dismissing it by any route also closes the soft keyboard.
	 */
	private void initDialog() {
		if (bottomDialog == null) {
			bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null,
					false);
			bottomDialog = new BottomDialog(this, true);
			bottomDialog.setContentView(bottom_bar_editable_ex);
			bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
			btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
			btn_release.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkComment();
				}
			});
			bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					TDevice.closeKeyboard(bottom_bar_edit_text);
				}
			});
		}
	}

	/**
	 * Requires a login and a user name that is neither empty nor the literal text "null", and
	 * rejects empty input; each failure returns before anything is changed.
	 */
	private void checkComment() {
		if (LoginKeyUtil.isLogin() == false) {
			ToastUtil.show("亲，请先登录哟~");
			// 根据登录界面处理
			UiNavigateUtil.startUserCenterActivity(ActyDetailActivity.this);
			return;
		} else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
			ToastUtil.show("亲，请先设置您的用户名哟~");
			UiNavigateUtil.startProfileActivity(ActyDetailActivity.this);
			return;
		}
		String commentContent;
		if (bottom_bar_edit_text != null) {
			commentContent = bottom_bar_edit_text.getText().toString();
			if (TextUtils.isEmpty(commentContent)) {
				ToastUtil.show("评论点什么呢？");
				return;
			}
			NewComents.Rows comment = new NewComents.Rows();
			comment.setUserName(LoginKeyUtil.getBizUserName());
			comment.setUserPortrait(LoginKeyUtil.getUserPhoto());
			comment.setUserId(LoginKeyUtil.getBizUserId());
			comment.setCommentContent(commentContent);

			// The new comment is prepended to commnets and the block is re-spliced onto homeNews
			// so comments stay last. The counter then shows commnets.size(), which replaces any
			// count from the server.
			homeNews.removeAll(commnets);
			commnets.add(0, comment);
			homeNews.addAll(commnets);
			adapter.notifyDataSetChanged();
			text_comment_volume.setText(commnets.size() + "");
			text_comment_volume.setVisibility(View.VISIBLE);

			sendComment(commentContent);
		}
	}

	/**
	 * Does nothing until the detail has loaded.
	 */
	private void showSharedDlg() {
		if (((newDetail != null) && (newDetail.getData() != null))) {
			String content = newDetail.getData().getContent();
			if (TextUtils.isEmpty(content)) {
				content = "";
			} else {
				content = StringUtils.Html2Text(content);
				// The \s* alternative matches every whitespace run, so all spaces and line breaks
				// are removed; for example, "Hello world" becomes "Helloworld". The result is then
				// cut to at most 50 characters.
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");
				Matcher m = p.matcher(content);
				content = m.replaceAll("");
				if (content.length() > 50) {
					content = content.substring(0, 50);
				}
			}
			initSharedDlg(
					newDetail.getData().getId(),
					"3",
					newDetail.getData().getTitle(),
					content,
					String.format("http://news.example/hotnews/code/details.html?id=%s&userId=%s", newDetail.getData().getId(),
							LoginKeyUtil.getBizUserId()));
		}
	}

	/**
	 * Posts the comment with type "3". Any parsed or unparsed response dismisses the sheet, a
	 * status of 200 shows a success toast, and other statuses show the server's message.
	 */
	private void sendComment(String commentContent) {
		HashMap<String, String> param = new HashMap<>();
		param.put("coreContentId", newId);
		param.put("commentContent", commentContent);
		param.put("commentType", "3");
		ResponsStringData callback = new ResponsStringData() {
			@Override
			public void success(String jsonData) {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					int status = jsonObject.optInt("status");
					if (200 == status) {
						ToastUtil.show("评论成功");
					} else {
						ToastUtil.show(jsonObject.optString("message"));
					}
				} catch (JSONException e) {
				}
				dismissBottomDialog();
			}

			@Override
			public void failure(String message) {
				dismissBottomDialog();
				ToastUtil.show("网络不给例!");
			}
		};
		httpProxy.sendCommentForNews(param, callback);
		// The report is sent as soon as the request is queued, whatever its outcome.
		ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", commentContent);
	}

	/**
	 * The text is cleared each time. The hint changes only for a hint other than the default
	 * "添加评论", with a trailing space added.
	 */
	public void showBottomDialog(String hint) {
		bottomDialog.show();
		bottom_bar_edit_text.setText("");
		if (!"添加评论".equals(hint)) {
			bottom_bar_edit_text.setHint(hint + " ");
		}
		// The keyboard request is delayed 50 ms so it runs after show() has been processed.
		bottom_bar_editable_ex.postDelayed(new Runnable() {
			@Override
			public void run() {
				TDevice.showSoftKeyboard(bottom_bar_edit_text);
			}
		}, 50);
	}

	public void dismissBottomDialog() {
		TDevice.closeKeyboard(bottom_bar_edit_text);
		bottomDialog.dismiss();
	}

	/**
	 * On status 200, stores the detail, updates the button and like state, renders the header,
	 * adds the bar row and then loads comments, so the bar precedes every comment. A failure only
	 * hides the progress view and runs the toolbar animation.
	 */
	private void loadDetail(String newId) {
		ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
			@Override
			public void success(NewDetail newDetail) {
				if (newDetail.getStatus() == 200) {
					ActyDetailActivity.this.newDetail = newDetail;
					// points must be an integer string; Integer.parseInt throws on anything else.
					Common.task_number_read = Integer.parseInt(newDetail.getData().getPoints());
					refreshFanUI(newDetail);
					if (webView != null) {
						// The page's own HTML is wrapped in a style block that caps image, video
						// and audio widths and applies the chosen font size and colour.
						String html = "<html><body><style type='text/css'>img {max-width: 100%; }body{font-size:"
								+ fontSize
								+ " !important;color:"
								+ color
								+ "!important;"
								+ "word-wrap:break-word;"
								+ "font-family:Arial}"
								+ "video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>"
								+ newDetail.getData().getContent()
								+ "</body></html>";

						new NewDetail.NewSocial();
						text_source.setText(newDetail.getData().getDataSource());
						text_fans_volume.setVisibility(View.VISIBLE);
						text_fans_volume.setText(DateUtil.getTimestampString(newDetail.getData().getPublishTime()));

						// The creator name, portrait and follow button are hidden when the creator
						// id is empty or belongs to the current user; otherwise they replace the
						// data source text set just above.
						String createById = newDetail.getData().getCreateById();
						if (TextUtils.isEmpty(createById) || createById.equals(LoginKeyUtil.getBizUserId())) {
							btn_follow.setVisibility(View.INVISIBLE);
							image_portrait.setVisibility(View.INVISIBLE);
							text_source.setText("");
						} else {
							btn_follow.setVisibility(View.VISIBLE);
							image_portrait.setVisibility(View.VISIBLE);
							text_source.setText(newDetail.getData().getCreateUser());
							Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(newDetail.getData().getCreateUserPhoto())).into(image_portrait);
						}
						// The client is installed before loadDataWithBaseURL so the onPageFinished
						// call for this load reaches it.
						webView.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								webFinish = true;
							}
						});

						acty_start_date.setText(newDetail.getData().getStartTime());
						acty_end_date.setText(newDetail.getData().getEndTime());
						acty_address.setText(newDetail.getData().getAddress());
						webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
						progress_view.setVisibility(View.GONE);
					}
					ReportActionUtils.reportNewDetail(tabId, contentType, newId, "进入活动页");
					// The bar row is added before loadComments starts, so any comments land after
					// it.
					homeNews.add(bar);
					loadComments(newId);
					if (news_title != null) {
						news_title.setText(newDetail.getData().getTitle());
					}
					aniamteToolbar();
				}
			}

			@Override
			public void failure(String message) {
				progress_view.setVisibility(View.GONE);
				aniamteToolbar();
			}
		};

		httpProxy.httpGetActyNews(newId, callback);

	}

	/**
	 * Event state 1 disables the button as not started. State 2 shows either joined, with a toast
	 * on click, or the join dialog, depending on join state 1. Any other state disables the button
	 * as ended, with join state 2 shown as joined-and-ended.
	 */
	private void refreshFanUI(NewDetail newDetail) {
		if (1 == newDetail.getData().getActyState()) {
			btn_follow.setText("活动还未开始");
			btn_follow.setEnabled(false);
			btn_follow.setClickable(false);
		} else if (2 == newDetail.getData().getActyState()) {
			btn_follow.setText("参加活动");
			if (1 == newDetail.getData().getJoinState()) {
				btn_follow.setText("已参加");
				btn_follow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.show("已参加!");
					}
				});
			} else {
				btn_follow.setText("参加活动");
				btn_follow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showJoinDlg();
					}
				});
			}
		} else {
			btn_follow.setText("活动已结束");
			if (2 == newDetail.getData().getJoinState()) {
				btn_follow.setText("已参加（已结束）");
			}
			btn_follow.setEnabled(false);
			btn_follow.setClickable(false);
		}
		int collection = newDetail.getData().getIsCollection();
		if (collection == 0) {
			image_collect.setSelected(false);
		} else {
			image_collect.setSelected(true);
		}

		// Copies the server's like flag and count into bar; a missing ContentBehavior sets the
		// count to 0.
		bar.setIsAgreeByMe(newDetail.getData().getIsAgreeByMe());
		ContentBehavior contentBehavior = newDetail.getData().getContentBehavior();
		if (contentBehavior != null) {
			bar.setAgreeCount(contentBehavior.getAgreeWithCount());
		} else {
			bar.setAgreeCount(0);
		}

		if (bar.getIsAgreeByMe() == 1) {
			image_zan.setSelected(true);
		} else {
			image_zan.setSelected(false);
		}

		adapter.notifyItemChanged(2);
	}

}
