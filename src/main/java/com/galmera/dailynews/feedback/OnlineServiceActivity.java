/*
 * Runs a customer-service chat screen whose history is stored as JSON strings in preferences,
 * under "feedback" plus the business user id. loadData rebuilds the on-screen list from that store
 * and sorts it by date; if the list is empty, addFirst fetches a greeting with suggested
 * questions. Typed text goes through feedback and humanChat, and tapping a suggestion goes through
 * onUserChat and askQuestion; both end in saveData, which schedules a delayed answer and starts
 * one background poller. The poller calls chatLogNew every ten seconds and hands replies to
 * saveReply until onDestroy clears isLive. Every write reads the whole stored list, changes it and
 * writes it back, while mDataArrays mirrors it for the adapter.
 */
package com.galmera.dailynews.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.message.ChatMsgEntity;
import com.galmera.dailynews.message.OnlineServiceAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the chat list, its adapter and the reply poller; it relies on httpProxy
 * inherited from BasicActivity.
 */
public class OnlineServiceActivity extends BasicActivity {

    private ListView mListView;
    private EditText info;
    private OnlineServiceAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so every method appends here and then calls
     * notifyDataSetChanged rather than replacing the list.
     */
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();

    /**
     * Loop condition of the poller thread; set to false only in onDestroy, so the loop ends at its
     * next check.
     */
    private boolean isLive = true; //是否开启新线程标志
    /**
     * Non-null once a poller has started, which stops replyback from starting a second one; it is
     * never reset, so there is at most one poller per activity instance.
     */
    private Thread replyThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        info = (EditText) findViewById(R.id.info);
        mListView = (ListView) findViewById(R.id.listview);
        // Indeterminate, cancelable progress dialog that showProgress1 and dismissProgress1
        // toggle.
        pdialog = new MaterialDialog.Builder(this).content("请稍后").progress(true, 100)
                .cancelable(true).build();
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.image_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("人工服务中...");
            }
        });
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
        // Must run after the views are looked up, since loadData sets the adapter on mListView.
        loadData();
    }

    private void loadData() {
        // The key carries the business user id, so each user reads and writes a separate history.
        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
        ArrayList<ChatMsgEntity> tmp = new ArrayList<>();
        for (String afList : list) {
            try {
                JSONObject json = new JSONObject(afList);
                // The opt getters fall back to empty string, 0, false or null for missing fields,
                // so partial entries still load; strings that are not valid JSON are dropped by
                // the catch below.
                ChatMsgEntity item = new ChatMsgEntity(json.optString("name"), json.optString("date"), json.optString("text"), json.optJSONArray("dataList"), json.optInt("type"), json.optBoolean("feed"));
                tmp.add(item);
            } catch (JSONException e) {
                //ignore
            }
        }
        // Stored order is write order, and addFeedBack re-appends an edited entry with a new time,
        // so sorting by date restores chronological order before display.
        ListSort(tmp);
        // Clearing and refilling keeps the list instance the adapter will hold.
        mDataArrays.clear();
        mDataArrays.addAll(tmp);
        mAdapter = new OnlineServiceAdapter(this, mDataArrays) {
            @Override
            public void onUserChat(ChatMsgEntity.DataListBean item) {
                // A tapped suggestion is stored and shown as the user's message (sync 1), then
                // saveData with type 1 schedules its canned content as the answer.
                if (item == null) {
                    return;
                } else {
                    OnlineServiceActivity.this.askQuestion(1, item.getTitle());
                    OnlineServiceActivity.this.saveData(item.getTitle(), item.getContent(), 1);
                }
            }

            @Override
            public void onFeedBack(ChatMsgEntity item, boolean feed) {
                // The entry is changed in memory for the display, and addFeedBack rewrites the
                // matching stored entry so the change survives a reload.
                item.setFeed(true);
                mAdapter.notifyDataSetChanged();

                //更新反馈信息到preference
                addFeedBack(item);

            }
        };
        mListView.setAdapter(mAdapter);
        scrollMyListViewToBottom();
        // The greeting is requested only when no stored history exists.
        if (tmp.size() < 1) {
            addFirst();
        }
    }

    //保存反馈信息至preference
    private void addFeedBack(ChatMsgEntity item) {
        // Initialised with the application instance before the store is read, as in every method
        // here that touches it.
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
        int index = -1;
        try {
            for (int i = 0; i < list.size(); i++) {
                // Each stored string is parsed with Gson only to compare its text and date with
                // the tapped item.
                ChatMsgEntity chatMsgEntity = new Gson().fromJson(
                        list.get(i), new TypeToken<ChatMsgEntity>() {
                        }.getType());
                if (TextUtils.equals(item.getText(), chatMsgEntity.getText()) && TextUtils.equals(item.getDate(), chatMsgEntity.getDate())) {
                    // The loop does not stop on a match, so the last entry with equal text and
                    // date wins.
                    index = i;
                }
            }
            // With no match the list is written back unchanged. With a match at index 1 of three
            // entries, that entry is removed and a type 3, feed true entry with the current time
            // is appended, landing at index 2; its dataList is not carried over.
            if (index != -1) {
                list.remove(index);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "客服");
                jsonObject.put("date", DateUtil.getCurrent2());
                jsonObject.put("text", item.getText());
                jsonObject.put("type", 3);
                jsonObject.put("feed", true);
                list.add(jsonObject.toString());
            }
            PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //增加第一条
    public void addFirst() {
        //询问快捷问答
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject js = new JSONObject(jsonData);
                    // If the response has no "data" object, this call throws, the catch below
                    // swallows it, and no greeting is added.
                    JSONArray jsonArray = js.optJSONObject("data").optJSONArray("dataList");
                    PreferenceHelper.init(App.getInstance());
                    List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "客服");
                    jsonObject.put("date", DateUtil.getCurrent2());
                    // A null dataList gets the prompt to type a question directly; a present one
                    // gets the prompt that introduces the suggested list.
                    jsonObject.put("text", jsonArray == null ? "您好，我是客服机器人小易。请直接输入您的问题：" : "您好，我是客服机器人小易。您是否要咨询以下问题呢？如果不是，请直接输入您的问题：");
                    jsonObject.put("dataList", jsonArray);
                    jsonObject.put("type", 0);
                    jsonObject.put("feed", false);
                    list.add(jsonObject.toString());
                    PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);

                    // The shown entry takes its time from format2 while the stored copy uses
                    // getCurrent2, so the two may differ slightly.
                    ChatMsgEntity entity = new ChatMsgEntity("客服", DateUtil.format2.format(new java.util.Date()), jsonArray == null ? "您好，我是客服机器人小易。请直接输入您的问题：" : "您好，我是客服机器人小易。您是否要咨询以下问题呢？如果不是，请直接输入您的问题：", jsonArray, 0, false);
                    mDataArrays.add(entity);
                    mAdapter.notifyDataSetChanged();
                    scrollMyListViewToBottom();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {

            }
        };
        httpProxy.commentQuestion(callback);
    }


    //提交反馈信息
    private void feedback() {
        // Trimmed first, so input made only of spaces counts as empty and is rejected with a
        // toast.
        final String feedInfo = info.getText().toString().trim();
        if (TextUtils.isEmpty(feedInfo)) {
            ToastUtil.show("写点吧！");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("remarks", feedInfo);

        final String text = feedInfo;
        // Sync 0 only stores the message; the entity built below is shown instead so it can carry
        // the loading flag. The stored copy stays even if sending later fails.
        askQuestion(0, text);
        final ChatMsgEntity chatMsgEntity = new ChatMsgEntity("我", DateUtil.getCurrent2(), text, null, 1, false);
        // The loading state stays until the server answers with status 200.
        chatMsgEntity.setLoading(true);
        mDataArrays.add(chatMsgEntity);
        mAdapter.notifyDataSetChanged();
        scrollMyListViewToBottom();

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject js = new JSONObject(jsonData);
                    // Only status 200 clears the input, ends loading and triggers saveData type 0;
                    // any other status or unparsable body shows a toast and keeps the typed text.
                    if (js.optInt("status") == 200) {
                        info.setText("");
                        chatMsgEntity.setLoading(false);
                        mAdapter.notifyDataSetChanged();
                        saveData(text, null, 0);
                    } else {
                        ToastUtil.show("发送失败");
                    }
                } catch (JSONException e) {
                    ToastUtil.show("发送失败");
                }
            }

            @Override
            public void failure(String message) {
                // The failure message from the HTTP layer is shown as is.
                ToastUtil.show(message);
            }
        };
        httpProxy.humanChat(text, callback);
    }

    /**
     * Type 0 with text searches related questions and type 1 with content posts the canned answer,
     * each after 1000 ms; replyback runs in every case.
     */
    public void saveData(final String text, final String content, final int type) {
        if (type == 0 && !TextUtils.isEmpty(text)) {
            // Handler() binds to the calling thread's looper, so the delayed work runs on that
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerList(text);
                }
            }, 1000);
        }

        if (type == 1 && !TextUtils.isEmpty(content)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        customAnswer(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }

        replyback();
    }

    /**
     * Sync 1 also adds the message to the on-screen list; sync 0 only stores it. The stored and
     * shown times come from two separate getCurrent2 calls.
     */
    private void askQuestion(int sync, String text) {
        try {
            PreferenceHelper.init(App.getInstance());
            List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "我");
            jsonObject.put("date", DateUtil.getCurrent2());
            jsonObject.put("text", text);
            jsonObject.put("type", 1);
            jsonObject.put("feed", false);
            list.add(jsonObject.toString());
            PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);
            if (sync == 1) {
                mDataArrays.add(new ChatMsgEntity("我", DateUtil.getCurrent2(), text, null, 1, false));
                mAdapter.notifyDataSetChanged();
                scrollMyListViewToBottom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a type 3 answer with feed false to memory and the store, then refreshes and scrolls.
     */
    private void customAnswer(String content) throws JSONException {
        try {
            PreferenceHelper.init(App.getInstance());
            List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "客服");
            jsonObject.put("date", DateUtil.getCurrent2());
            jsonObject.put("text", content);
            jsonObject.put("type", 3);
            jsonObject.put("feed", false);
            list.add(jsonObject.toString());
            mDataArrays.add(new ChatMsgEntity("客服", DateUtil.getCurrent2(), content, null, 3, false));
            PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);
            mAdapter.notifyDataSetChanged();
            scrollMyListViewToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void answerList(String text) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                try {
                    JSONObject js = new JSONObject(jsonData);
                    // As in addFirst, a missing "data" object throws, and the catch below drops
                    // the response.
                    JSONArray jsonArray = js.optJSONObject("data").optJSONArray("dataList");
                    // When the array is missing or empty, nothing is stored or shown.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        PreferenceHelper.init(App.getInstance());
                        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name", "客服");
                        jsonObject.put("date", DateUtil.getCurrent2());
                        jsonObject.put("text", jsonArray != null && jsonArray.length() > 0 ? "若您想了解的是以下的问题，请点击：" : "对不起，暂时没有相关问题答案。");
                        jsonObject.put("dataList", jsonArray);
                        jsonObject.put("type", 0);
                        jsonObject.put("feed", false);
                        list.add(jsonObject.toString());
                        PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);

                        ChatMsgEntity entity = new ChatMsgEntity("客服", DateUtil.format2.format(new java.util.Date()), jsonArray != null && jsonArray.length() >= 0 ? "若您想了解的是以下的问题，请点击：" : "对不起，暂时没有相关问题答案。", jsonArray, 0, false);
                        mDataArrays.add(entity);
                        mAdapter.notifyDataSetChanged();
                        scrollMyListViewToBottom();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
            }
        };

        httpProxy.searchQuestion(text, callback);
    }

    /**
     * The poller is a plain Thread; each pass calls chatLogNew and then sleeps 10000 ms, so
     * replies are requested about every ten seconds.
     */
    private void replyback() {
        if (replyThread != null) {
            return;
        }
        Thread t = new Thread() {
            public void run() {
                // After onDestroy sets isLive to false, the loop exits once the current sleep
                // ends, up to ten seconds later.
                while (isLive) {
                    ResponsStringData callback = new ResponsStringData() {
                        @Override
                        public void success(String jsonData) {
                            try {
                                JSONObject js = new JSONObject(jsonData);
                                // Replies are expected as a top-level "data" array, which Gson
                                // maps to FeedBackEntity objects.
                                JSONArray jsonArray = js.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    ArrayList<FeedBackEntity> feedlist = new Gson().fromJson(
                                            jsonArray.toString(), new TypeToken<List<FeedBackEntity>>() {
                                            }.getType());
                                    saveReply(feedlist);
                                }
                            } catch (JSONException e) {
                                //ignore
                            }
                        }

                        @Override
                        public void failure(String message) {
                            //ignore
                        }
                    };
                    httpProxy.chatLogNew(callback);
                    try {
                        // 线程暂停10秒，单位毫秒
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop continues while isLive is
                        // true.
                        e.printStackTrace();
                    }
                }
            }
        };
        replyThread = t;
        t.start();
    }

    /**
     * Each reply becomes a type 2, feed true entry dated with its server createDate, added to both
     * the store and the list. Two replies append two strings, followed by one setList.
     */
    public void saveReply(ArrayList<FeedBackEntity> feedlist) {
        PreferenceHelper.init(App.getInstance());
        List<String> list = PreferenceHelper.getList("feedback" + LoginKeyUtil.getBizUserId());
        try {
            for (int i = 0; i < feedlist.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "客服");
                jsonObject.put("date", feedlist.get(i).getCreateDate());
                jsonObject.put("text", feedlist.get(i).getContent());
                jsonObject.put("type", 2);
                jsonObject.put("feed", true);
                list.add(jsonObject.toString());
                mDataArrays.add(new ChatMsgEntity("客服", feedlist.get(i).getCreateDate(), feedlist.get(i).getContent(), null, 2, true));
            }
            PreferenceHelper.setList("feedback" + LoginKeyUtil.getBizUserId(), list);
            mAdapter.notifyDataSetChanged();
            scrollMyListViewToBottom();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //聊天列表移到底部
    private void scrollMyListViewToBottom() {
        // Posting defers the selection until the list view has handled the adapter change. With an
        // empty list the selection index is -1.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                mListView.setSelection(mDataArrays.size() - 1);
            }
        });
    }

    //聊天记录按照时间排序
    private void ListSort(ArrayList<ChatMsgEntity> list) {
        // Collections.sort is stable, so entries that compare equal keep their stored order.
        Collections.sort(list, new Comparator<ChatMsgEntity>() {
            @Override
            public int compare(ChatMsgEntity chatMsgEntity, ChatMsgEntity chatMsgEntity1) {
                int flag = 0;
                // Dates are parsed as yyyy-MM-dd HH:mm:ss. Within one day, 09:30:00 against
                // 09:29:59 returns 1.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1 = sdf.parse(chatMsgEntity.getDate());
                    Date dt2 = sdf.parse(chatMsgEntity1.getDate());
                    if (dt1.getTime() > dt2.getTime()) {
                        flag = 1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        flag = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return flag;

            }
        });
    }

    /**
     * Created in onCreate, so it is null only before onCreate runs.
     */
    protected MaterialDialog pdialog;

    protected void showProgress1() {
        // The isShowing check stops a second show on a dialog already visible, and the null check
        // covers calls made before onCreate.
        if (pdialog != null && !pdialog.isShowing()) {
            pdialog.show();
        }
    }

    protected void dismissProgress1() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poller loop; the thread object itself is not joined or interrupted.
        isLive = false;
    }

}
