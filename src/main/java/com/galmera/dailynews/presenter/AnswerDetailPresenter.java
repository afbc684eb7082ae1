/*
 * Connects the answer-detail view to two network requests: one for the answer content and one for
 * a page of its comments. Each method wraps view callbacks in an anonymous ResponsJsonObjectData
 * and hands it to the presenter's own HttpProxy. The result later reaches the view through success
 * or failure.
 */
package com.galmera.dailynews.presenter;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.interfaces.IAnswerDetailView;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;

public class AnswerDetailPresenter {

    private IAnswerDetailView mAnswerDetailView;
    private HttpProxy httpProxy;

    public AnswerDetailPresenter(IAnswerDetailView answerDetailView) {
        this.mAnswerDetailView = answerDetailView;
        this.httpProxy = new HttpProxy();
    }

    /**
     * hasCache is not sent with the request. It is only passed back to the view on success, so the
     * view can decide how to merge the fresh detail.
     */
    public void loadAnswerDetail(String contentId, String stringData, boolean hasCache) {
        ResponsJsonObjectData<NewDetail> callback = new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(NewDetail newDetail) {
                mAnswerDetailView.loadAnswerDetailSuccess(hasCache, newDetail);
            }

            @Override
            public void failure(String errors) {
                mAnswerDetailView.loadAnswerDetailFail(errors);
            }
        };
        httpProxy.httpGetAnwser(contentId, stringData, callback);
    }

    /**
     * The page index goes out as a string and is echoed back on success, so the view knows which
     * page arrived.
     */
    public void loadComments(String id, final int pageIndex) {

        ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents newComents) {
                mAnswerDetailView.loadCommentsSuccess(pageIndex, newComents);
            }

            @Override
            public void failure(String errors) {
                // The error text is dropped; the view only learns that loading failed.
                mAnswerDetailView.loadCommentsFail();
            }
        };
        httpProxy.httpGetNewsComments(id, pageIndex + "", callback);
    }
}
