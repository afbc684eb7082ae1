package com.ellalin.widget.popmenu.utils;

/**
 * 即 com.ellalin.BaseUtils.DensityUtils
 */
public class DensityUtils extends com.ellalin.BaseUtils.DensityUtils {
}
