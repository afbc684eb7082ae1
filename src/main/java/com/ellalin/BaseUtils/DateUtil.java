/*
 * Formats and parses dates for display, using shared static SimpleDateFormat patterns. It turns
 * millisecond or second timestamps into strings, converts the dash-separated yyyy-MM-dd-HH-mm-ss
 * form into shorter forms, and builds relative labels such as minutes, hours or days ago. Many
 * methods catch parse or runtime failures and fall back to an empty string, the original input,
 * zero or false instead of throwing. The relative-time checks all compute now minus the given time
 * with the millisecond constants declared below. One method feeds a duration in seconds through
 * formatTimeS into a video player view.
 */
package com.ellalin.BaseUtils;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galmera.dailynews.R;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Index 0 is 天, so a Sunday-first day number from 0 to 6 selects the matching Chinese weekday
     * character.
     */
    public static String[] WEEK = {"天", "一", "二", "三", "四", "五", "六"};

    // 时间格式
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
    /**
     * Dash-separated pattern that getShortDateTime, getyyyyMMddHHmm, getMinites, isLess and the
     * first attempt of getTimestampString(String) expect as input.
     */
    public static SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat formatShort = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat formatShort2 = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat formatMiddle = new SimpleDateFormat("MM-dd HH:mm");
    public static SimpleDateFormat formatShort3 = new SimpleDateFormat("HH:mm");
    /** 一秒钟的毫秒数 */
    private static final long ONE_SECOND = 1000;
    /** 一分钟的毫秒数 */
    private static final long ONE_MINUTE = 60000;
    /** 一小时的毫秒数 */
    private static final long ONE_HOUR   = 3600000;
    /** 一天的毫秒数 */
    private static final long ONE_DAY    = 24 * ONE_HOUR;
    /** 15分钟的毫秒数 */
    private static final long FIFTEEN    = 15 * ONE_MINUTE;

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getCurrent() {
        return format3.format(new Date());
    }

    public static String getDate() {
        // Uses the pattern with hyphens between the time fields and a trailing millisecond field,
        // not the colon form.
        return format.format(new Date());
    }

    public static String getCurrent2() {
        // Gives exactly the same output as getCurrent, because both use format3.
        return format3.format(new Date());
    }

    /**
     * MM-dd HH:mm
     * @return
     */
    public static String getMiddle() {
        return formatMiddle.format(new Date());
    }

    /**
     * 毫秒变为中等日期格式
     * MM-dd HH:mm
     * @param time
     * @return
     */
    public static String getMiddleDateTime(long time) {
        String retString = "";
        // On any RuntimeException the empty string set above is returned.
        try {
            Date dateOld = new Date(time);
            retString = formatMiddle.format(dateOld);
        } catch (RuntimeException e) {
        }
        return retString;
    }

    /**
     * 毫秒变为时间 yyyy-MM-dd HH:mm:ss
     * @param time
     * @return
     */
    public static String getStringDateTime(long time) {
        String retString = "";
        try {
            Date dateOld = new Date(time);
            retString = format3.format(dateOld);
        } catch (RuntimeException e) {
        }
        return retString;
    }

    /**
     * 毫秒变为时间 yyyy-MM-dd-HH-mm-ss
     * @param time
     * @return
     */
    public static String getDateTime(long time) {
        String retString = "";
        try {
            Date dateOld = new Date(time);
            retString = format2.format(dateOld);
        } catch (RuntimeException e) {
        }
        return retString;
    }

    /**
     * 秒变为时间 yyyy-MM-dd
     * @param time
     * @return
     */
    public static String getyyyyMMddDateTime(long time) {
        String retString = "";
        try {
            Calendar calendar = Calendar.getInstance();
            // The argument is in seconds, so it is scaled to milliseconds; for example, 86400
            // moves one day past the epoch.
            calendar.setTimeInMillis(time*1000);
            Date date = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            retString = format.format(date);
        } catch (RuntimeException e) {
        }
        return retString;
    }

    /**
     * yyyy-MM-dd-HH-mm-ss->yyyy-MM-dd
     * @param time
     * @return
     */
    public static String getShortDateTime(String time) {
        // Starting from the input means an unparseable string is returned unchanged.
        String retString = time;
        try {
            Date date = format2.parse(time);
            retString = formatShort2.format(date);
        } catch (ParseException e) {
        } catch (RuntimeException e) {
        }
        return retString;
    }

    /**
     * 按 yyyy-MM-dd 解析后重新格式化为 yyyy-MM-dd
     * @param time
     * @return
     */
    public static String getyyyyMMddTime(String time) {
        String retString = time;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing is lenient and ignores trailing text, so unpadded months or days come back
            // zero-padded and anything after the date part is dropped.
            Date date = sdf.parse(retString);
            retString = sdf.format(date);
        } catch (ParseException e) {
        } catch (RuntimeException e) {
        }
        return retString;
    }

    /**
     * 毫秒变为时间 yyyy-MM-dd HH:mm
     * @param time
     * @return
     */
    public static String getyyyyMMddHHmmDateTime(long time) {
        String retString = "";
        try {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            retString = format.format(date);
        } catch (RuntimeException e) {
        }
        return retString;
    }

    /**
     * yyyy-MM-dd-HH-mm-ss->yyyy-MM-dd HH:mm
     * @param time
     * @return
     */
    public static String getyyyyMMddHHmm(String time) {
        // Falls back to the input when it does not match the dash-separated pattern.
        String retString = time;
        try {
            Date date = format2.parse(time);
            retString = formatShort.format(date);
        } catch (ParseException e) {
        } catch (RuntimeException e) {
        }
        return retString;
    }


    /****
     * 判断当前时间是否早于目标时间（yyyy-MM-dd HH:mm）
     */
    public static boolean isThanTarget(String target) {
        // Stays false when the target cannot be parsed as yyyy-MM-dd HH:mm, or when it is now or
        // already past.
        boolean z = false;
        long nowTime = System.currentTimeMillis();
        try {
            Date targetTime = formatShort.parse(target);
            if(nowTime<targetTime.getTime()){
                z=true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * 获取指定格式时间：
     * 以前是 08-10 07:00
     * 改成 4分钟前，15小时前，3天前
     * @param date 某个时间
     * @return 格式化后的字符串
     */
    public static String getTimestampString(Date date)
    {
        Date curDate = new Date();
        // 返回当前时间与日期的时间差
        long splitTime = curDate.getTime() - date.getTime();

        String s;
        // 采用滚动法进行分析
        if (splitTime < ONE_DAY * 30) // 30天内按照滚动日期格式化
        {
            // 一分钟内
            if (splitTime < ONE_MINUTE)
            {
                s = "刚刚";
            }
            // 一小时内(3600000)
            else if (splitTime < ONE_HOUR)
            {
                // Integer division truncates, so 150000 ms becomes 2分钟前.
                s = String.format("%d分钟前", splitTime / ONE_MINUTE);
            }
            // 24小时内(86400000)
            else if (splitTime < ONE_DAY)
            {
                s = String.format("%d小时前", splitTime / ONE_HOUR);
            }
            else    // 按天数显示
            {
                // Covers 1 to 29 days, truncated, so three and a half days shows 3天前.
                s = String.format("%d天前", splitTime / ONE_DAY);
            }
        }
        else // 超过30天按月日显示
        {
            String result;
                result = "M月d日";

            // Older dates show only month and day, both unpadded, with no year.
            s = new SimpleDateFormat(result, Locale.CHINA).format(date);
        }
        return s;
    }

    public static boolean getMinites(String dateString){
        // True only for a dash-separated time less than 15 minutes ago, and for any future time.
        // Empty or unparseable input gives false.
        boolean z = false;
        if(!TextUtils.isEmpty(dateString)){
            try {
                Date date = format2.parse(dateString);
                Date curDate = new Date();
                long splitTime = curDate.getTime() - date.getTime();
                if(splitTime<FIFTEEN){
                    z=true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    /***
     * 时间差是否小于minite分钟
     * @param dateString
     * @param minite
     * @return
     */
    public static boolean isLess(String dateString,int minite){
        boolean z = false;
        if(!TextUtils.isEmpty(dateString)){
            try {
                Date date = format2.parse(dateString);
                Date curDate = new Date();
                long splitTime = curDate.getTime() - date.getTime();
                // minite is scaled to milliseconds. With minite 0, only future times pass.
                if(splitTime<ONE_MINUTE*minite){
                    z=true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    /**
     * True when the millisecond time is less than a minute before now. Any future time also
     * returns true, because a negative difference passes both checks.
     */
    public static boolean getIsOneMinite(long date){
        Date curDate = new Date();
        // 返回当前时间与日期的时间差
        long splitTime = curDate.getTime() - date;
        //在一个月以内
        if (splitTime < ONE_DAY * 30)
        {
            //是否在一分钟以内
            if (splitTime < ONE_MINUTE)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取指定格式时间：
     * 以前是 08-10 07:00
     * 改成 4分钟前，15小时前，3天前
     * @param dateString 时间串
     * @return
     */
    public static String getTimestampString(String dateString)
    {
        String info="";
        // Empty or null input is treated as the current moment.
        if(TextUtils.isEmpty(dateString)){
            return "刚刚";
        }
        // 先按 yyyy-MM-dd-HH-mm-ss 解析，失败再按 yyyy-MM-dd HH:mm 解析
        try {

            // The dash-separated pattern is tried first and yyyy-MM-dd HH:mm second. If both fail,
            // the empty info is returned.
            Date date = format2.parse(dateString);
            info = getTimestampString(date);
            return info;
        } catch (ParseException e) {
            try {
                Date date = formatShort.parse(dateString);
                info = getTimestampString(date);
                return info;
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 将date日期转为HH格式
     * @param date
     * @return
     */
    public static String date2HH(Date date) {
        return new SimpleDateFormat("HH").format(date);
    }

    /**
     * 将date日期转为HH:mm格式
     * @param date
     * @return
     */
    public static String date2HHmm(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }
    /**
     * 将date日期转为HH:mm:ss格式
     * @param date
     * @return
     */
    public static String date2HHmmss(Date date) {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    /**
     * 将date日期转为MM.dd格式
     * @param date
     * @return
     */
    public static String date2MMdd(Date date) {
        return new SimpleDateFormat("MM.dd").format(date);
    }
    /**
     * 将date日期转为yyyy.MM.dd格式
     * @param date
     * @return
     */
    public static String date2yyyyMMdd(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }
    /**
     * 将date日期转为MMddyyyy格式
     * @param date
     * @return
     */
    public static String dateMMddyyyy(Date date) {
        // No separators, so the result is always eight digits with month, then day, then year.
        return new SimpleDateFormat("MMddyyyy").format(date);
    }


    public static String date2yyyyMMddHHmmss(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 将指定格式的日期转换成Date
     * @param strTime
     * @param formatType
     * @return
     */
    public static Date stringToDate(String strTime, String formatType)
           throws Exception {
        // formatType is the SimpleDateFormat pattern. A mismatch throws ParseException, declared
        // here as Exception.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);

    }
    /**
     * 将时间转换位数字
     * @param string
     * @return
     */
    public static long StirngtoLong(String string)
            throws Exception{
        // Only time fields are parsed, so the date part defaults to the epoch day. The result is
        // that time of day in milliseconds, shifted by the default time zone offset.
        Date date=stringToDate(string, "HH:mm:ss");
        return date.getTime();
    }

    /**
     * 将时间"06:50:16"转成秒
     * @param time
     * @return
     */
    public static long StirngtoMiu(String time) {
        // For example, "06:50:16" gives 6*3600 + 50*60 + 16 = 24616. Input without exactly three
        // parts gives 0, and non-numeric parts throw NumberFormatException.
        long l = 0;
        String[] strings = time.split(":");
        if(strings.length==3){
            String hour=strings[0],min=strings[1],miu=strings[2];
            l=Long.parseLong(hour)*3600+Long.parseLong(min)*60+Long.parseLong(miu);
        }
        return l;
    }

    /**
     * 格式化时间
     * @param seconds
     * @return
     */
    public static String formatTimeS(long seconds){
        // Above 3600 seconds the output is HH:mm:ss, otherwise mm:ss. For example, 3725 becomes
        // 01:02:05 and 125 becomes 02:05. Hours are not capped at two digits.
        StringBuffer sb=new StringBuffer();
        //大于1小时
        int temp=0;
        if(seconds>3600){
            temp= (int) (seconds/3600L);
            sb.append(seconds/3600L<10?("0"+temp+":"):(temp+":"));
            temp= (int) (seconds%3600/60L);
            changeSeconds(seconds, temp, sb);
        }else{
            temp= (int) (seconds%3600/60L);
            changeSeconds(seconds, temp, sb);
        }
        return sb.toString();
    }

    /**
     * Appends the minutes passed in as temp, then derives the seconds from the full total,
     * zero-padding each to two digits.
     */
    private static void changeSeconds(long seconds, int temp, StringBuffer sb) {
        //小于10，加0
        sb.append(temp<10?("0"+temp+":"):(temp+":"));
        temp= (int) (seconds%3600%60L);
        sb.append(temp<10?("0"+temp):(""+temp));
    }

    /**
     * String型转换为long型
     * @param time
     * @return
     */
    public static long stringToLong(String time) {
        // Parses yyyy-MM-dd HH:mm:ss into epoch milliseconds and returns 0 when parsing fails.
        Date date = null;
        long timeLong=0;
        try {
            date = format3.parse(time);
            timeLong=dateToLong(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeLong;
    }
    /**
     * 将Date类型转换为long类型
     * @param date
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * Splits seconds into days, hours, minutes and seconds. For example, 90061 becomes
     * 1天，1小时，1分，1秒, and the days part is omitted when it is zero.
     */
    private String secondToTime(long second){
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时数
        second = second % 3600;                //剩余秒数
        long minutes = second /60;            //转换分钟
        second = second % 60;
        if(0<days){
            return days+"天，"+hours+"小时，"+minutes+"分，"+second+"秒";
        }else{
            return hours+"小时，"+minutes+"分，"+second+"秒";
        }
    }

    /**
     * 设置播放时的时间长度
     */
    public static void setTimeLen(uiStandardGSYVideoPlayer viewHolder, String time){
        // time is a duration in seconds. When it fails timeMatch, the text_times view is hidden
        // and the player gets an empty length with false.
        if (timeMatch(time)) {
            Log.i("tag","time = "+time);
            String finalTime=formatTimeS(Long.parseLong(time));
            viewHolder.setTimeLen(finalTime, true);
        } else {
            //隐藏
            viewHolder.findViewById(R.id.text_times).setVisibility(View.GONE);
            viewHolder.setTimeLen("", false);
        }
    }

    /**
     * 时间不能为空，且必须是整型数
     * @param time
     * @return
     */
    public static boolean timeMatch(String time) {
        // Requires a non-empty integer string that is not exactly "0".
        return !StringUtils.isEmpty(time) && StringUtils.isInteger(time) && !"0".equals(time);

    }

    /**
     * 距目标时间（毫秒）剩余的小时数
     * @param tiem
     * @return
     */
    public static String remainingTime(long tiem) {
        // Divides the millisecond difference down to hours, truncating toward zero. For example,
        // 5400000 ms ahead gives "1", and past targets give "0" or a negative number.
        String time = String.valueOf((tiem- System.currentTimeMillis()) / 1000 / 3600);
        return time;
    }

    /**
     * 返回当前系统时间
     */
    public static String getyyyyMMddHHmmssSSS(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // Produces a 17-digit stamp with no separators, down to milliseconds.
        return formatter.format(new Date());
    }

    public static String getTimeSS(){
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTime(){
        // Drops the last three digits of the millisecond timestamp, leaving epoch seconds as a
        // string.
        return String.valueOf(new Date().getTime()).substring(0,String.valueOf(new Date().getTime()).length()-3);
    }


    /**
     * 判断当前时间是否在白天
     * @return true 是|false 否
     */
    public static boolean getCurrentTime(){

        boolean istrue=false;

        //6-12-18
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String hour = sdf.format(new Date());
        // The hour comes from the default time zone. Hours 6 through 17 count as daytime.
        int k = Integer.parseInt(hour);
        if(k>=6&&k<18){
            istrue=true;
        }
        return istrue;
    }
}
