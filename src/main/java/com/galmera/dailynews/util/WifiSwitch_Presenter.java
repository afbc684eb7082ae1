/*
 * Watches the system Wi-Fi switch by registering a broadcast receiver in the constructor and
 * forwards each state change to the WifiSwitch_Interface as a small integer code. onDestroy must
 * be called to unregister the receiver; it clears the context so that later calls do nothing.
 */
package com.galmera.dailynews.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.galmera.dailynews.interfaces.WifiSwitch_Interface;

public class WifiSwitch_Presenter {

    private WifiSwitch_Interface mInterface;

    private Context mContext;

    private Receiver receiver;

    public WifiSwitch_Presenter(Context context, WifiSwitch_Interface mInterface) {
        this.mContext = context;
        this.mInterface = mInterface;
        observeWifiSwitch();
    }

    private void observeWifiSwitch() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        receiver = new Receiver();
        mContext.registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Nulling mContext after unregistering makes a repeated call a no-op instead of unregistering
     * twice.
     */
    public void onDestroy() {
        if (mContext != null) {
            if (receiver != null) {
                mContext.unregisterReceiver(receiver);
            }
            this.mContext = null;
        }
    }

    /**
     * Inner class so it can reach mInterface; the codes sent are 0 enabling, 1 enabled, 2
     * disabling, 3 disabled and 4 unknown.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which equals WifiManager.WIFI_STATE_DISABLING, so
            // such an intent is reported as code 2.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            switch (wifiState) {

                case WifiManager.WIFI_STATE_DISABLED:
                    if(mInterface!=null){
                        mInterface.wifiSwitchState(3);
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    if(mInterface!=null){
                        mInterface.wifiSwitchState(2);
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    if(mInterface!=null){
                        mInterface.wifiSwitchState(0);
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    if(mInterface!=null){
                        mInterface.wifiSwitchState(1);
                    }
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    if(mInterface!=null){
                        mInterface.wifiSwitchState(4);
                    }
                    break;
            }
        }
    }

}
