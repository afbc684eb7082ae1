/*
 * Models one feedback or customer-service chat message. It is built either with a numeric type or
 * with a boolean that maps to sent (1) or received (2). An optional JSONArray of quick questions
 * is turned into DataListBean objects by passing its text through Gson. The loading flag is
 * transient, so Gson leaves it out when the message list is serialized.
 */
package com.galmera.dailynews.message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.List;

/**
 * 意见反馈、在线客服里的一条消息（以 json 存在 "feedback"+用户id 列表里）
 */
public class ChatMsgEntity {
    // 0 客服给出的问题列表，1 我发的，2 客服回复，3 客服回复（可评价）
    public static final int TYPE_SENT = 1;
    public static final int TYPE_RECEIVED = 2;

    private String name;
    private String date;
    private String text;
    private List<DataListBean> dataList;
    private int type;
    // 已评价
    private boolean feed;
    // 发送中（不保存）
    private transient boolean loading;

    public ChatMsgEntity(String name, String date, String text, JSONArray dataList, int type, boolean feed) {
        this.name = name;
        this.date = date;
        this.text = text;
        // A null array leaves dataList null rather than empty, so readers of getDataList must
        // allow for null.
        if (dataList != null) {
            // The anonymous TypeToken subclass keeps the generic List<DataListBean> type at
            // runtime, so Gson builds DataListBean items instead of plain maps.
            this.dataList = new Gson().fromJson(dataList.toString(), new TypeToken<List<DataListBean>>() {
            }.getType());
        }
        this.type = type;
        this.feed = feed;
    }

    /**
     * isComMsg：是对方（客服）发来的
     */
    public ChatMsgEntity(String name, String date, String text, JSONArray dataList, boolean isComMsg, boolean feed) {
        // For example, isComMsg true gives type 2 and false gives type 1. Types 0 and 3 can only
        // come from the other constructor.
        this(name, date, text, dataList, isComMsg ? TYPE_RECEIVED : TYPE_SENT, feed);
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public int getType() {
        return type;
    }

    public boolean isFeed() {
        return feed;
    }

    public void setFeed(boolean feed) {
        this.feed = feed;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public String toString() {
        return "ChatMsgEntity{name=" + name + ", date=" + date + ", text=" + text + ", type=" + type + ", feed=" + feed + "}";
    }

    /**
     * 快捷问题（commentQuestion / searchQuestion 的 dataList）
     */
    public static class DataListBean {
        /**
         * No setters exist; Gson fills these fields by name from the title and content keys of
         * each array item.
         */
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
