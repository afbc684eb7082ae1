/*
 * Serializable holder for one action report; report sends each non-null field under its own name.
 */
package com.galmera.dailynews.util;

import java.io.Serializable;

//动作上报数据实体
public class ReportBean implements Serializable {
	public String tabId;
	public String pageName;
	public String contentType;
	public String contentId;
	public String operName;
	public String url;
	public String menuChain;
	public String remarks;
}
