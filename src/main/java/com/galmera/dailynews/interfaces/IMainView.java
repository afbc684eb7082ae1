/*
 * View contract for the main screen: a presenter shows or hides a dialog around its work and
 * reports version checks, messages, search, tabs, top menu and activity links back through these
 * methods, while the failure callbacks carry no reason.
 */
package com.galmera.dailynews.interfaces;

import com.galmera.dailynews.entity.TopMenuBean;
import com.galmera.dailynews.entity.tabBean;
import com.galmera.dailynews.message.HbbMessage;

public interface IMainView {
    void showDialog();
    void hideDialog();
    void showPhoneDlg();
    void showOpenDlg();
    void getActivityMessage(HbbMessage messageEntity);
    void checkVersionSuccess(String versionName,String versionCode,String appurl);
    void getMsgSuccess();
    void loadSearchSuccess(String result);
    void loadSearchFail();
    void getTabSuccess(tabBean tabBean);
    void getTabFail();
    void getActivityMsgSuccess(String id,String name,String url);

    void getTopMenuSuccess(TopMenuBean topMenuBean);
}
