package com.galmera.dailynews.content.entity;

/**
 * 模拟互动数据（与首页列表的 ContentBehaviorSimulation 同一结构）
 */
public class ContentBehaviorSimulation extends com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehaviorSimulation {
}
