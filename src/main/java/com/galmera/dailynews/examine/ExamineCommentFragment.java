/*
 * Builds the comment-review list by reusing ExamineFragment unchanged. The factory passes the list
 * type into the fragment arguments under the key "type".
 */
package com.galmera.dailynews.examine;

import android.os.Bundle;

/**
 * 评论审核：与内容审核同一列表页，type 为 2
 */
public class ExamineCommentFragment extends ExamineFragment {

    public static ExamineCommentFragment getInstance(int type) {
        ExamineCommentFragment fragment = new ExamineCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
