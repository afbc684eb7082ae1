package com.galmera.dailynews.group.entity;

/**
 * 群标签列表（chatGroup/findAllTags）：与首页标签同一结构
 */
public class TagEntity extends com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity {
}
