/*
 * Answers connectivity questions using the system connectivity and telephony services.
 * getNetStatus returns an enum and checks mobile before Wi-Fi. getNetworkState returns an int code
 * that only tells Wi-Fi apart from everything else. checkUrl opens a real HTTP connection and
 * blocks until it answers or times out, so it cannot run on the main thread. The operator methods
 * read the SIM operator name and map a few exact names to numbers.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类功能说明:【网络工具类】
 */
public class NetWorkUtil {

    //没有网络连接
    public static final int NETWORN_NONE = 0;
    /** wifi连接 **/
    public static final int NETWORN_WIFI = 1;

    //app网络状态
    public enum NetworkType{
        //wifi网络，GPRS网络，无网络
        WIFI,GPRS,NONE
    }

    /**
     * A null context or an unavailable active network gives NONE. A connected mobile network wins
     * even when Wi-Fi is also connected. An active network that is neither mobile nor Wi-Fi also
     * gives NONE.
     */
    public static NetworkType getNetStatus(Context context){
        NetworkType netWorkType;
        if(context==null)
            return NetworkType.NONE;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if(activeNetInfo==null || !activeNetInfo.isAvailable()){
            return NetworkType.NONE;
        }
        NetworkInfo rgpsType = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        //先检查GPRS网络是否可用
        NetworkInfo.State state = rgpsType == null ? null : rgpsType.getState();
        if ( state == NetworkInfo.State.CONNECTED)
            return NetworkType.GPRS;
        //接着检查WIFI网络是否可用
        netWorkType = NetworkType.NONE;
        NetworkInfo rwifiType = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (rgpsType != null)
            rgpsType.getState();
        if (rwifiType == null)
            return NetworkType.NONE;
        state = rwifiType.getState();
        if (state == NetworkInfo.State.CONNECTED)
            netWorkType = NetworkType.WIFI;
        return netWorkType;

    }


    /**
     * 获取网络连接状态
     * @param context
     * @return
     */
    public static int getNetworkState(Context context) {
        int stateCode = NETWORN_NONE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager leaves the code at NETWORN_NONE.
        if (cm != null) {
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return NETWORN_NONE;
            }
            // Wi-Fi that is only CONNECTING also counts. A mobile-only connection returns
            // NETWORN_NONE, because only the Wi-Fi state is checked.
            boolean isConnected = false;
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null) {
                NetworkInfo.State state = wifiNetworkInfo.getState();
                if (state != null) {
                    isConnected|=(state==NetworkInfo.State.CONNECTED ||
                            state==NetworkInfo.State.CONNECTING)?true:false;
                }
            }
            if (isConnected) {
                stateCode = NETWORN_WIFI;
            }

        }
        return stateCode;
    }

    /**
     * checkTime is used as both the connect and the read timeout, in milliseconds. Redirects are
     * followed, so the final response decides the result. Codes 100 to 399 give true and 404 gives
     * false. Any exception, including a malformed URL, gives false.
     */
    public static Boolean checkUrl(String path, int checkTime) {
        Boolean result = false;
        try {
            URL url = new URL(path);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setUseCaches(false);
            con.setInstanceFollowRedirects(true);
            con.setConnectTimeout(checkTime);
            con.setReadTimeout(checkTime);
            try {
                con.connect();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            int state = con.getResponseCode();
            if (state >= 100 && state < 400) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 获取运行商名称
     *
     * @param context
     * @return
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();

    }

    /**
     * 获取运营商类型
     * @param context
     * @return 1:中国电信;2:中国移动;3:中国联通;0:其他
     */
    public static int getOperatorType(Context context){
        int mType = 0;
        if(getOperatorName(context).equals("中国电信")){
            mType = 1;
        }else if(getOperatorName(context).equals("中国移动")){
            mType = 2;
        }else if(getOperatorName(context).equals("中国联通")){
            mType = 3;
        }else{
            mType = 0;
        }
        return mType;
    }



}
