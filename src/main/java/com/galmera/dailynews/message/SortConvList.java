/*
 * Used with a sort call, compare puts the larger getLastMsgDate() value first and treats equal
 * dates as a tie.
 */
package com.galmera.dailynews.message;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

/**
 * Orders conversations by last message date, newest first.
 */
public class SortConvList implements Comparator<Conversation> {

    public int compare(Conversation first, Conversation second) {
        // Explicit comparisons, rather than subtracting the dates, keep the result to exactly -1,
        // 0 or 1.
        if (first.getLastMsgDate() > second.getLastMsgDate()) {
            return -1;
        } else if (first.getLastMsgDate() < second.getLastMsgDate()) {
            return 1;
        } else {
            return 0;
        }
    }

}
