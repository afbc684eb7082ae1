/*
 * Builds the emoji keyboard's pager adapter from a fixed list of Unicode emoji and provides two
 * input-box helpers: one deletes the character before the cursor, the other shows text as is,
 * because these emoji need no image spans.
 */
package com.galmera.dailynews.im.jiguang.chat.utils;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.adpater.PageSetAdapter;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.data.PageSetEntity;
import com.galmera.dailynews.im.jiguang.chat.utils.keyboard.interfaces.EmoticonClickListener;
import com.sj.emoji.EmojiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘的公用方法：表情是 Unicode emoji，直接作为文字插入、显示
 */
public class SimpleCommonUtils {
    /**
     * Eighty entries, ten per row; a 3×7 page holds 20 emoji plus the delete cell, so the list
     * fills four pages.
     */
    private static final String[] EMOJIS = {
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊",
            "😋", "😎", "😍", "😘", "😗", "😙", "😚", "🙂", "🤗", "🤔",
            "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "🤐", "😯",
            "😪", "😫", "😴", "😌", "😛", "😜", "😝", "🤤", "😒", "😓",
            "😔", "😕", "🙃", "🤑", "😲", "🙁", "😖", "😞", "😟", "😤",
            "😢", "😭", "😦", "😧", "😨", "😩", "😬", "😰", "😱", "😳",
            "😵", "😡", "😠", "😷", "🤒", "🤕", "😇", "🤠", "🤡", "🤥",
            "👍", "👎", "👏", "🙏", "💪", "👌", "✌", "❤", "💔", "🌹"};

    /**
     * 只有 emoji 一套表情的面板适配器（每页 3 行 7 列）
     */
    public static PageSetAdapter getCommonAdapter1(Context context, EmoticonClickListener emoticonClickListener) {
        List<EmojiBean> emojis = new ArrayList<>();
        for (String emoji : EMOJIS) {
            // The first EmojiBean argument is left at 0; only the emoji string is read when the
            // cells are drawn.
            emojis.add(new EmojiBean(0, emoji));
        }
        PageSetAdapter pageSetAdapter = new PageSetAdapter(emoticonClickListener);
        // The first emoji doubles as the set's toolbar label.
        pageSetAdapter.add(new PageSetEntity(EMOJIS[0], emojis, 3, 7));
        return pageSetAdapter;
    }

    /**
     * 删除光标前的一个字（emoji 占两个 char 时一起删），有选中时删选中部分
     */
    public static void delClick(EditText editText) {
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection means the field has no cursor, so nothing is deleted.
        if (start < 0 || end < 0) {
            return;
        }
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // offsetByCodePoints steps back one code point, so a surrogate-pair emoji such as 😀
            // (two chars) is removed whole instead of leaving half a pair.
            editable.delete(Character.offsetByCodePoints(editable, start, -1), start);
        }
    }

    /**
     * 显示带表情的文字
     */
    public static void spannableEmoticonFilter(TextView tv_content, String content) {
        tv_content.setText(content);
    }
}
