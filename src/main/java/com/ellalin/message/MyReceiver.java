/*
 * Receives broadcasts from the push SDK and branches on the intent action. Registration, rich-push
 * and connection events are only logged, and custom messages of type programmeComments are passed
 * to the danmu listeners. Received notifications are saved as JSON records in per-user preference
 * lists and announced with app-wide broadcasts. Opened notifications are parsed into an HbbMessage
 * whose msgType and msgSubType pick the screen to start. Each list key is a prefix plus
 * LoginKeyUtil.getBizUserId(), so records are kept apart per business user id. Exceptions that
 * escape a branch are dropped at the end of onReceive, which skips whatever steps remain in that
 * branch.
 */
package com.ellalin.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.SimpleWebActivity;
import com.galmera.dailynews.App;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.baoliao.KnockDetialActivity;
import com.galmera.dailynews.content.ForwardDetailActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.im.jiguang.chat.activity.PrivateChatActivity;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.message.HbbMessage;
import com.galmera.dailynews.question.QuestionDetailActivity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: each call works only from the intent extras, the preference lists and
 * the app-wide singletons it reaches.
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Tag used by every Logger call in onReceive and printBundle.
     */
    private static final String TAG = "JIGUANG-Example";

    /**
     * Compares intent.getAction() with each SDK action string in turn. Because equals is called on
     * the literal, a null action falls through to the unhandled-action log instead of throwing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The outer try means a null extras bundle, malformed JSON or a missing required key ends
        // the call quietly instead of crashing the receiver.
        try {
            // getExtras can return null; printBundle then throws on keySet, and the outer catch
            // ends the call before any branch runs.
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            System.out.println("====================> extras : " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged; nothing here stores it.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

                // EXTRA carries the JSON payload. new JSONObject throws on null or malformed text,
                // and getString throws when type is absent; both end in the outer catch.
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                JSONObject jsonObject = new JSONObject(extra);
                String msgSubType = jsonObject.getString("type");
                // Only the programmeComments type is acted on, and the raw extra and message text
                // are handed to the listeners without further parsing.
                if (msgSubType != null && msgSubType.equals("programmeComments")) {
                    ListenerManager.getInstance().notifyDanmu(extra, bundle.getString("cn.jpush.android.MESSAGE"));
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知" + bundle.toString());

                // Fired with empty strings before any parsing, so listeners hear of every
                // notification, even one whose extra is empty and returns at the check below.
                ListenerManager.getInstance().notifyMsg("", "");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                Log.e("tuisong", extra);
                String alert = bundle.getString("cn.jpush.android.ALERT");
                String title1 = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String msgType;
                String msgSubType;
                // An empty or {} payload has no routing fields, so nothing is stored or broadcast
                // for it; only the notifyMsg call above has happened.
                if (TextUtils.isEmpty(extra) || "{}".equals(extra))
                    return;
                // PreferenceHelper is initialised with the application instance before the list
                // reads and writes below.
                PreferenceHelper.init(App.getInstance());
                JSONObject jsonObject = new JSONObject(extra);
                // optString returns an empty string for a missing key, so the equals calls and
                // switches below never see null.
                msgType = jsonObject.optString("msgType");
                msgSubType = jsonObject.optString("msgSubType");
                // First pass. Under ACTIVITY only the ACTIVITY_HTML_MSG subtype is stored; the
                // other ACTIVITY subtypes do nothing here.
                if (msgType.equals("ACTIVITY")) {
                    switch (msgSubType) {
                        case "ACTIVITY_HTML_MSG":
                            // Each record is a JSON string with alert, time, title and newid,
                            // where newid holds the whole raw extra. The list is read, appended to
                            // and written back, so records stay in arrival order.
                            List<String> arrayList = PreferenceHelper.getList("pushActivity" + LoginKeyUtil.getBizUserId());
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("alert", alert);
                            jsonObject1.put("time", DateUtil.getCurrent());
                            jsonObject1.put("title", title1);
                            jsonObject1.put("newid", extra);

                            arrayList.add(jsonObject1.toString());
                            PreferenceHelper.setList("pushActivity" + LoginKeyUtil.getBizUserId(), arrayList);

                            // The broadcast goes out after setList, so receivers of this action
                            // read the list with the new record already saved.
                            final Intent activiyIntent = new Intent();
                            activiyIntent.setAction("com.ellalin.push.activity");
                            App.getInstance().sendBroadcast(activiyIntent);
                            break;
                    }
                } else {
                    // Under URGENCY only SYSTEM_UPDATE sets the display flag; under NORMAL only
                    // NEWSEDUCATION stores a record and updates the pay cache. Other types and
                    // subtypes do nothing in this pass.
                    switch (msgType) {
                        case "URGENCY": //紧急消息
                            switch (msgSubType) {
                                case "SYSTEM_UPDATE"://提示更新
                                    Common.setDisplay(context, true);
                                    break;
                            }
                            break;
                        case "NORMAL":
                            switch (msgSubType) {
                                case "NEWSEDUCATION":  //消息
                                    List<String> arrayList = PreferenceHelper.getList("pushmsg" + LoginKeyUtil.getBizUserId());
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("alert", alert);
                                    jsonObject1.put("time", DateUtil.getCurrent());
                                    jsonObject1.put("title", title1);
                                    jsonObject1.put("newid", extra);

                                    // The record is added only when fromFollow is present and not
                                    // 0, but the list is written and the refresh broadcast sent in
                                    // every case. The fromFollow block below adds the record in
                                    // the other cases, so a NEWSEDUCATION notice lands in pushmsg
                                    // once whatever fromFollow holds.
                                    if (jsonObject.has("fromFollow") && !"0".equals(jsonObject.optString("fromFollow")))
                                        arrayList.add(jsonObject1.toString());
                                    PreferenceHelper.setList("pushmsg" + LoginKeyUtil.getBizUserId(), arrayList);
                                    final Intent refershIntent = new Intent();
                                    refershIntent.setAction("com.ellalin.refersh.msg");
                                    App.getInstance().sendBroadcast(refershIntent);


                                    // Saves the payload url under the pay key of the current user.
                                    // getString throws when url is absent, so such a payload ends
                                    // in the outer catch and skips the invite, follow and listener
                                    // steps below.
                                    CacheManager.getInstance().saveNewByPageFlag("pay" + LoginKeyUtil.getBizUserId(), jsonObject.getString("url"));


                                    final Intent intent1 = new Intent();
                                    intent1.setAction("com.ellalin.push.pay");
                                    App.getInstance().sendBroadcast(intent1);
                                    break;
                            }
                            break;
                    }
                }

                // Checked after both switches and whatever the msgType, so a QUESTION_INVITE
                // subtype under any type is stored in the invite list.
                if (msgSubType.equals("QUESTION_INVITE")) {
                    //专家邀请
                    List<String> arrayList = PreferenceHelper.getList("pushInvite" + LoginKeyUtil.getBizUserId());
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("alert", alert);
                    jsonObject1.put("time", DateUtil.getCurrent());
                    jsonObject1.put("title", title1);
                    jsonObject1.put("newid", extra);

                    arrayList.add(jsonObject1.toString());
                    PreferenceHelper.setList("pushInvite" + LoginKeyUtil.getBizUserId(), arrayList);
                    final Intent inviteIntent = new Intent();
                    inviteIntent.setAction("com.ellalin.push.invite");
                    App.getInstance().sendBroadcast(inviteIntent);
                }

                // Every payload is filed again by fromFollow. If the key is present with 0, the
                // record goes to pushmsg; if present with any value, it goes to pushfollow; if
                // absent, it goes to pushmsg. For example, fromFollow 0 writes both pushmsg and
                // pushfollow, while fromFollow 1 writes only pushfollow here.
                if (jsonObject.has("fromFollow")) {
                    if ("0".equals(jsonObject.getString("fromFollow"))) {
                        List<String> arrayList = PreferenceHelper.getList("pushmsg" + LoginKeyUtil.getBizUserId());
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("alert", alert);
                        jsonObject1.put("time", DateUtil.getCurrent());
                        jsonObject1.put("title", title1);
                        jsonObject1.put("newid", extra);

                        arrayList.add(jsonObject1.toString());
                        PreferenceHelper.setList("pushmsg" + LoginKeyUtil.getBizUserId(), arrayList);
                        final Intent intent1 = new Intent();
                        intent1.setAction("com.ellalin.refersh.msg");
                        App.getInstance().sendBroadcast(intent1);
                    }

                    // Present with any value, the record also goes to the follow list, and
                    // listeners of the follow action are told to reload.
                    List<String> arrayListfollow = PreferenceHelper.getList("pushfollow" + LoginKeyUtil.getBizUserId());
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("alert", alert);
                    jsonObject1.put("time", DateUtil.getCurrent());
                    jsonObject1.put("title", title1);
                    jsonObject1.put("newid", extra);

                    arrayListfollow.add(jsonObject1.toString());
                    PreferenceHelper.setList("pushfollow" + LoginKeyUtil.getBizUserId(), arrayListfollow);
                    final Intent intent1 = new Intent();
                    intent1.setAction("com.ellalin.push.follow");
                    App.getInstance().sendBroadcast(intent1);
                } else {
                    // Without a fromFollow key, the record goes to the message list and the
                    // refresh broadcast is sent.
                    List<String> arrayList = PreferenceHelper.getList("pushmsg" + LoginKeyUtil.getBizUserId());
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("alert", alert);
                    jsonObject1.put("time", DateUtil.getCurrent());
                    jsonObject1.put("title", title1);
                    jsonObject1.put("newid", extra);

                    arrayList.add(jsonObject1.toString());
                    PreferenceHelper.setList("pushmsg" + LoginKeyUtil.getBizUserId(), arrayList);
                    final Intent intent1 = new Intent();
                    intent1.setAction("com.ellalin.refersh.msg");
                    App.getInstance().sendBroadcast(intent1);
                }


                // The extra is parsed again and both fields are re-read. The return below only
                // skips the listener calls, because the storage steps above have already run.
                JSONObject json = new JSONObject(extra);
                msgType = json.optString("msgType");
                msgSubType = json.optString("msgSubType");
                if (StringUtils.isEmpty(msgType) || StringUtils.isEmpty(msgSubType))
                    return;


                // CHAT notifications get no listener call. Only URGENCY with TOPIC, and subtype
                // NORMAL under any type other than URGENCY and ACTIVITY, reach ListenerManager;
                // the other named cases do nothing.
                if (!msgType.equals("CHAT"))
                    switch (msgType) {

                        case "URGENCY": //紧急消息
                            switch (msgSubType) {
                                case "TOPIC":  //快讯
                                    ListenerManager.getInstance().notifyEmergentMsg(extra, bundle.getString("cn.jpush.android.ALERT"));
                                    break;
                                case "DETAIL":
                                    break;
                                case "SYSTEM_UPDATE"://提示更新
                                    Common.setDisplay(context, true);
                                    break;
                                case "FORCE_SYSTEM_UPDATE": //强制更新
                                    break;
                            }
                            break;
                        case "ACTIVITY"://业务活动
                            switch (msgSubType) {
                                case "DIALOG_BOX":
                                    break;
                                case "FLOAT_BUTTON":
                                    break;
                            }
                            break;
                        default:
                            // Reached by every msgType except URGENCY, ACTIVITY and CHAT; for
                            // example msgType NORMAL with msgSubType NORMAL goes to
                            // notifyNormalMsg.
                            switch (msgSubType) {
                                case "NORMAL":
                                    ListenerManager.getInstance().notifyNormalMsg(extra, bundle.getString("cn.jpush.android.ALERT"));
                                    break;
                            }
                            break;
                    }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // Wraps the context so every startActivity below adds FLAG_ACTIVITY_NEW_TASK. The
                // receiver's context is not an Activity, and Android requires that flag to start
                // an activity from such a context.
                context = new ContextWrapper(context) { // 从通知打开的页面在新任务中打开
                    @Override
                    public void startActivity(Intent intent) {
                        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                };
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                JSONObject jsonObject = null;
                // JSONException in this branch is caught locally. Other exceptions, such as a
                // NumberFormatException from parsing fileType, still reach the outer catch.
                try {
                    jsonObject = new JSONObject(extra);
                    // serviceId takes precedence; id is read only when serviceId is missing or
                    // empty.
                    String id = jsonObject.optString("serviceId");
                    if (TextUtils.isEmpty(id))
                        id = jsonObject.optString("id");
                    String columnId = jsonObject.optString("columnId");
                    // published is the time of opening, not a time from the payload, and it also
                    // keys the read check below.
                    String published = DateUtil.getCurrent(); //发布时间
                    String serviceType = jsonObject.optString("serviceType");
                    String userId = jsonObject.optString("userId");
                    String userName = jsonObject.optString("userName");
                    // Both the msgType/msgSubType spellings and the MsgType/SubMsgType spellings
                    // are accepted; the first non-empty value wins.
                    String msgType = jsonObject.optString("msgType"); //消息类型
                    if(StringUtils.isEmpty(msgType))
                        msgType = jsonObject.optString("MsgType"); //消息类型
                    String msgSubType = jsonObject.optString("msgSubType"); //消息子类型
                    if(StringUtils.isEmpty(msgSubType))
                        msgSubType = jsonObject.optString("SubMsgType"); //消息子类型
                    String fileType = jsonObject.optString("fileType");
                    String url = jsonObject.optString("url");
                    String filePath = jsonObject.optString("filePath");
                    String logId = jsonObject.optString("logId");

                    // logId is appended as a query parameter using ? or &, depending on whether
                    // the url already has a query. For example, a/b becomes a/b?logId=7 and
                    // a/b?x=1 becomes a/b?x=1&logId=7. An empty logId still appends logId= with no
                    // value.
                    if (!StringUtils.isEmpty(url)) {
                        if (url.contains("?")) {
                            url = url + "&logId=" + logId;
                        } else {
                            url = url + "?logId=" + logId;
                        }
                    }

                    // isDetailRead becomes 1 only when the cache reports published + _xx as read.
                    int isDetailRead = 0;
                    if (CacheManager.getInstance().isDetailRead(published + "_xx"))
                        isDetailRead = 1;

                    // The routing below reads the fields back through the HbbMessage getters
                    // rather than the local variables.
                    HbbMessage hbbMessage = new HbbMessage(extra, bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"),
                            published, id, columnId, isDetailRead,
                            serviceType, userId, null, userName, msgType, msgSubType,fileType,url,filePath);

                    // Without both a type and a subtype there is no route, so nothing opens.
                    if (StringUtils.isEmpty(hbbMessage.getMsgType()) || StringUtils.isEmpty(hbbMessage.getMsgSubType()))
                        return;
                    String URMsgType = hbbMessage.getMsgType();
                    String URMsgSubType = hbbMessage.getMsgSubType();


                    switch (URMsgType) {
                        case "URGENCY": //紧急消息
                            switch (URMsgSubType) {
                                case "TOPIC":  //快讯
                                    // TOPIC opens the special home screen with empty arguments,
                                    // whatever ids the payload carries.
                                    UiNavigateUtil.startSpecialHomeActivity(context, "", "", "");
                                    break;
                                case "DETAIL":
                                    break;
                                case "SYSTEM_UPDATE"://提示更新
                                    Common.setDisplay(context, true);
                                    break;
                                case "FORCE_SYSTEM_UPDATE": //强制更新
                                    break;
                            }
                            break;
                        case "ACTIVITY":
                            switch (URMsgSubType) {
                                case "BAOLIAO_PUBLISH":
                                    // remarks selects the label passed to the detail screen: the
                                    // first literal when it matches exactly, and the second for
                                    // any other value, including an empty one.
                                    String remarks = jsonObject.optString("remarks");
                                    if(remarks.equals("问政")){
                                        KnockDetialActivity.getInstance(context, "", hbbMessage.getNewid(),"问政",0);
                                    }else {
                                        KnockDetialActivity.getInstance(context, "", hbbMessage.getNewid(),"爆料",0);
                                    }
                                    break;
                                case "ACTIVITY_HTML_MSG":
                                    // The web screen gets its name, page and id from the
                                    // HbbMessage activity getters, with the literal 3 as the
                                    // fourth argument.
                                    UiNavigateUtil.startWebActivity(context, hbbMessage.getActivity_name(), hbbMessage.getActivity_html(), "3",hbbMessage.getActivity_id(),"");
                                    break;
                                case "DIALOG_BOX":
                                    break;
                                case "FLOAT_BUTTON":
                                    break;
                            }
                            break;
                        case "CHAT":
                            switch (URMsgSubType) {
                                case "PRIVATE":
                                    // Private chat needs a signed-in user. Otherwise a toast is
                                    // shown and the user centre opens.
                                    if (LoginKeyUtil.isLogin()) {
                                        PrivateChatActivity.getInstance(context, hbbMessage.getUserName(), hbbMessage.getUserId());
                                    } else {
                                        ToastUtil.show("亲，请先登录哟~");
                                        UiNavigateUtil.startUserCenterActivity(context);
                                    }

                                    break;
                                case "FOLLOW":
                                    // Opens the author home screen, passing the payload's user id
                                    // and name as extras.
                                    Intent authorIntent = new Intent(context, AuthorHomeActivity.class);
                                    authorIntent.putExtra("userId", hbbMessage.getUserId());
                                    authorIntent.putExtra("userName", hbbMessage.getUserName());
                                    context.startActivity(authorIntent);
                                    break;

                                case "RELAY_AT_MSG":
                                    ForwardDetailActivity.getInstance(context, 1, hbbMessage.getNewid());
                                    break;
                                case "CONTENT_LIKE":
                                case "COMMENT_REPLY_MSG":
                                case "COMMENT":
                                case "COMMENT_LIKE":
                                case "ACTIVITY_COMMENT":
                                case "ACTIVITY_COMMENT_REPLY": {
                                    // For these subtypes, fileType values strictly between 3000
                                    // and 3102 open nothing: 3050 breaks out, while 3102 falls
                                    // through to a detail screen. An empty fileType skips the
                                    // check because isEmpty short-circuits, and a non-numeric one
                                    // makes parseInt throw into the outer catch.
                                    if(!StringUtils.isEmpty(hbbMessage.getFileType()) && Integer.parseInt(hbbMessage.getFileType()) > 3000 && Integer.parseInt(hbbMessage.getFileType()) < 3102){
                                        break;
                                    }
                                    Intent intent1;
                                    // fileType 3 opens the video player with only the ID extra.
                                    // Every other value, including an empty one, opens the article
                                    // detail screen with FROM set to the column id.
                                    if(hbbMessage.getFileType().equals("3")){
                                        intent1 = new Intent(context, NewsPlayerActivity.class);
                                    }else{
                                        intent1 = new Intent(context, NewDetailActivity.class);
                                        intent1.putExtra("FROM", hbbMessage.getColumnId());
                                    }
                                    intent1.putExtra("ID", hbbMessage.getNewid());
                                    context.startActivity(intent1);

                                    break;
                                }
                                case "COMMENT_AT_MSG":
                                    // This range check has no empty guard, so an empty fileType
                                    // throws in parseInt and nothing opens. Values 3001 to 3101
                                    // open the question detail screen instead of doing nothing.
                                    if(Integer.parseInt(hbbMessage.getFileType()) > 3000 && Integer.parseInt(hbbMessage.getFileType()) < 3102){
                                        QuestionDetailActivity.getInstance(context,hbbMessage.getNewid());
                                        break;
                                    }
                                    Intent intent1;
                                    if(hbbMessage.getFileType().equals("3")){
                                        intent1 = new Intent(context, NewsPlayerActivity.class);
                                    }else{
                                        intent1 = new Intent(context, NewDetailActivity.class);
                                        intent1.putExtra("FROM", hbbMessage.getColumnId());
                                    }
                                    intent1.putExtra("ID", hbbMessage.getNewid());
                                    // Only this path adds the CHAT extra to the detail intent.
                                    intent1.putExtra("CHAT","CHAT");
                                    context.startActivity(intent1);
                                    break;
                            }
                            break;
                        case "FRIENDSUBTYPE":
                            switch (URMsgSubType) {
                                // All three friend subtypes behave the same way. Signed-in users
                                // get the message list; others only see a toast, with no sign-in
                                // screen opened, unlike the private chat case.
                                case "ADDFRIEND":
                                    if (LoginKeyUtil.isLogin()) {
                                        UiNavigateUtil.startMessageListActivity(context);
                                    } else {
                                        ToastUtil.show("亲，请先登录哟~");
                                    }
                                    break;
                                case "AGREEFRIEND":
                                    if (LoginKeyUtil.isLogin()) {
                                        UiNavigateUtil.startMessageListActivity(context);
                                    } else {
                                        ToastUtil.show("亲，请先登录哟~");
                                    }
                                    break;

                                case "ANAGREEFRIEND":
                                    if (LoginKeyUtil.isLogin()) {
                                        UiNavigateUtil.startMessageListActivity(context);
                                    } else {
                                        ToastUtil.show("亲，请先登录哟~");
                                    }
                                    break;
                            }
                            break;
                        default:
                            switch (URMsgSubType) {
                                case "CONTENT_PUBLISH":
                                    // This case has its own try, so a non-numeric fileType is
                                    // printed and absorbed here, and the switch still reaches its
                                    // break.
                                    try {
                                        if(!StringUtils.isEmpty(hbbMessage.getFileType()) && Integer.parseInt(hbbMessage.getFileType()) > 3000 && Integer.parseInt(hbbMessage.getFileType()) < 3102){
                                            break;
                                        }
                                        Intent intent1;
                                        if(hbbMessage.getFileType().equals("3")){
                                            intent1 = new Intent(context, NewsPlayerActivity.class);
                                        }else{
                                            intent1 = new Intent(context, NewDetailActivity.class);
                                            intent1.putExtra("FROM", hbbMessage.getColumnId());
                                        }
                                        intent1.putExtra("ID", hbbMessage.getNewid());
                                        context.startActivity(intent1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "NEWSEDUCATION":
                                    // getString throws when url is absent, and the JSONException
                                    // catch below handles it. The web page gets the url with logId
                                    // appended and the notification title, not the raw payload
                                    // value.
                                    if (!StringUtils.isEmpty(jsonObject.getString("url"))) {
                                        Intent intent2 = new Intent(context, SimpleWebActivity.class);
                                        intent2.putExtra("url", url);
                                        intent2.putExtra("title", title);
                                        context.startActivity(intent2);
                                    }

                                    break;
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                // Any other action, including a null one, is only logged.
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra. NOTIFICATION_ID and CONNECTION_CHANGE are read with typed
        // getters, and EXTRA is expanded into one line per JSON key, each line still labelled with
        // the EXTRA key name.
        StringBuilder sb = new StringBuilder();
        // bundle must be non-null, since keySet on null throws.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no line, only an info log, and the loop moves on to the next
                // key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                // Malformed EXTRA JSON is logged, and nothing is appended for that key; lines for
                // other keys are unaffected.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys use the untyped get, so each value appears through its own string
                // form.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        // Each entry starts with a newline, so the result is an empty string for an empty bundle
        // and otherwise begins with a line break.
        return sb.toString();
    }


}
