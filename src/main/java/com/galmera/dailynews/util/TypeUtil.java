/*
 * Maps a list row's fileType to one of four relay content styles and stores that style, together
 * with the row's relay user chain, in Common for the relay page.
 */
package com.galmera.dailynews.util;

import com.galmera.dailynews.follow.Common;
import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容类型工具类
 */
public class TypeUtil {

    /**
     * 根据列表条目的类型得到站内转发的内容样式，并设置给转发页面（Common）
     */
    public static int getContentStyle(Rows row) {
        int style = 6001;//文章
        List<RelayUserList> userList = new ArrayList<>();
        if (row != null) {
            int fileType = row.getFileType();
            // 6001 to 6004 are already relay styles and keep their user chain; 3, 14, 18 and 26
            // map to 6002, 3001 to 3101 to 6003, 39 to 6004, and anything else, or a null row, to
            // 6001 with an empty list.
            if (fileType > 6000 && fileType < 6005) {
                //转发的内容，保留转发链上的用户
                style = fileType;
                if (row.getRelayUserList() != null) {
                    userList = row.getRelayUserList();
                }
            } else if (fileType == 3 || fileType == 14 || fileType == 18 || fileType == 26) {
                style = 6002;//视频
            } else if (fileType > 3000 && fileType < 3102) {
                style = 6003;//问答
            } else if (fileType == 39) {
                style = 6004;//图集
            }
        }
        Common.setUser_list(style, userList);
        return style;
    }
}
