/*
 * Splits one emoticon set into pages of line×row−1 items, leaving each page's last cell for the
 * delete key. It also gives the set a random uuid that the toolbar uses to find its button.
 */
package com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 一套表情：按每页 line 行 row 列分好页，每页最后一格留给删除键
 */
public class PageSetEntity {
    private final String uuid = UUID.randomUUID().toString();
    // 工具栏上代表这套表情的文字
    private final String iconText;
    private final int row;
    private final List<List<Object>> pages = new ArrayList<>();

    public PageSetEntity(String iconText, List<?> emoticons, int line, int row) {
        this.iconText = iconText;
        this.row = row;
        int pageSize = line * row - 1;
        for (int start = 0; start < emoticons.size(); start += pageSize) {
            pages.add(new ArrayList<Object>(emoticons.subList(start, Math.min(start + pageSize, emoticons.size()))));
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getIconText() {
        return iconText;
    }

    public int getRow() {
        return row;
    }

    public int getPageCount() {
        return pages.size();
    }

    public List<Object> getPage(int index) {
        return pages.get(index);
    }
}
