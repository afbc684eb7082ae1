/*
 * Callbacks a group settings screen implements to receive results for leaving the group, the admin
 * check, tags, group info, and the updated name and description.
 */
package com.galmera.dailynews.im.jiguang.chat.Interface;

import com.galmera.dailynews.im.jiguang.chat.model.GroupInfor;
import com.galmera.dailynews.im.jiguang.chat.model.GroupTag;

import java.util.List;

/**
 * 群设置页：GroupSetPresenter 的结果回调
 */
public interface IGroupSetView {
    void exitGroupSuccess();

    void checkAdminSuccess(String adminData);

    void findTagsSuccess(List<GroupTag> tags);

    void getGroupInfoSuccess(GroupInfor groupInfor);

    void updateGroupNameSuccess(String name);

    void updateGroupDescSuccess(String desc);
}
