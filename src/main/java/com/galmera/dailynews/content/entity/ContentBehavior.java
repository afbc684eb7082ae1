package com.galmera.dailynews.content.entity;

/**
 * 互动内容（与首页列表的 ContentBehavior 同一结构）
 */
public class ContentBehavior extends com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior {
}
