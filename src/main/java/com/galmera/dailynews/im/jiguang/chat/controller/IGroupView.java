package com.galmera.dailynews.im.jiguang.chat.controller;

/**
 * 群成员管理（禁言、设管理员）的页面，GroupPresenter 以提示告知结果
 */
public interface IGroupView {
}
