/*
 * Sends action-tracking reports whose responses are ignored. Each helper fills a ReportBean with
 * the fields for one kind of event and passes it to report. report creates one shared static
 * HttpProxy on first use, copies only the non-null bean fields into a parameter map, and posts it
 * with reportAction.
 */
package com.galmera.dailynews.util;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;

import java.util.HashMap;

//动作上报埋点
public class ReportActionUtils {
	/**
	 * Shared by every report call once created.
	 */
	private static HttpProxy httpProxy;

	public static void report(ReportBean reportBean) {
		// A null bean is dropped silently and nothing is sent.
		if (reportBean == null) {
			return;
		}
		if (httpProxy == null) {
			httpProxy = new HttpProxy();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Null fields are left out entirely, so the server sees a missing key rather than an empty
		// value.
		if (reportBean.tabId != null) {
			params.put("tabId", reportBean.tabId);
		}
		if (reportBean.pageName != null) {
			params.put("pageName", reportBean.pageName);
		}
		if (reportBean.contentType != null) {
			params.put("contentType", reportBean.contentType);
		}
		if (reportBean.contentId != null) {
			params.put("contentId", reportBean.contentId);
		}
		if (reportBean.operName != null) {
			params.put("operName", reportBean.operName);
		}
		if (reportBean.url != null) {
			params.put("url", reportBean.url);
		}
		if (reportBean.menuChain != null) {
			params.put("menuChain", reportBean.menuChain);
		}
		if (reportBean.remarks != null) {
			params.put("remarks", reportBean.remarks);
		}
		// Both callbacks are empty, so callers get no signal whether a report arrived.
		ResponsStringData callback = new ResponsStringData() {
			@Override
			public void success(String jsonData) {
			}

			@Override
			public void failure(String message) {
			}
		};
		httpProxy.reportAction(params, callback);
	}

	/**
	 * 启动
	 */
	public static void startApp() {
		ReportBean bean = new ReportBean();
		// The app name read from resources is appended to the fixed start text, which needs
		// App.getInstance() to be available.
		bean.operName = "启动app" + App.getInstance().getResources().getString(R.string.app_name);
		report(bean);
	}

	/**
	 * 栏目切换
	 */
	public static void titlePageChange(String tag, String catId) {
		ReportBean bean = new ReportBean();
		bean.pageName = tag;
		bean.tabId = catId;
		bean.operName = "栏目切换";
		report(bean);
	}

	/**
	 * 新闻详情访问
	 */
	public static void reportNewDetail(String tabId, String contentType, String contentId, String operName) {
		ReportBean bean = new ReportBean();
		bean.tabId = tabId;
		bean.contentType = contentType;
		bean.contentId = contentId;
		bean.operName = operName;
		report(bean);
	}

	/**
	 * 新闻详情访问，带备注
	 */
	public static void reportNewDetail(String tabId, String contentType, String contentId, String operName, String remark) {
		ReportBean bean = new ReportBean();
		bean.tabId = tabId;
		bean.contentType = contentType;
		bean.contentId = contentId;
		bean.operName = operName;
		// The only difference from the four-argument overload is this extra remarks field.
		bean.remarks = remark;
		report(bean);
	}

	/**
	 * 专题按钮点击
	 */
	public static void reportSpecialDetail(String tabId, String contentType, String contentId, String operName) {
		// Fills the same fields as reportNewDetail, so the two kinds of report are told apart only
		// by the operName the caller passes.
		ReportBean bean = new ReportBean();
		bean.tabId = tabId;
		bean.contentType = contentType;
		bean.contentId = contentId;
		bean.operName = operName;
		report(bean);
	}

	/**
	 * 权限获取情况
	 */
	public static void reportPermission(String operName, String remark) {
		ReportBean bean = new ReportBean();
		bean.operName = operName;
		bean.remarks = remark;
		report(bean);
	}

	/**
	 * 视频观看
	 */
	public static void newsVideoPlayer(String tag) {
		ReportBean bean = new ReportBean();
		bean.pageName = tag;
		// operName stays unset, so this fixed remark is what marks the event kind.
		bean.remarks = "视频观看";
		report(bean);
	}

	/**
	 * 进入服务的url
	 */
	public static void gotoService(String tag, String url) {
		ReportBean bean = new ReportBean();
		bean.pageName = tag;
		bean.url = url;
		bean.remarks = "进入服务";
		report(bean);
	}

	/**
	 * 分享日志上报
	 */
	public static void shareLog(String activityName, String shareUrl, String title, String plant, String desc) {
		ReportBean bean = new ReportBean();
		bean.pageName = activityName;
		bean.url = shareUrl;
		// Builds three labelled lines. For title A, desc B and plant C, it gives a title line with
		// A, a content line with B and a platform line with C; any null piece appears as null.
		bean.remarks = "分享标题：" + title + "\n" + "内容：" + desc + "\n" + "平台：" + plant;
		report(bean);
	}

	/**
	 * 用户登录
	 */
	public static void userLogin(String userName) {
		ReportBean bean = new ReportBean();
		bean.remarks = "登录用户：" + userName;
		report(bean);
	}

	/**
	 * 第三方用户登录
	 */
	public static void userLoginT(String userName) {
		ReportBean bean = new ReportBean();
		// Same shape as userLogin; only the label prefix marks the login as third-party.
		bean.remarks = "第三方登录用户：" + userName;
		report(bean);
	}
}
