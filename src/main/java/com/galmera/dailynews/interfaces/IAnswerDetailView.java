/*
 * View callbacks for an answer detail screen: the detail load reports whether it was a refresh,
 * and comment loads report which page answered.
 */
package com.galmera.dailynews.interfaces;

import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;

public interface IAnswerDetailView {

    void loadAnswerDetailSuccess(boolean isRefresh,NewDetail answer);
    void loadAnswerDetailFail(String s);
    void loadCommentsSuccess(int pageCount, NewComents newComents);
    void loadCommentsFail();
}
