/*
 * Holds app-wide static state and helpers for task rewards, stored flags and a few view tweaks. A
 * finished task goes through integralDialog. It checks a per-task counter in the DB_NAME
 * preferences through isIsNumberTask or isIsLoginFirst, then shows a reward dialog. Each of those
 * first calls clearPre, which wipes DB_NAME when the saved exit timestamp is not today, so the
 * counters restart each day. DB_NAME is a mutable static that setDbName switches to the logged-in
 * user id, so every DB_NAME read or write uses whichever file is current at call time, while
 * DB_NAME_NOCLEAR holds flags the daily wipe never touches.
 */
package com.galmera.dailynews.follow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.http.HttpUrl;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.DialogActivity;
import com.galmera.dailynews.ui.ydmain.DialogBagActivity;
import com.galmera.dailynews.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {
	
	//任务编码
	public static final String TASK_LOGIN = "TASK_LOGIN";
	/**
	 * These codes are matched in integralDialog and also serve as the preference keys under which
	 * each task's counter is stored.
	 */
	public static final String TASK_TIME = "TASK_TIME";
	public static final String TASK_READ = "TASK_READ";
	public static final String TASK_REMARK = "TASK_REMARK";
	public static final String TASK_COLLECT = "TASK_COLLECT";
	public static final String TASK_SHARE = "TASK_SHARE";
	public static final String TASK_LIKE = "TASK_LIKE";
	public static final String TASK_VOTE = "TASK_VOTE";
	public static final String TASK_PUSH = "TASK_PUSH";
	public static final String TASK_CODE = "TASK_CODE";
	//完成次数
	public static final int TASK_LOGIN_NUMBER = 1;
	/**
	 * These limits are passed to isIsNumberTask as the count at which rewards stop; for example
	 * TASK_READ_NUMBER 5 lets five reads in a day trigger a reward.
	 */
	public static final int TASK_TIME_NUMBER = 4;
	public static final int TASK_READ_NUMBER = 5;
	public static final int TASK_REMARK_NUMBER = 5;
	public static final int TASK_COLLECT_NUMBER = 2;
	public static final int TASK_SHARE_NUMBER = 2;
	public static final int TASK_LIKE_NUMBER = 2;
	public static final int TASK_VOTE_NUMBER = 2;
	public static final int TASK_PUSH_NUMBER = 4;
	public static final int TASK_CODE_NUMBER = 1;
	/**
	 * Mutable reward amounts shown in the dialogs; integralDialog skips a task, without advancing
	 * its counter, while its amount is 0 or below.
	 */
	public static int task_number_login = 10;
	public static int task_number_time = 1;
	public static int task_number_read = 1;
	public static int task_number_remark = 2;
	public static int task_number_collect = 1;
	public static int task_number_share = 5;
	public static int task_number_like = 1;
	public static int task_number_vote = 10;
	public static int task_number_push = 5;
	public static int task_number_code = 20;
	
	public static List<String> follow_list = new ArrayList<>();
	
	public static int contentStyle = 6001;
	public static List<RelayUserList> user_list = new ArrayList<>();
	
	public static final int ROLE_ID_TJ = -1;
	public static final int ROLE_ID_ZCRMT = 1;
	public static final int ROLE_ID_RZ = 2;
	public static final int ROLE_ID_GR = 3;
	public static final int ROLE_ID_QT = 4;
	public static final int ROLE_ID_QTRZ = 5;
	public static final int ROLE_ID_HYRZ = 6;
	public static final int ROLE_ID_CNXH = 7;
	public static final int ROLE_ID_SU = 8;
	
	public static List<RelayUserList> getUser_list() {
		return user_list;
	}
	
	public static int getContentStyle() {
		return contentStyle;
	}

	//设置内容集合和类型
	public static void setUser_list(int contentStyle,List<RelayUserList> user_list) {
		// contentStyle is updated even when the incoming list is null; the list is copied into the
		// existing instance rather than replaced, so anyone holding the result of getUser_list
		// sees the new contents.
		Common.contentStyle = contentStyle;
		if (Common.user_list != null && user_list != null) {
			Common.user_list.clear();
			Common.user_list.addAll(user_list);
		}
	}

	/**
	 * Maps a role id to its display label; any id without a case, ROLE_ID_SU included, keeps the
	 * initial default label, the same one ROLE_ID_TJ returns.
	 */
	public static String getRoleStr(int roleId) {
		String roleStr = "推荐";
		switch (roleId) {
			case Common.ROLE_ID_CNXH:
	
				roleStr = "猜你喜欢";
				break;
			case Common.ROLE_ID_ZCRMT:
	
				roleStr = "支持融媒体中心";
				break;
			case Common.ROLE_ID_RZ:
	
				roleStr = "融媒体中心认证用户";
				break;
			case Common.ROLE_ID_GR:
				roleStr = "个人用户";
				break;
			case Common.ROLE_ID_QT:
	
				roleStr = "其他机构用户";
				break;
			case Common.ROLE_ID_QTRZ:
	
				roleStr = "其他机构认证用户";
				break;
			case Common.ROLE_ID_HYRZ:
	
				roleStr = "行业认证专家";
				break;
			case Common.ROLE_ID_TJ:
	
				roleStr = "推荐";
				break;
		}
		return roleStr;
	}

	/**
	 * Shows each image in mResId as its own overlay window, once per tag and only while logged in:
	 * the tag's flag in DB_NAME_NOCLEAR defaults to true and is set false when shown, and clearPre
	 * never resets it. Tapping an overlay removes only that window.
	 */
	public static void floatWindow(Context context, String str, int[] mResId) {
		if(LoginKeyUtil.isLogin()){
			final String tag = str;
			Log.i("tag","tag = " + tag);
			SharedPreferences pref = context.getSharedPreferences(DB_NAME_NOCLEAR, Context.MODE_PRIVATE);
			boolean isFirst = pref.getBoolean(tag,true);
			if(isFirst){
				final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				for (int i = 0; i < mResId.length; i++) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean(tag,false);
					editor.commit();
					View mWindow = LayoutInflater.from(context).inflate(R.layout.window_view, null);
					manager.addView(mWindow, new WindowManager.LayoutParams());
					
					ImageView mImageView = (ImageView) mWindow.findViewById(R.id.mImageView);
					mImageView.setImageResource(mResId[i]);
					
					mWindow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							manager.removeView(v);
						}
					});
				}
			}
		}
	}

	/**
	 * Read at each call, so changing it through setDbName sends all later daily-preference reads
	 * and writes to another file.
	 */
	public static String DB_NAME = "DB_NAME";
	/**
	 * Separate file that clearPre never clears, for flags that must survive the daily wipe.
	 */
	private static final String DB_NAME_NOCLEAR = "DB_NAME_NOCLEAR";
	private static String TIME_LEY = "TIME_LEY";
	private static String LOGIN_LEY = "LOGIN_LEY";
	private static String DATE_LEY = "DATE_LEY";
	private static String EXIT_LEY = "EXIT_LEY";
	private static String IGNORE = "IGNORE";
	
	public static void setLoginDate(Context context) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(DATE_LEY, System.currentTimeMillis());
		editor.commit();
	}
	
	/**
	 * The timestamp stored here is what isAlikeDay compares against, so it decides when clearPre
	 * wipes the daily data.
	 */
	public  static void setExitDate(Context context) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(EXIT_LEY, System.currentTimeMillis());
		editor.commit();
	}
	
	/**
	 * True when the saved exit timestamp falls on the current calendar day in the default time
	 * zone; with no saved value the default is now, so it returns true. A save at 23:50 yesterday
	 * checked at 00:10 today gives a different DAY_OF_MONTH, so false.
	 */
	public static boolean isAlikeDay(Context context){
		SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		Long loginDay = pref.getLong(EXIT_LEY, System.currentTimeMillis());
		Long nowDay = System.currentTimeMillis();
		
		Calendar nowCalendar  =  Calendar.getInstance(); 
		nowCalendar.setTime(new Date(nowDay));
		
		Calendar dateCalendar  =  Calendar.getInstance(); 
		dateCalendar.setTime(new Date(loginDay));
		
		return nowCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)
				&& nowCalendar.get(Calendar.MONTH)==dateCalendar.get(Calendar.MONTH)
				&& nowCalendar.get(Calendar.DAY_OF_MONTH)==dateCalendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Clearing removes EXIT_LEY too, so afterwards isAlikeDay returns true until setExitDate runs
	 * again; no further wipe happens before a new exit timestamp is saved.
	 */
	public static void clearPre(Context context){
		if(!isAlikeDay(context)){
			Log.i("dialog","clear preference");
			SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
			pref.edit().clear().commit();
		}
	};
	
	public static Long getIntegralTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		return pref.getLong(TIME_LEY, 0L);
	}

	/**
	 * Adds to the running total after the daily check, so a new day starts from 0: stored 300 plus
	 * 60 stores 360, but if the exit date was yesterday the 300 is wiped first and 60 is stored.
	 */
	public static void setIntegralTime(Context context, Long integralTime) {
		clearPre(context);
		Long l = integralTime + getIntegralTime(context);
		SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(TIME_LEY, l);
		editor.commit();
	}
	
	/**
	 * Returns true only on the first call after the DB_NAME preferences were empty or cleared,
	 * then flips the flag so later calls return false until the next wipe.
	 */
	public static boolean isIsLoginFirst(Context context) {
		clearPre(context);
		SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		boolean isFirst = pref.getBoolean(LOGIN_LEY, true);
		Log.i("tag","mainactivity-----isFirst = "+isFirst);
		if (isFirst) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(LOGIN_LEY, false);
			editor.commit();
			return true;
		}
		return false;
	}
	
	/**
	 * Counts rewarded completions per task key: while the stored count differs from iKey it
	 * increments and returns true. With iKey 2 the calls return true, true, then false from the
	 * third on, until clearPre resets the count to 0.
	 */
	public static boolean isIsNumberTask(Context context, String str, int iKey) {
		clearPre(context);
		final String task = str;
		final int key = iKey;
		SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		int i = pref.getInt(task, 0);
		if (i != key) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(task, ++i);
			editor.commit();
			return true;
		}
		return false;
	}

	/**
	 * Delegates to DialogActivity.getInstance and always returns false; integralDialog ignores the
	 * result.
	 */
	public static boolean popDialog(Context context,String str){
		DialogActivity.getInstance(context, str);
		return false;
	}

	/**
	 * Shows nothing when logged out, yet by then isIsNumberTask has already advanced the task's
	 * counter.
	 */
	public static void moneyDialog(Context context,int points) {
		if (  LoginKeyUtil.isLogin()) {
			DialogBagActivity.getInstance(context, points);
		}
	}
	
	/**
	 * Each branch checks the amount first, so short-circuiting leaves the counter untouched when
	 * the amount is 0. Login and share show a text dialog built from the amount plus
	 * HttpUrl.getCoinString(); the other tasks show the money dialog. Unknown codes do nothing.
	 */
	public static void integralDialog(Context context,String str){
		Log.i("dialog",str);
		if(TASK_LOGIN.equals(str)){
			if (task_number_login > 0 && isIsLoginFirst(context)) {
				popDialog(context,"登录成功\n+"+task_number_login+HttpUrl.getCoinString());
			}
		}else if(TASK_TIME.equals(str)){
			if (task_number_time >0 && isIsNumberTask(context,TASK_TIME,TASK_TIME_NUMBER)) {
				moneyDialog(context, task_number_time);
			}
		}else if(TASK_READ.equals(str)){
			if (task_number_read > 0 && isIsNumberTask(context,TASK_READ,TASK_READ_NUMBER)) {
				moneyDialog(context, task_number_read);
			}
		}else if(TASK_REMARK.equals(str)){
			if (task_number_remark >0 &&isIsNumberTask(context,TASK_REMARK,TASK_REMARK_NUMBER)) {
				moneyDialog(context, task_number_remark);
			}
		}else if(TASK_COLLECT.equals(str)){
			if (task_number_collect>0 &&isIsNumberTask(context,TASK_COLLECT,TASK_COLLECT_NUMBER)) {
				moneyDialog(context, task_number_collect);
			}
		}else if(TASK_SHARE.equals(str)){
			if (task_number_share > 0&&isIsNumberTask(context,TASK_SHARE,TASK_SHARE_NUMBER)) {
				popDialog(context,"分享成功\n+"+task_number_share+HttpUrl.getCoinString());
			}
		}else if(TASK_LIKE.equals(str)){
			if (task_number_like >0 &&isIsNumberTask(context,TASK_LIKE,TASK_LIKE_NUMBER)) {
				moneyDialog(context, task_number_like);
			}
		}else if(TASK_VOTE.equals(str)){
			if (task_number_vote >0 && isIsNumberTask(context,TASK_VOTE,TASK_VOTE_NUMBER)) {
				moneyDialog(context,task_number_vote);
			}
		}else if(TASK_PUSH.equals(str)){
			if (task_number_push >0 &&isIsNumberTask(context,TASK_PUSH,TASK_PUSH_NUMBER)) {
				moneyDialog(context,task_number_push);
			}
		}else if(TASK_CODE.equals(str)){
			if( task_number_code >0 && isIsNumberTask(context,TASK_CODE,TASK_CODE_NUMBER)){
				moneyDialog(context,task_number_code);
			}
		}

	}
	
	// 根据正则表达式 获取积分数 *******************************************************************************************************START

	public static int getPoints(String pointStr) {
		// Only all-digit strings are parsed: "25" gives 25, while "2a" or "-3" give 0, as do empty
		// input and null. A digit string beyond the int range makes Integer.parseInt throw
		// NumberFormatException.
		if(!StringUtils.isEmpty(pointStr)){
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(pointStr);
			if(isNum.matches()){
				return Integer.parseInt(pointStr);
			}
		}
		return 0;
	}
	// 根据正则表达式 获取积分数 *******************************************************************************************************END

	// 判断RecyclerView是否滑动到了底部
	public static boolean isSlideToBottom(RecyclerView recyclerView) {
		// The list counts as at the bottom when the visible extent plus the scrolled offset reach
		// the total range, e.g. 800 + 1200 >= 2000.
		if (recyclerView == null) return false;
		if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
			return true;
		return false;
	}
	
	//根据  userid 设置 数据库名字 
	public static void setDbName(boolean isLogin){
		// On logout only the stored LOGIN_USER_ID is blanked and DB_NAME keeps its last value; on
		// login DB_NAME becomes the user id as a string, so daily data is kept per user.
		if(!isLogin){
			PreferenceHelper.setParam("LOGIN_USER_ID","");
			Log.i("==============","userId = "+LoginKeyUtil.getUserID());
		}else{
			Log.i("==============","setDbName");
			if(LoginKeyUtil.isLogin() && !StringUtils.isEmpty(""+LoginKeyUtil.getUserID())){
				DB_NAME = ""+LoginKeyUtil.getUserID();
				Log.i("==============","DB_NAME = "+LoginKeyUtil.getUserID());
			}
		}
	}

	/**
	 * 适用于如下样式：
	 * <android.support.design.widget.TabLayout
	 *     android:id="@+id/tl_search"
	 *     android:layout_width="match_parent"
	 *     android:layout_height="47dp"
	 *     app:tabGravity="fill"
	 *     app:tabIndicatorColor="@color/colorRed"
	 *     app:tabIndicatorHeight="2dp"
	 *     app:tabSelectedTextColor="@color/colorTheme"
	 *     app:tabTextColor="@color/c_323232" />
	 *
	 * @param tabs
	 * @param leftDip
	 * @param rightDip
	 */
	public static void setIndicator(TabLayout tabs, int leftDip, int rightDip){
		// Reads the TabLayout's private mTabStrip field by reflection and gives every tab child an
		// equal share of the width (width 0, weight 1), no padding and the given side margins.
		Class<?> tabLayout = tabs.getClass();
		Field tabStrip = null;
		try {
			tabStrip = tabLayout.getDeclaredField("mTabStrip");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		tabStrip.setAccessible(true);
		LinearLayout llTab = null;
		try {
			llTab = (LinearLayout) tabStrip.get(tabs);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Dips are converted with the system display metrics and the cast truncates; e.g. 10 dip
		// at density 2.75 gives 27.5, stored as 27 pixels.
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

		for (int i = 0; i < llTab.getChildCount(); i++) {
			View child = llTab.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}


    /**
     * Stored in DB_NAME_NOCLEAR so the choice survives the daily wipe; isIgnore reports false
     * until this has been called.
     */
    public static void ignoreNoti(Context context) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME_NOCLEAR, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = pref.edit();
		et.putBoolean(IGNORE, true);
		et.commit();
    }
	public static boolean isIgnore(Context context) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME_NOCLEAR, Context.MODE_PRIVATE);
		return pref.getBoolean(IGNORE, false);
	}

	/**
	 * Also kept in DB_NAME_NOCLEAR; isDisplay reads false until a value has been stored.
	 */
	public static void setDisplay(Context context,boolean isDisplay) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME_NOCLEAR, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = pref.edit();
		et.putBoolean("isDisplay", isDisplay);
		et.commit();
	}

	public static boolean isDisplay(Context context) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME_NOCLEAR, Context.MODE_PRIVATE);
		return pref.getBoolean("isDisplay", false);
	}
	
}
