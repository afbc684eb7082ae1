/*
 * Read-only Serializable record of one repost, linking its own id to the original content through
 * coreContentId. Only countFans is numeric; createDate stays a string and is not parsed here.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.io.Serializable;

/**
 * 转发内容：转发人、转发语和被转发的原内容 id
 */
public class ContentRelayEntity implements Serializable {

    private String id;              //转发记录 id

    private String coreContentId;   //被转发的原内容 id

    private String nickName;        //转发人

    private String headPic;         //转发人头像

    private int countFans;          //转发人粉丝数

    private String comment;         //转发语

    private String filePath;        //转发配图

    private String createDate;

    public String getId() {
        return id;
    }

    public String getCoreContentId() {
        return coreContentId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getCountFans() {
        return countFans;
    }

    public String getComment() {
        return comment;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getCreateDate() {
        return createDate;
    }
}
