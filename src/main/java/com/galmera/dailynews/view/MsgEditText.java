/*
 * An EditText that tags each inserted @mention with an AtSpan carrying the exact inserted text and
 * a user id. addAtSpan inserts one mention at the cursor and addAtSpanString appends a relay
 * chain. getUserNameString and getUserIdString walk the same ordered list from getAtSpans, so the
 * nth name matches the nth id, and a mention whose text has been edited no longer counts.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.galmera.dailynews.ui.ydmain.BizEntity.RelayUserList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 可以 @用户 的输入框：@的用户显示为 “@用户名 ”，记下其用户 id，发布时取出名字和 id
 */
public class MsgEditText extends AppCompatEditText {

    private static final int AT_COLOR = Color.parseColor("#406599");

    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在光标处插入 @用户，如 “@张三 ”
     */
    public void addAtSpan(String mask, String userName, String userId) {
        String text = mask + userName + " ";
        Editable editable = getText();
        // getSelectionStart is -1 when there is no cursor, and the text then goes to the start.
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, text);
        // With mask "@" and name "ab" the text is "@ab ", four characters spanned over start to
        // start + 4; exclusive ends keep text typed at either edge out of the span.
        editable.setSpan(new AtSpan(text, userId), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + text.length());
    }

    /**
     * 转发链：在末尾依次加上每个转发人的 “//@用户名:转发语”，光标回到开头
     */
    public void addAtSpanString(String mask, List<RelayUserList> users) {
        Editable editable = getText();
        for (RelayUserList user : users) {
            editable.append("//");
            String text = mask + user.getNickName() + ":";
            int start = editable.length();
            editable.append(text);
            editable.setSpan(new AtSpan(text, user.getId()), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (user.getRelayComment() != null) {
                editable.append(user.getRelayComment());
            }
        }
        // The cursor goes back to 0 so new text is typed ahead of the chain.
        setSelection(0);
    }

    /**
     * 文中完整的 @用户（按出现顺序），逗号分隔，如 “@张三 ,@李四 ”
     */
    public String getUserNameString() {
        StringBuilder sb = new StringBuilder();
        for (AtSpan span : getAtSpans()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(span.text);
        }
        return sb.toString();
    }

    /**
     * 与 getUserNameString 一一对应的用户 id，逗号分隔
     */
    public String getUserIdString() {
        StringBuilder sb = new StringBuilder();
        for (AtSpan span : getAtSpans()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(span.userId);
        }
        return sb.toString();
    }

    // 文字未被改动过的 @用户，按位置排序
    private List<AtSpan> getAtSpans() {
        final Editable editable = getText();
        List<AtSpan> spans = new ArrayList<>();
        for (AtSpan span : editable.getSpans(0, editable.length(), AtSpan.class)) {
            // A span counts only while its range still holds exactly the text it was created with,
            // so deleting one character inside a mention drops it from both strings.
            if (span.text.contentEquals(editable.subSequence(editable.getSpanStart(span), editable.getSpanEnd(span)))) {
                spans.add(span);
            }
        }
        Collections.sort(spans, new Comparator<AtSpan>() {
            @Override
            public int compare(AtSpan a, AtSpan b) {
                // Span starts are never negative, so this subtraction cannot overflow.
                return editable.getSpanStart(a) - editable.getSpanStart(b);
            }
        });
        return spans;
    }

    /**
     * 一个 @用户：显示的文字和用户 id
     */
    private static class AtSpan extends ForegroundColorSpan {
        /**
         * Snapshot of the inserted text, compared with the live text in getAtSpans.
         */
        final String text;
        final String userId;

        AtSpan(String text, String userId) {
            super(AT_COLOR);
            this.text = text;
            this.userId = userId;
        }
    }
}
