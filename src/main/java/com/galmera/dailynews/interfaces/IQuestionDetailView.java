/*
 * View callbacks for a question detail screen, with answers delivered a page at a time along with
 * a total.
 */
package com.galmera.dailynews.interfaces;

import com.galmera.dailynews.content.NewDetail;

import java.util.List;

public interface IQuestionDetailView {
    void loadDetailSuccess(NewDetail newDetail);
    void loadDetailFail();
    void loadQuestionAnswerSuccess(int pageCount,int total, List<NewDetail.Data> data);
    void loadQuestionAnswerFail();
}
