/*
 * Holds one static map, shared across the app, from string keys to lists of ad beans; callers read
 * and fill it directly.
 */
package com.galmera.dailynews.util;

import com.galmera.dailynews.ui.ydmain.BizEntity.AdsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ADsUtils {
    public static Map<String,ArrayList<AdsBean>> maps =new HashMap<>();
}
