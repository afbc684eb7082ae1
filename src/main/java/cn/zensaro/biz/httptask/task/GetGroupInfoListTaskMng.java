package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.group.GroupInfoImpl;

/**
 * Fetching groups in batches (GetGroupInfoListTask): each group of a batch is one GroupEntity.
 */
public class GetGroupInfoListTaskMng {

    /** A group asked for, and its object once fetched (null before, or when the server has no such group). */
    public static class GroupEntity {
        final long groupId;
        GroupInfoImpl info;

        public GroupEntity(long groupId, GroupInfoImpl info) {
            this.groupId = groupId;
            this.info = info;
        }
    }
}
