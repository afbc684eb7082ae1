package com.ellalin.BaseUtils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse 选图使用的 Glide 4 图片加载引擎
 */
public class Glide4Engine implements ImageEngine {
}
