package com.galmera.dailynews.ui.ydmain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 功能：首页item子类
 */
public interface HomeMultiItemEntity extends MultiItemEntity, NewDetailMultiItemEntity {

    /**
     * Negative, so it can never collide with the item constants below, which are all zero or
     * positive.
     */
    int DEFAULT_VIEW_TYPE       = -0xFF;


    /**
     * 文字
     */
    int ITEM_TEXT = 0x1001;
    // 0=文字，1=单图，2=外链，3=多图，12=视频
    /**
     * 文章
     */
    int ITEM_0 = 0;

    /**
     * 图片
     */
    int ITEM_1 = 1;

    /**
     * 外链
     */
    int ITEM_2 = 2;

    /**
     * 多图
     */
    int ITEM_3 = 3;

    /**
     * H5外链
     */
    int ITEM_4 = 4;

    /**
     * 链接外链
     */
    int ITEM_5 = 5;

    /**
     * 投票
     */
    int ITEM_6 = 6;

    /**
     * 订阅号
     */
    int ITEM_7 = 7;

    /**
     * 活动
     */
    int ITEM_8 = 8;

    /**
     * 政务号
     */
    int ITEM_9 = 9;

    /**
     * 广播
     */
    int ITEM_10 = 10;

    /**
     * 电视(直播)
     */
    int ITEM_11 = 11;
    /**
     * 视频
     */
    int ITEM_12 = 12;


    /**
     * 广播人
     */
    int ITEM_13 = 13;

    /**
     * 电视台(话题)
     */
    int ITEM_14 = 14;

    /**
     * 历史新闻
     */
    int ITEM_15 = 15;

    /**
     * 关注的频道
     */
    int ITEM_16 = 16;


    /**
     * 新闻
     */
    int ITEM_1001 = 1001;

    /**
     * Continues the 1001 block. Every value in this interface must stay unique, because
     * MultiItemEntity adapters pick a layout by the item type.
     */
    int ITEM_1002 = 1002;

    int ITEM_1003 = 1003;

    int ITEM_1004 = 1004;

    int ITEM_1005 = 1005;

    /**
     * 投票类型
     */
    int ITEM_2001 = 2001;

    /**
     * Continues the 2001 vote block. Keep new values inside the block's range so they stay
     * distinct from the other series.
     */
    int ITEM_2002 = 2002;

    int ITEM_2003 = 2003;

    int ITEM_2004 = 2004;

    int ITEM_2005 = 2005;

    int ITEM_2006 = 2006;

    int ITEM_2007 = 2007;

    int ITEM_2008 = 2008;

    /**
     * 主播
     */
    int ITEM_3001 = 3001;

    /**
     * 微聊
     */
    int ITEM_3002 = 3002;

    /**
     * 世界杯
     */
    int ITEM_3003 = 3003;

    /**
     * Part of the 3001 block. ITEM_TEXT is 0x1001, which is 4097, so it does not clash with
     * ITEM_1001 or with the 4001 block.
     */
    int ITEM_3004 = 3004;

    /**
     * 微直播
     */
    int ITEM_3005 = 3005;
    /**
     * 闪播
     */
    int ITEM_3006 = 3006;
    /**
     * 微问答
     */
    int ITEM_3007 = 3007;
    /**
     *微话题
     */
    int ITEM_3008 = 3008;
    /**
     * 问政列表
     */
    int ITEM_3009 = 3009;
    /**
     * 问政详情
     */
    int ITEM_3010 = 3010;
    /**
     * 问政号专属的详情
     */
    int ITEM_3011 = 3011;
    /**
     * 法擎文章详情
     */
    int ITEM_3101 = 3101;
    /**
     * 法擎咨询详情
     */
    int ITEM_3102 = 3102;

    /**
     * 主播图文直播列表
     */
    int ITEM_4001 = 4001;

    /**
     * Part of the 4001 block. HotListActivity compares Rows.getFileType() against 1001 and 4001,
     * so these values double as server file-type codes and must not be renumbered.
     */
    int ITEM_4003 = 4003;

    /**
     *  主播图文直播电视直播地址
     */
    int ITEM_4004 = 4004;
    /**
     *  主播图文直播聊天文字
     * */
    int ITEM_4005 = 4005;
    /**
     *  主播图文直播聊天图片
     * */
    int ITEM_4006 = 4006;
    /**
     *  主播图文直播聊天语音
     */
    int ITEM_4007 = 4007;
    /**
     *  主播图文直播聊天视频
     * */
    int ITEM_4008 = 4008;


