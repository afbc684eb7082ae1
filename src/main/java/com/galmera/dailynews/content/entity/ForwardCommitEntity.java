/*
 * Carries one entry of a forward chain, set once through the constructor.
 */
package com.galmera.dailynews.content.entity;

/**
 * 转发时提交的转发链（relayUsers），字段与返回的 relayUserList 一致
 */
public class ForwardCommitEntity {

    private String id;              //用户id
    private String nickName;        //用户名
    private String relayComment;    //转发语
    private String relayFilePath;   //转发图片
    private String relayId;         //转发id

    /**
     * There are no getters or setters, so the values are fixed after construction and reachable
     * only by reflection, such as by a JSON serializer.
     */
    public ForwardCommitEntity(String id, String nickName, String relayComment, String relayFilePath, String relayId) {
        this.id = id;
        this.nickName = nickName;
        this.relayComment = relayComment;
        this.relayFilePath = relayFilePath;
        this.relayId = relayId;
    }
}
