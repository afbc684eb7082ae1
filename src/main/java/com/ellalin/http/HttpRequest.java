/*
 * Builds and sends asynchronous HTTP calls through one static Retrofit instance. HttpInit must
 * create that instance before any request method runs, because each request method takes its
 * ApiService from it. The generic senders first pass the URL through changeServiceIp, except the
 * version-check URL in the form variant. changeServiceIp swaps known hard-coded host prefixes for
 * base addresses cached in CacheManager. The senders then build a form, JSON or multipart body and
 * enqueue it with the caller's callback. The fixed-endpoint helpers skip that rewriting and hand
 * their arguments straight to ApiService, several adding constant "1" values.
 */
package com.ellalin.http;

import android.util.Log;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.ToastUtil;
import com.galmera.dailynews.util.StringUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRequest{
    private static final String TAG = "HttpRequest";
    /**
     * Assigned only in HttpInit, and null until then. Calling HttpInit again replaces it, so calls
     * created afterwards use the new client and base URL.
     */
    private static Retrofit retrofit;
    /**
     * Passed to UserAgentInterceptor in both client builds of HttpInit.
     */
    private  static final String USER_AGENT_HEADER = "okhttp/3.8.0";

    /**
     * Returns "1" when the cached localityCenterId is empty by StringUtils.isEmpty. Otherwise it
     * reads the cache a second time and returns that value.
     */
    public static String getCenterId() {
        String centerId;
        if (StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("localityCenterId"))) {
            centerId = "1";
        } else {
            centerId = CacheManager.getInstance().readNewByPageFlag("localityCenterId");
        }
        return centerId;
    }

    /**
     * Sends jsonObject as an application/json body. Unlike the form overloads, it adds no test
     * parameter.
     */
    public void httpRequest11(String url, String jsonObject, HttpResponsData httpResponsData) {
        encryptData11(url, jsonObject, httpResponsData);
    }

    /**
     * Writes test=1 into the caller's own map before sending, so params must be mutable and still
     * holds that entry afterwards. A null map throws here, outside any try block.
     */
    public void httpRequest(String url, HashMap<String, String> params, HttpResponsData httpResponsData) {
        params.put("test", "1");
        encryptData(url, params, httpResponsData);
    }

    /**
     * Applies the same test=1 insertion, then sends a multipart body whose single file goes under
     * the part name image.
     */
    public void httpRequest(String url, HashMap<String, String> params, File file, HttpResponsData httpResponsData) {
        params.put("test", "1");
        encryptData(url, params, file, httpResponsData);
    }


    /**
     * Passes the map through without adding test=1. This HashMap overload is chosen over the Map
     * one whenever the argument's static type is HashMap.
     */
    public void httpRequestWithProgress(String url, String fileParaName, HashMap<String, String> params, HashMap<String, File> filesParams, CountingRequestBody.ProgressListener httpResponsData1, HttpResponsData httpResponsData) {
        encryptDataWithProgress(url, fileParaName, params, filesParams, httpResponsData1, httpResponsData);
    }
    /**
     * The Map-typed twin of the overload above, picked when the caller's variable is declared as
     * Map.
     */
    public void httpRequestWithProgress(String url, String fileParaName, HashMap<String, String> params, Map<String, File> filesParams, CountingRequestBody.ProgressListener httpResponsData1, HttpResponsData httpResponsData) {
        encryptDataWithProgress(url, fileParaName, params, filesParams, httpResponsData1, httpResponsData);
    }

    /**
     * Adds test=1, then sends each file as another part under the repeated name files.
     */
    public void httpRequest(String url, HashMap<String, String> params, HashMap<String, File> filesParams, HttpResponsData httpResponsData) {
        params.put("test", "1");
        encryptData(url, params, filesParams, httpResponsData);
    }

    //获取新闻
    public void httpGetNews(String url, String channelId, boolean mediaType, HttpResponsData httpResponsData) {
        // retrofit.create builds a new ApiService proxy on each call. The request runs
        // asynchronously, and its outcome reaches httpResponsData through enqueue rather than a
        // return value. url is handed over as given, without changeServiceIp.
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.httpGetNews(url, channelId, "1", "1", mediaType);
        call.enqueue(httpResponsData);
    }

    //获取问答
    public void httpGetAnwser(String url, String type, String pageNum, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.httpGetAnwser(url, type, pageNum, "1", "1");
        call.enqueue(httpResponsData);
    }

    //活动须知
    public void httpGetActyNews(String url, String id, String userKey, String userId, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.httpGetActyNews(url, id, userKey, userId, "1");
        call.enqueue(httpResponsData);
    }
    //获取栏目
    public void httpGetColums(String userId, String tag, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        // ApiService receives tag first, ahead of the constant and userId, so the argument order
        // here differs from this method's own parameter order.
        Call<ResponseBody> call = apiService.httpGetColums(tag, "1", userId, "1");
        call.enqueue(httpResponsData);
    }


    //首页不感兴趣
    public void httpGetDislikes( HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.httpGetDislikes("1");
        call.enqueue(httpResponsData);
    }

    //详情退稿
    public void httpGetCancelPublish( String contentId, String notPassReason, String notPassTitle, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        // Unlike most helpers here, this one appends no constant "1" argument.
        Call<ResponseBody> call = apiService.httpGetCancelPublish(contentId, notPassReason, notPassTitle);
        call.enqueue(httpResponsData);
    }
    //获取评论
    public void httpGetNewsComments(String url, String newsId, String userName, String type, String pageNum, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.httpGetNewsComments(newsId, userName, type, pageNum, "1");
        call.enqueue(httpResponsData);
    }
    //获取评论
    public void httpGetNewsComments(String url, String newsId, String userName, String type, String pageNum, String pageSize, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        // Same as the overload above, but it forwards an explicit pageSize in front of the
        // constant.
        Call<ResponseBody> call = apiService.httpGetNewsComments(newsId, userName, type, pageNum, pageSize, "1");
        call.enqueue(httpResponsData);
    }



    //获取任务列表
    public void getTaskList(String userId, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.httpGetTaskList(userId);
        call.enqueue(httpResponsData);
    }
    //根据Id获取新闻详情
    public void httpgetContentById( String currentUserId, String dataType, String type, String id, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        // id moves to the front when calling ApiService, ahead of currentUserId, dataType and
        // type.
        Call<ResponseBody> call = apiService.httpgetContentById(id, currentUserId, dataType, type, "1");
        call.enqueue(httpResponsData);
    }

    //获取任务详情
    public void getTaskDetail(String userId, String taskId, HttpResponsData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.httpGetTaskDetail(userId, taskId, "1");
        call.enqueue(httpResponsData);
    }

    //直播间评论
    public void findLiveCommentList(String url, String newsId, ResponsStringData httpResponsData) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.findLiveCommentList(newsId);
        call.enqueue(httpResponsData);
    }

    //http请求初始化
    public static void HttpInit() {
        OkHttpClient.Builder okhttregister = new OkHttpClient.Builder();
        okhttregister.connectTimeout(10, TimeUnit.SECONDS);//连接超时
        okhttregister.readTimeout(20, TimeUnit.SECONDS);//读取超时
        okhttregister.writeTimeout(20, TimeUnit.SECONDS);//写入超时
        // OkHttp will not silently retry a failed connection, so a connect failure or a timeout
        // reaches the callback's onFailure once.
        okhttregister.retryOnConnectionFailure(false);

        // Sends OkHttp's log lines to the app Logger under the Http tag.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d("Http", "Http Request = \n"+message);
            }
        });
        // BASIC logs only the request and response lines, without headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);


        // Both branches build the same client from the same builder and differ only in baseUrl. An
        // empty cached systemId_4 selects the fixed default.
        if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("systemId_4"))) {
            retrofit = new Retrofit.Builder()
                    .client(okhttregister.addNetworkInterceptor(logging).addInterceptor(new UserAgentInterceptor(USER_AGENT_HEADER)).build())
                    .baseUrl(CacheManager.getInstance().readNewByPageFlag("systemId_4"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } else {
            retrofit = new Retrofit.Builder()
                    .client(okhttregister.addNetworkInterceptor(logging).addInterceptor(new UserAgentInterceptor(USER_AGENT_HEADER)).build())
                    .baseUrl("http://api.example:8360")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }

    private static void setupCertificate(OkHttpClient.Builder newBuilder) {
    }

    /**
     * 运营系统地址拦截
     */
    private String changeServiceIp(String url) {
        String localityUrl = "";
        // localitySystemId works only as a switch. Its comma-split entries are counted but never
        // compared with the URL.
        if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("localitySystemId"))) {
            String[] localitySystemIds = CacheManager.getInstance().readNewByPageFlag("localitySystemId").split(",");
            Log.e("localitySystemIds", CacheManager.getInstance().readNewByPageFlag("localitySystemId"));
            Log.e("url**url", url);
            if (localitySystemIds.length > 0) {
                if (url.contains("http://203.0.113.10:8071")) {
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_1");
                    String[] urls = url.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                } else if (url.contains("http://share.example/fushun/hotnews/activity/code/creatTemplate.html?userId=")) {
                    // Share links keep segments from index 5 on, which drops the host and the next
                    // two path segments. HttpUrl.getShareUrl() is inserted right after the cached
                    // base.
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_2") + HttpUrl.getShareUrl();
                    String[] urls = url.split("/");
                    if (urls.length > 5) {
                        for (int i = 5; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                } else if (url.contains("http://api.example:8064")) {
                    // Same host-swap pattern as the first branch, using systemId_3. The
                    // systemId_6, systemId_7 and systemId_9 branches below work the same way.
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_3");
                    String[] urls = url.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                } else if (url.contains("http://api.example:8360")) {
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_4");
                    String[] urls = url.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                    if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("##dns"))) {
                        if (localityUrl.split(":").length > 2) {
                            localityUrl = CacheManager.getInstance().readNewByPageFlag("##dns") + localityUrl.split(":")[2];
                        }
                    }
                } else if (url.contains("http://share.example/fushun/hotnews")) {
                    // General share-host links get systemId_5 plus the share path and keep their
                    // segments from index 5 on.
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_5") + HttpUrl.getShareUrl();
                    String[] urls = url.split("/");
                    if (urls.length > 5) {
                        for (int i = 5; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                } else if (url.contains("http://api.example:8075")) {
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_6");
                    String[] urls = url.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                } else if (url.contains("http://api.example:9100")) {
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_7");
                    String[] urls = url.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                } else if (url.contains("http://share.example/fushun/hotnews/code/shareBusinessCard.html?id=")) {
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_8") + HttpUrl.getShareUrl();
                    String[] urls = url.split("/");
                    if (urls.length > 5) {
                        for (int i = 5; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                } else if (url.contains("http://portal.example")) {
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("systemId_9");
                    String[] urls = url.split("/");
                    if (urls.length > 3) {
                        for (int i = 3; i < urls.length; i++) {
                            localityUrl = localityUrl + "/" + urls[i];
                        }
                    }
                } else if (url.contains(HttpUrl.ADDRESS_URL)) {
                    localityUrl = url;
                } else if (url.contains(HttpUrl.URL_CITY_CHANGE)) {
                    localityUrl = url;
                }
                // Reached when no prefix matched or the cached base was empty. In both cases the
                // original URL is returned.
                if (StringUtils.isEmpty(localityUrl)) {
                    localityUrl = url;
                }
            } else {
                localityUrl = url;
            }
        } else {
            // Without localitySystemId no host mapping happens. Only the ##dns port-and-path
            // rewrite shown above can still apply, to any URL with at least two colons.
            localityUrl = url;
            if (!StringUtils.isEmpty(CacheManager.getInstance().readNewByPageFlag("##dns"))) {
                if (localityUrl.split(":").length > 2) {
                    localityUrl = CacheManager.getInstance().readNewByPageFlag("##dns") + localityUrl.split(":")[2];
                }
            }
        }
        Log.e("localityUrl", localityUrl);
        return localityUrl;
    }

    /**
     * Builds a URL-encoded form from params and enqueues it through ApiService.httpRequest.
     */
    private void encryptData(String url, HashMap<String, String> params, HttpResponsData httpResponsData) {
        try {
            // The version-check endpoint is matched by substring and bypasses changeServiceIp, so
            // it always goes to its hard-coded host.
            if (!url.contains("http://api.example:8360/a/versionApi/checkVersion")) {
                url = changeServiceIp(url);
            }
            Log.e("urlurlurlurl", url);
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null value are left out of the form instead of being sent.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                    Logger.i(TAG, entry.getKey() + " = " + entry.getValue());
                }
            }
            RequestBody formBody = builder.build();

            ApiService apiService = retrofit.create(ApiService.class);

            Call<ResponseBody> call = apiService.httpRequest(url, formBody);

            // enqueue returns at once. The response or network error is delivered to
            // httpResponsData later.
            call.enqueue(httpResponsData);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException)//判断超时异常
            {
                ToastUtil.show("连接服务器超时");
            }

        }
    }

    private void encryptData11(String url, String jsonObject, HttpResponsData httpResponsData) {
        try {

            url = changeServiceIp(url);
            Log.e("urlurlurlurl", url);
            // jsonObject is sent verbatim with content type application/json; nothing here parses
            // or checks it.
            RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), jsonObject);
            ApiService apiService = retrofit.create(ApiService.class);

            Call<ResponseBody> call = apiService.httpRequest(url, formBody);

            call.enqueue(httpResponsData);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException)//判断超时异常
            {
                ToastUtil.show("连接服务器超时");
            }

        }
    }



    private void encryptData(String url, HashMap<String, String> params, File file, HttpResponsData httpResponsData) {
        try {
            url = changeServiceIp(url);
            Log.e("urlurlurlurl", url);
            ApiService apiService = retrofit.create(ApiService.class);

            MultipartBody.Builder builder = new MultipartBody.Builder();

            //设置类型
            builder.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // The file part is always named image, and the file's own name is used as the
            // filename.
            builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

            RequestBody requestBody = builder.build();
            Call<ResponseBody> call = apiService.httpRequest(url, requestBody);

            call.enqueue(httpResponsData);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Public multipart sender that uses each map key as the part name of its file, so several
     * files can go under different names. It adds no test=1.
     */
    public void encryptDataRealName(String url, HashMap<String, String> params, HashMap<String, File> filesParams, HttpResponsData httpResponsData) {
        try {
            url = changeServiceIp(url);
            Log.e("urlurlurlurl", url);

            ApiService apiService = retrofit.create(ApiService.class);

            MultipartBody.Builder builder = new MultipartBody.Builder();

            //设置类型
            builder.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }

            for (Map.Entry<String, File> entry : filesParams.entrySet()) {
                String parmName = entry.getKey();
                File file=entry.getValue();
                builder.addFormDataPart(parmName, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();
            }
            RequestBody requestBody = builder.build();
            Call<ResponseBody> call = apiService.httpRequest(url, requestBody);
            call.enqueue(httpResponsData);
        } catch (Exception e) {


        }
    }

    /**
     * Every file shares the part name fileParaName, and the body is wrapped in CountingRequestBody
     * together with httpResponsData1 for upload progress. filesParams may be null, which gives a
     * fields-only body. An exception while building calls httpResponsData.onFail() instead of
     * enqueueing.
     */
    private void encryptDataWithProgress(String url, String fileParaName, HashMap<String, String> params, HashMap<String, File> filesParams, CountingRequestBody.ProgressListener httpResponsData1, HttpResponsData httpResponsData) {
        try {
            url = changeServiceIp(url);
            Log.e("urlurlurlurl", url);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            //设置类型
            builder.setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            if (null != filesParams) {
                for (Map.Entry<String, File> entry : filesParams.entrySet()) {
                    File file = entry.getValue();
                    builder.addFormDataPart(fileParaName, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();
                }
            }
            RequestBody requestBody = builder.build();
            CountingRequestBody body = new CountingRequestBody(requestBody, httpResponsData1);
            ApiService apiService = retrofit.create(ApiService.class);
            Call<ResponseBody> call = apiService.httpRequest(url, body);
            call.enqueue(httpResponsData);
        } catch (Exception e) {
            httpResponsData.onFail();
        }
    }
    /**
     * A Map-typed copy of the method above with identical steps, so a change to one should be made
     * to both.
     */
    private void encryptDataWithProgress(String url, String fileParaName, HashMap<String, String> params, Map<String, File> filesParams, CountingRequestBody.ProgressListener httpResponsData1, HttpResponsData httpResponsData) {
        try {
            url = changeServiceIp(url);
            Log.e("urlurlurlurl", url);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            //设置类型
            builder.setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            if (null != filesParams) {
                for (Map.Entry<String, File> entry : filesParams.entrySet()) {
                    File file = entry.getValue();
                    builder.addFormDataPart(fileParaName, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();
                }
            }
            RequestBody requestBody = builder.build();
            CountingRequestBody body = new CountingRequestBody(requestBody, httpResponsData1);
            ApiService apiService = retrofit.create(ApiService.class);
            Call<ResponseBody> call = apiService.httpRequest(url, body);
            call.enqueue(httpResponsData);
        } catch (Exception e) {
            httpResponsData.onFail();
        }
    }



    /**
     * Multipart sender behind the public httpRequest file overload. filesParams may be null, which
     * sends only the fields.
     */
    private void encryptData(String url, HashMap<String, String> params, HashMap<String, File> filesParams, HttpResponsData httpResponsData) {
        Log.i("deg", "encryptData");
        try {
            url = changeServiceIp(url);
            Log.e("urlurlurlurl", url);

            ApiService apiService = retrofit.create(ApiService.class);

            MultipartBody.Builder builder = new MultipartBody.Builder();

            //设置类型
            builder.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            if (null != filesParams) {
                for (Map.Entry<String, File> entry : filesParams.entrySet()) {
                    String parmName = entry.getKey();
                    File file = entry.getValue();
                    // Each file becomes another part named files, carrying its own file name
                    // whatever its map key is.
                    builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();
                }
            }
            RequestBody requestBody = builder.build();
            Call<ResponseBody> call = apiService.httpRequest(url, requestBody);
            call.enqueue(httpResponsData);
        } catch (Exception e) {
            Log.i("deg", "catch (Exception e)");
        }

    }
    /**
     * Sends one file as the part named file, with fileType as that part's filename. It goes
     * straight to a fixed address, without changeServiceIp and without form fields.
     */
    public void uploadFile(String fileType, File file, ResponsStringData httpResponsData) {
        try{

            ApiService apiService = retrofit.create(ApiService.class);

            MultipartBody.Builder builder = new MultipartBody.Builder();

            //设置类型
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("file", fileType, RequestBody.create(MediaType.parse("multipart/form-data"), file));

            RequestBody requestBody = builder.build();
            Call<ResponseBody> call = apiService.httpRequest("http://10.143.132.242:8064/mediaAssets/uploadFile",requestBody);
            call.enqueue(httpResponsData);
        }catch (Exception e){

        }

    }
    /**
     * Enqueues the activity-column query with userId and a constant "1". The result goes to
     * responsStringData.
     */
    public void httpGetHuodong(String userId, String id, ResponsStringData responsStringData){
        try{
            ApiService apiService = retrofit.create(ApiService.class);
            Call<ResponseBody> call = apiService.httpGetHuodongColums(userId, "1");
            call.enqueue(responsStringData);

        }catch (Exception e){

        }
    }
    /**
     * Enqueues the reply lookup for currReplyId and userId, with the result going to
     * responsStringData.
     */
    public void httpGetCommentReply(String currReplyId,String userId,ResponsStringData responsStringData){
        try{
            ApiService apiService = retrofit.create(ApiService.class);
            Call<ResponseBody> call = apiService.httpGetCommentReply(currReplyId,userId);
            call.enqueue(responsStringData);

        }catch (Exception e){

        }
    }
}