    /**
     * 交互banner
     */
    int ITEM_5001 = 5001;

    /**
     * 交互廊 头部
     */
    int ITEM_5002 = 5002;

    /**
     * 交互廊 精彩互动头部
     */
    int ITEM_5003 = 5003;


    /**
     * 交互廊 精彩互动
     */
    int ITEM_5004 = 5004;


    /**
     * 交互廊 精彩问答头部
     */
    int ITEM_5005 = 5005;


    /**
     * 交互廊 精彩问答
     */
    int ITEM_5006 = 5006;


    /**
     * 交互廊 我要问问头部
     */
    int ITEM_5007 = 5007;

    /**
     * 交互廊 问题列表(我要提问)
     */
    int ITEM_5008 = 5008;

    /**
     * 交互廊 问题列表(全部)
     */
    int ITEM_5009 =5009;

    /**
     * 交互廊 问题列表(未回复)
     */
    int ITEM_5010 =5010;

    /**
     * 交互廊 问题列表(已回复)
     */
    int ITEM_5011 =5011;

    /**
     * The 7001, 8001 and 9001 values are plain type codes. Before adding a constant, check that
     * the number is not already used anywhere in this interface, including the low 0–100 range.
     */
    int ITEM_7001 = 7001;

    int ITEM_7002 = 7002;

    int ITEM_8001 = 8001;

    int ITEM_8002 = 8002;

    /**
     * Any new value must also differ from DEFAULT_VIEW_TYPE.
     */
    int ITEM_9001 = 9001;



    /**
     * 一般的类型标题
     */
    int ITEM_20 = 20;

    /**
     * 关注的标签
     */

    int ITEM_21 = 21;


    /**
     * name=服务指南  ,  全部 ,本区/本地
     */
    int ITEM_23 = 23;


    /**
     * 渠道广播
     */
    int ITEM_25 = 25;


    /**
     * 分组1
     */
    int ITEM_30 = 30;


    /**
     * 分组2
     */
    int ITEM_31 = 31;

    /**
     * 渠道广播banner
     */
    int ITEM_32 = 32;


    /**
     * 渠道广播 换台
     */
    int ITEM_33 = 33;


    /**
     * 渠道广播图库
     */
    int ITEM_34 = 34;

    /**
     * 渠道广播视频
     */
    int ITEM_35 = 35;


    /**
     * 渠道广播直播
     */
    int ITEM_36 = 36;


    /**
     * 渠道广播 频道
     */
    int ITEM_100 = 100;


    /**
     * 新闻列表
     */
    int ITEM_37 = 37;

    /**
     * 新闻生活圈 3*2列表（无标签 无来源）
     */
    int ITEM_38 = 38;

    /**
     * 问（库）
     */
    int ITEM_39 = 39;


    /**
     * 新闻生活圈 大图跟进
     */
    int ITEM_40 = 40;

    /**
     * 更多推荐新闻
     */
    int ITEM_41 = 41;

    /**
     * 服务指南的item
     */
    int ITEM_27 = 27;

    /**
     * 服务指南
     */
    int ITEM_26 = 26;


    /**
     * 匿名渠道 action
     */
    int ITEM_52 = 52;

    /**
     * 圈子列表
     */
    int ITEM_50 = 50;


    /**渠道新增版块*/
    int ITEM_18 = 18;
    /**内容回复*/
    int ITEM_19 = 19;
    /**
     * 包联中的标题
     */
    int ITEM_28 = 28;
    /**
     * 包联中的标题
     */
    int ITEM_29 = 29;
    /**
     * 曝料的标题
     */
    int ITEM_BAOLIAO_TITLE = 10000;
    /**
     * follow news
     */
    int ITEM_FOLLOW_NEWS = 6001;
    /**
     * follow players
     */
    int ITEM_FOLLOW_PLAYER = 6002;
    /**
     * follow forward
     */
    int ITEM_FOLLOW_FORWARD = 6003;
    /**
     * follow images
     */
    int ITEM_FOLLOW_IMAGES = 6004;

    /**
     * 问政分页的标题
     */
    int ITEM_17=17;

    /**
     * 问政账号
     */
    int ITEM_22=22;

    /**
     * 问政账号
     */
    int ITEM_24=24;

    /**
     * 问政账号分类
     */
    int ITEM_51=51;
}
