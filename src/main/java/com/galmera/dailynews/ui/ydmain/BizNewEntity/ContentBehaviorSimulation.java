package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import java.io.Serializable;

/**
 * 互动数据的模拟值（接口字段 contentBehaviorSimulation，代码中只作类型使用）
 */
public class ContentBehaviorSimulation implements Serializable {
}
