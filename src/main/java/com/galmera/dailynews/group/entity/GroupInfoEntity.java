/*
 * Wraps the group-list response, whose data holds GroupData rows. Each GroupData keeps two ids:
 * the server id, which is passed when opening a chat, and the numeric gid, which is used to look
 * up the JMessage group conversation. Besides the fields from the response, GroupFragment fills
 * the transient conversation, last-message time and subtitle after loading. Transient fields are
 * skipped by Gson serialization.
 */
package com.galmera.dailynews.group.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 群组列表（findJoinedGroups 的 data，findAllGroups 的 rows）
 */
public class GroupInfoEntity {
    private List<GroupData> data;

    public List<GroupData> getData() {
        return data;
    }

    /**
     * Implements HomeMultiItemEntity so the group list adapter can choose a layout from
     * getItemType.
     */
    public static class GroupData implements HomeMultiItemEntity {
        // 服务器上的群 id
        private String id;
        // 极光 IM 的群 id
        private long gid;
        private String name;
        private String photo;
        // 1：已加入
        private int hasJoined;
        // 2：群聊
        private int type = 2;

        // 以下为本地数据：群会话、最后一条消息
        private transient Conversation conversation;
        /**
         * Written by GroupFragment from the latest message time, but list order comes from the
         * conversation's last message date, not from this field.
         */
        private transient long sortTime;
        private transient String lastTime;
        private transient String subTitle;

        public String getId() {
            return id;
        }

        public long getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getHasJoined() {
            return hasJoined;
        }

        public int getType() {
            return type;
        }

        public Conversation getConversation() {
            return conversation;
        }

        public void setConversation(Conversation conversation) {
            this.conversation = conversation;
        }

        public void setSortTime(long sortTime) {
            this.sortTime = sortTime;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        /**
         * Returns the type field, not a constant, unlike the album and file beans.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }
}
