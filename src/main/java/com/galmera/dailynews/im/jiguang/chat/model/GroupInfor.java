package com.galmera.dailynews.im.jiguang.chat.model;

/**
 * 群信息（chatGroup/info 的 data）
 */
public class GroupInfor {
    // 服务器上的群 id
    private String id;
    // 极光 IM 的群 id
    private long gid;
    private String name;
    private String remarks;

    public String getId() {
        return id;
    }

    public long getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }
}
