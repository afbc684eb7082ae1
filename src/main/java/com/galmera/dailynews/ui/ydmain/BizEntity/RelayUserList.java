/*
 * Read-only Serializable record of one step in a repost chain, pairing the reposter with that
 * repost's text, image and time. id identifies the user, while relayId identifies that one repost.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.io.Serializable;

/**
 * 转发链上的一次转发（转发人和他的转发语）
 */
public class RelayUserList implements Serializable {

    private String id;              //转发人 id

    private String nickName;

    private String photo;           //头像

    private String relayId;         //该次转发的 id

    private String relayComment;    //转发语

    private String relayFilePath;   //转发配图

    private String createDate;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRelayId() {
        return relayId;
    }

    public String getRelayComment() {
        return relayComment;
    }

    public String getRelayFilePath() {
        return relayFilePath;
    }

    public String getCreateDate() {
        return createDate;
    }
}
