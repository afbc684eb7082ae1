/*
 * View contract for a news detail screen, through which a presenter returns the detail, paged
 * comments, ad info, an int focused value for the creator, recommended rows and recommended
 * smalls. Only the detail and comment loads have failure callbacks, and the detail success
 * callback flags whether the load was a refresh.
 */
package com.galmera.dailynews.interfaces;

import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.entity.RecommendSmallsBean;
import com.galmera.dailynews.search.AdBaseBean;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;

import java.util.ArrayList;

public interface INewDetailView {

    void loadDetailSuccess(boolean isRefresh, NewDetail newDetail);
    void loadDetailFail(String s);
    void loadCommentsSuccess(int pageCount, NewComents newComents);
    void loadCommentsFail();
    void getAdInfoSuccess(AdBaseBean bean);
    void loadCreaterSuccess(int focused);
    void findRecommendSuccess(ArrayList<Rows> data);
    void getRecommendSmallsSuccess(RecommendSmallsBean result);
}
