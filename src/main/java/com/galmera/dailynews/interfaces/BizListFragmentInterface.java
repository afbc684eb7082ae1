/*
 * Callback contract through which a list screen receives the results of its loads: tag lists,
 * follows, paged news, follow-feed news, question banners, small services and weather. Success
 * methods carry the parsed entity, and the news callbacks also carry a type or page count so the
 * receiver can tell which request answered.
 */
package com.galmera.dailynews.interfaces;

import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.question.entity.BannerEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.TagEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.WeatherBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;

import java.util.List;

public interface BizListFragmentInterface {
    void loadTagsListSuccess(TagEntity tagEntity);
    void loadFollowSuccess(List<Follow> data);
    void loadFollowFail();
    void loadNewsSuccess(int type,RootNew rootNew);
    void loadNewsFail(int type,String s);
    void loadFollowNewsSuccess(int pageCount,RootNew rootNew);
    void loadFollowNewsFail(int pageCount);
    void loadQuestionBannerSuccess(BannerEntity bannerEntity);
    void loadQuestionBannerFail(String s);
    void loadSmallServiceSuccess(SmallServiceEntity smallServiceEntity);
    void loadWeather(WeatherBean weatherBean);
}
