/*
 * Listener for Wi-Fi switch changes, with codes 0 to 4 naming the enabling, enabled, disabling,
 * disabled and unknown states.
 */
package com.galmera.dailynews.interfaces;

public interface WifiSwitch_Interface {

    public static int WIFI_STATE_ENABLING = 0;//正在开启wifi
    public static int WIFI_STATE_ENABLED = 1;//wifi已开启
    public static int WIFI_STATE_DISABLING = 2;//正在关闭
    public static int WIFI_STATE_DISABLED = 3;//wifi已关闭
    public static int WIFI_STATE_UNKNOWN = 4;//wifi未知状态

   void wifiSwitchState(int code);
}
