/*
 * Groups push message type and subtype codes as string constants in two nested classes. Because
 * the fields are compile-time constants, callers read them through the class names without any
 * instance of the non-static nested classes, and can use them as switch labels.
 */
package com.ellalin.BaseUtils;

public class MessageTypeUtil {
    /**
     *  推送消息 类型
     *  message-type
     */
    public class MsgType{
        // 紧急消息
        public static final String URGENCY = "URGENCY";
        public static final String NORMAL = "NORMAL";// 普通消息
        public static final String ACTIVITY = "ACTIVITY";// 活动消息
        public static final String CHAT= "CHAT";// 聊天消息
        /**
         * The constant name differs from its value, so matching must use "FRIENDSUBTYPE".
         */
        public static final String ADDFriend = "FRIENDSUBTYPE";//添加好友 和 同意添加好友
    }


    /**
     * 消息子类型
     */
    public class SubMsgType{
        // 紧急消息详情
        public static final String URGENCY_DETAIL= "DETAIL";

        public static final String URGENCY_SYSTEM_UPDATE= "SYSTEM_UPDATE";//普通升级
        /**
         * The two update subtypes differ only by the FORCE_ prefix in their values.
         */
        public static final String URGENCY_FORCE_SYSTEM_UPDATE= "FORCE_SYSTEM_UPDATE";//认证升级

        /** 话题 */
        public static final String URGENCY_TOPIC = "TOPIC" ;

        public static final String ACTIVITY_DIALOG_BOX = "DIALOG_BOX";// 活动弹出框

        // 活动链接
        public static final String ACTIVITY_HTML_MSG = "ACTIVITY_HTML_MSG" ;

        public static final String ACTIVITY_FLOAT_BUTTON = "FLOAT_BUTTON"; // 活动悬浮按钮

        /**
         * Same text as MsgType.NORMAL, so a type and a subtype with this value cannot be told
         * apart by value alone.
         */
        public static final String NORMAL_NORMAL = "NORMAL";  // 正常消息

        public static final String CHAT_CHATROMM = "CHATROMM"; // 聊天室消息

        public static final String QUESTION_INVITE = "QUESTION_INVITE";  // 问答邀请

        public static final String RELAY_AT_MSG = "RELAY_AT_MSG";  // 转发@我

        public static final String COMMENT_AT_MSG = "COMMENT_AT_MSG";  //评论@我

        /**
         * The CHAT_ prefix in the name does not appear in the value; compare against
         * "COMMENT_LIKE".
         */
        public static final String CHAT_COMMENT_LIKE = "COMMENT_LIKE";  //评论点赞

        // NEWSEDUCATION 内容推荐
        public static final String NEWSEDUCATION = "NEWSEDUCATION";

        // CONTENT_PUBLISH 内容发布推荐
        public static final String CONTENT_PUBLISH = "CONTENT_PUBLISH";

        //添加好友
        public static final String  Friend_request ="ADDFRIEND";
        //同意好友添加
        public static final String  Friend_agree ="AGREEFRIEND";
        //不同意好友添加
        public static final String  Friend_refuse ="ANAGREEFRIEND";

        public static final String CHAT_COMMENT_REPLY_MSG = "COMMENT_REPLY_MSG";  //评论回复

        public static final String CHAT_ACTIVITY_COMMENT = "ACTIVITY_COMMENT";  //活动评论
        // ACTIVITY_COMMENT_REPLY 活动评论回复
        public static final String CHAT_ACTIVITY_COMMENT_REPLY = "ACTIVITY_COMMENT_REPLY";

        public static final String CHAT_COMMENT = "COMMENT";  //评论

        // CONTENT_LIKE 正文点赞
        public static final String CHAT_CONTENT_LIKE = "CONTENT_LIKE";

        // PRIVATE 私信消息
        public static final String CHAT_PRIVATE = "PRIVATE";

        // INTERACT 交互消息
        public static final String CHAT_INTERACT = "INTERACT";

        // CHAT_FOLLOW 关注消息
        public static final String CHAT_FOLLOW = "FOLLOW";

        public static final String BAOLIAO_PUBLISH = "BAOLIAO_PUBLISH";
    }


}
