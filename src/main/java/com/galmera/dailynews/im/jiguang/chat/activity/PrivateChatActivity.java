/*
 * Shows a one-to-one message thread with one other user and lets the current user send text to
 * that user. onCreate reads the other user's name and id from the launching Intent, builds the
 * views, loads history from the server, and registers a broadcast receiver that reloads it.
 * initData rebuilds homeNews, the list it shares with PrivateChatAdapter, from the server reply:
 * first a fixed notice, then the PRIVATE messages, each marked as sent or received and flagged
 * when a time label should show. sendMessage posts a message and, on success, reloads the whole
 * history through initData. The chat background is a generated watermark of the user's name and
 * the app name.
 */
package com.galmera.dailynews.im.jiguang.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.im.jiguang.chat.database.PrivateChatListBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PrivateChatActivity extends BasicActivity {
    private String chatName;//聊天对象的名字

    private String chatId;//聊天对象的id

    private LinearLayout back_can;
    private TextView title;
    private PullToRefreshRecyclerView lvChat;
    private PrivateChatAdapter adapter;
    /**
     * This is the adapter's backing list. It is cleared and refilled in place and is assigned only
     * once, in onCreate, so the adapter always sees this same instance.
     */
    private List<HomeMultiItemEntity> homeNews;

    private EditText editText;
    private Button btn_send;

    /**
     * Starts the screen. chatId becomes receiveUserId in both server requests, while chatName only
     * sets the title.
     */
    public static void getInstance(Context ctx, String chatName, String chatId) {
        Intent intent = new Intent(ctx, PrivateChatActivity.class);
        intent.putExtra("chatName", chatName);
        intent.putExtra("chatId", chatId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);

        chatName = getIntent().getStringExtra("chatName");
        chatId = getIntent().getStringExtra("chatId");

        // This list must exist before initView runs, because initView hands it to the adapter.
        homeNews = new ArrayList<HomeMultiItemEntity>();

        initView();

        initData();

        // Any broadcast with this action reloads the whole thread. The receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter("com.ellalin.refersh.msg");
        registerReceiver(receiver, filter);
    }

    /**
     * 收到刷新广播后重新加载消息
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Fetches the entire history again instead of appending only the new message.
            initData();

        }
    };

    /**
     * 网络请求
     */
    private void initData() {

        final ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {

                Log.e("jsonData", jsonData);

                try {
                    JSONObject obj = new JSONObject(jsonData);

                    // getString throws if status or data is missing. The catch then skips straight
                    // to refreshing the list and closing the dialog.
                    String status = obj.getString("status");

                    String data = obj.getString("data");

                    // Status is compared as a string, so only "200" counts as success.
                    if (status.equals("200")) {//成功
                        // The list is cleared only on success, so a non-200 reply leaves the
                        // previous messages on screen.
                        homeNews.clear();
                        Gson gson = new Gson();

                        List<PrivateChatListBean> news = gson.fromJson(data, new TypeToken<List<PrivateChatListBean>>() {
                        }.getType());

                        // 添加一条提示
                        PrivateChatListBean temp = new PrivateChatListBean();
                        // Item type 0 selects the notice layout in PrivateChatAdapter. Its
                        // createDate is the current time in milliseconds, stored as a string.
                        temp.setItemType(0);
                        temp.setCreateDate(System.currentTimeMillis() + "");
                        temp.setRemarks("你们可以一起聊天啦");
                        homeNews.add(temp);

                        // 循环解析数据
                        for (int i = 0; i < news.size(); i++) {
                            PrivateChatListBean privateChatListBean = news.get(i);

                            // Entries of any other type are skipped and never shown. The index i
                            // still counts them when the previous entry is looked up.
                            if (privateChatListBean.getType().equals("PRIVATE")) {// type等于私聊
                                // 两条之间相隔5分钟显示时间
                                long startTime = 0;
                                // For the first entry startTime stays 0, so the gap is the whole
                                // timestamp and shows a label whenever it exceeds 300000. Later
                                // entries compare against news.get(i - 1), the previous server
                                // entry, even if that entry was skipped.
                                if (i != 0) {
                                    startTime = DateUtil.stringToLong(news.get(i - 1).getCreateDate());
                                }
                                long endTime = DateUtil.stringToLong(privateChatListBean.getCreateDate());

                                Log.e("startTime", startTime + "");
                                Log.e("startTime", endTime + "");
                                Log.e("startTime", (endTime - startTime) + "");
                                // The gap is measured in milliseconds: 5 * 60 * 1000 = 300000.
                                // Messages 4 minutes apart share one label, while a 6-minute gap
                                // gets a new one.
                                if ((endTime - startTime) > 5 * 60 * 1000) {
                                    privateChatListBean.setTime(true);
                                } else {
                                    privateChatListBean.setTime(false);
                                }

                                // 循环加入队列后，根据userName判断是否是自己。是自己则加入右边消息，不是则加入左边
                                if (privateChatListBean.getUserName().equals(LoginKeyUtil.getBizUserName())) {
                                    privateChatListBean.setItemType(1);// 右边
                                } else {
                                    privateChatListBean.setItemType(2);// 左边
                                }
                                homeNews.add(privateChatListBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // For any status other than 200, the server's own message text is shown.
                        ToastUtil.show(obj.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs on every path, including a parse failure, so the adapter is refreshed
                // even when the reply could not be read.
                adapter.notifyDataSetChanged();

                // Scrolls to the last entry so the newest message is visible.
                lvChat.getRefreshableView().scrollToPosition(homeNews.size() - 1);

                cancleDialog();
            }

            @Override
            public void failure(String error) {
                cancleDialog();
            }
        };

        // Asks for the PRIVATE history between the logged-in user and chatId.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", LoginKeyUtil.getBizUserId());
        hashMap.put("receiveUserId", chatId);
        hashMap.put("type", "PRIVATE");

        httpProxy.find_Users_history_Msg(hashMap, callback);
    }

    private void initView() {
        back_can = (LinearLayout) findViewById(R.id.back_can);
        title = (TextView) findViewById(R.id.title);
        lvChat = (PullToRefreshRecyclerView) findViewById(R.id.lv_chat);
        editText = (EditText) findViewById(R.id.et_chat);
        btn_send = (Button) findViewById(R.id.btn_send);

        back_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (StringUtils.isEmpty(chatName)) {
            title.setText("匿名用户");
        } else {
            title.setText(chatName);
        }

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = editText.getText().toString();

                // Empty input shows a toast and nothing is sent.
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.show("发送内容不能为空，请重新输入。");
                } else {
                    // The field is cleared right away, before the server answers.
                    editText.setText("");
                    sendMessage(content);
                }
            }
        });

        adapter = new PrivateChatAdapter(homeNews);
        lvChat.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        lvChat.getRefreshableView().setAdapter(adapter);

        lvChat.setScrollingWhileRefreshingEnabled(true);
        // Pull-to-refresh is turned off, so reloads come only through initData.
        lvChat.setMode(PullToRefreshBase.Mode.DISABLED);

        // The watermark bitmap is set as the list's background.
        lvChat.setBackground(CreateBackGroundDrawble());

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts message 100 to handler after 500 ms. The list is then scrolled to its end
                // on the main thread, where views may be changed, after the input field is tapped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);

                            Message message = Message.obtain();
                            message.what = 100;
                            handler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * This Handler is created with the activity on the main thread, so handleMessage runs there.
     * Only what == 100 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                adapter.notifyDataSetChanged();
                lvChat.getRefreshableView().scrollToPosition(homeNews.size() - 1);
            }
        }
    };

    /**
     * 发送私信
     */
    private void sendMessage(String content) {
        final ResponsStringData callback = new ResponsStringData() {

            @Override
            public void success(String jsonData) {

                Log.e("jsonData", jsonData);

                try {
                    JSONObject obj = new JSONObject(jsonData);

                    String status = obj.getString("status");

                    // The sent text is not added locally. Instead the whole thread is reloaded, so
                    // the new message comes back from the server with its own timestamp.
                    if (status.equals("200")) {//成功
                        initData();
                    } else {
                        ToastUtil.show(obj.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                cancleDialog();
            }

            @Override
            public void failure(String error) {
                cancleDialog();
            }
        };

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", LoginKeyUtil.getBizUserId());
        hashMap.put("receiveUserId", chatId);
        hashMap.put("remarks", content);
        // The title names the sender, using LoginKeyUtil.getUserName().
        hashMap.put("title", LoginKeyUtil.getUserName() + "向你发送了一条消息");

        httpProxy.push_Users_Msg(hashMap, callback);
    }

    /**
     * 生成背景
     */
    private BitmapDrawable CreateBackGroundDrawble() {
        // The bitmap matches the screen size in pixels, for example 1080 x 1920.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int mQRwidth = dm.widthPixels;
        int mQRheight = dm.heightPixels;

        Bitmap laidBackground = Bitmap.createBitmap(mQRwidth, mQRheight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(laidBackground);
        cv.drawColor(Color.WHITE);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        // An alpha of 50 out of 255 makes the grey text faint enough to work as a watermark.
        textPaint.setAlpha(50);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(40);// 默认40

        // This solid #E8EDF3 fill covers the white fill drawn above.
        cv.drawColor(Color.parseColor("#E8EDF3"));

        cv.save();

        String name1 = "";

        if (StringUtils.isEmpty(LoginKeyUtil.getUserName())) {
            name1 = "匿名用户";
        } else {
            name1 = LoginKeyUtil.getUserName();
        }

        // The canvas rotates about its origin, so each row starts at x = -width to keep covering
        // the left side after tilting.
        cv.rotate(-30);

        String name2 = getResources().getText(R.string.app_name).toString();

        // tWidth sets the horizontal spacing. It is the user name's width when that is wider,
        // otherwise the app name's width divided by 1.2.
        float tWidth = 0;
        if (textPaint.measureText(name1) > textPaint.measureText(name2)) {
            tWidth = textPaint.measureText(name1);
        } else {
            tWidth = (float) (textPaint.measureText(name2) / 1.2);
        }

        int index = 0;
        // Rows step down by height / 10 + 80 pixels. On a 1920-pixel screen, posY runs 192, 464,
        // 736 and so on up to 1824.
        for (int posY = mQRheight / 10; posY <= mQRheight; posY += mQRheight / 10 + 80) {
            // Every other row shifts right by tWidth, and names repeat every 2 * tWidth, which
            // gives a staggered pattern.
            float posX = -mQRwidth + (index++) % 2 * tWidth;
            for (; posX < mQRwidth; posX += 2.0f * tWidth) {
                // The user name is drawn with the app name 50 pixels below it.
                cv.drawText(name1, posX, posY + 10, textPaint);
                cv.drawText(getResources().getText(R.string.app_name).toString(), posX, posY + 50 + 10, textPaint);
            }
        }
        // Undoes the rotation that cv.save() preserved the state before.
        cv.restore();

        BitmapDrawable bp = new BitmapDrawable(getResources(), laidBackground);
        // REPEAT tiles the bitmap if the list is larger than the screen-sized image.
        bp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bp.setDither(true);

        return bp;
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
