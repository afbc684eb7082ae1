/*
 * Declares the Retrofit interface for the app's HTTP calls. Retrofit generates the implementation,
 * turning each method's annotations into a request. Each method returns a Call that has not run
 * yet, so the caller must execute or enqueue it, read the raw ResponseBody, and close it. Parsing
 * is left to callers. Requests go to the Retrofit instance's base URL unless a method takes @Url
 * or has an absolute URL in its annotation.
 */
package com.ellalin.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @POST
    Call<ResponseBody> httpRequest(@Url String url, @Body RequestBody body);

    @Deprecated
    @POST
    Call<ResponseBody> httpRequest(@Url String url, @Query("data") String data, @Query("timestamp") String timestamp,
                                   @Query("nonceStr") String nonceStr, @Query("product") String product, @Query("signature") String signature);
    /**
     * Takes the same query fields as the overload above, plus a body. Java picks the overload from
     * the argument list, so passing a body selects this one.
     */
    @Deprecated
    @POST
    Call<ResponseBody> httpRequest(@Url String url,@Query("data") String data,
                                   @Query("timestamp") String timestamp,
                                   @Query("nonceStr") String nonceStr,
                                   @Query("product") String product,
                                   @Query("signature") String signature,
                                   @Body RequestBody body);
    /**
     * Retrofit URL-encodes the id into the path. The leading slash resolves against the host root,
     * so any path segment in the base URL is dropped.
     */
    @GET("/a/activityApi/get/{id}")
    Call<ResponseBody> httpGetActyNews(@Path("id") String id,
                                       @Query("user") String user,
                                       @Query("userName") String userName,
                                       @Query("userId") String userId,
                                       @Query("test") String test);

    /**
     * Retrofit sends the boolean removeVideoTag as the text "true" or "false".
     */
    @GET("/a/contentApi/getBy/{id}")
    Call<ResponseBody> httpGetNews(@Path("id") String id,
                                   @Query("user") String user,
                                   @Query("deviceType") String deviceType,
                                   @Query("test") String test,
                                   @Query("removeVideoTag") boolean removeVideoTag);

    /**
     * Hits the same endpoint as httpGetNews but sends token instead of removeVideoTag. A null
     * masterorNull leaves token out of the query string.
     */
    @GET("/a/contentApi/getBy/{id}")
    Call<ResponseBody> httpgetContentById(@Path("id") String id,
                                   @Query("user") String userorSlave,
                                   @Query("deviceType") String deviceType,
                                   @Query("token") String masterorNull,
                                   @Query("test") String test);

    @GET("/a/contentApi/getAnwserBy/{id}")
    Call<ResponseBody> httpGetAnwser(@Path("id") String id,
                                     @Query("user") String user,
                                     @Query("offset") String offset,
                                     @Query("deviceType") String deviceType,
                                     @Query("test") String test);

    @GET("/a/Comuln/sortListByUser")
    Call<ResponseBody> httpGetColums(@Query("type") String type,
                                     @Query("deviceType") String deviceType,
                                     @Query("userId") String userId,
                                     @Query("test") String test);

    @GET("/a/contentApi/dislike/list")
    Call<ResponseBody> httpGetDislikes(@Query("test") String test);


    /**
     * Has no pageSize, so the server's default page size applies. The six-argument overload below
     * adds it.
     */
    @GET("/a/contentApi/comment/{contentId}")
    Call<ResponseBody> httpGetNewsComments(@Path("contentId") String contentId,
                                           @Query("user") String user,
                                           @Query("userId") String userId,
                                           @Query("page") String page,
                                           @Query("test") String test);

    @GET("/a/activityApi/column")
    Call<ResponseBody> httpGetHuodongColums(@Query("userId") String userId,
                                            @Query("test") String test);
    /**
     * Shares the path of the overload above. Both page and pageSize are strings, so callers format
     * numbers themselves, for example "2" and "20".
     */
    @GET("/a/contentApi/comment/{contentId}")
    Call<ResponseBody> httpGetNewsComments(@Path("contentId") String contentId,
                                               @Query("user") String user,
                                               @Query("userId") String userId,
                                               @Query("page") String page,
                                               @Query("pageSize") String pageSize,
                                               @Query("test") String test);

    @GET("/a/contentApi/comment/reply")
    Call<ResponseBody> httpGetCommentReply(
            @Query("topId") String topId,
            @Query("user") String user);
    /**
     * The Java parameter use is sent under the query name userId.
     */
    @GET("/a/content/cancelPublishFromApp")
    Call<ResponseBody> httpGetCancelPublish(
            @Query("id") String id,
            @Query("userId") String use,
            @Query("columnId") String columnId
            );

    /**
     * An absolute URL in the annotation makes Retrofit ignore the base URL entirely for this call.
     */
    @GET("http://10.143.132.242:8060/task/getTaskList")
    Call<ResponseBody> httpGetTaskList(
            @Query("userId") String user);
    @GET("http://10.143.132.242:8060/task/getTaskDetail")
    Call<ResponseBody> httpGetTaskDetail(
            @Query("userId") String userId,
            @Query("id") String id,
            @Query("test") String test
        );


    //---live_---
    @GET("http://10.143.132.242:8060/a/live/findLiveCommentList")
    Call<ResponseBody> findLiveCommentList(@Query("coreLiveId") String coreLiveId);
    /**
     * Without a leading slash, this path resolves relative to the base URL's path, unlike the
     * rooted paths above.
     */
    @GET("a/live/get")
    Call<ResponseBody> getLivingInfo(@Query("id") String id);


}
