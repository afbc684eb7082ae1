/*
 * Turns Retrofit's two outcomes into three hooks. An HTTP 200 calls onSuccess and then
 * onHeaderSuccess, while any other code, a null response or a transport failure calls onFail.
 */
package com.ellalin.http;

import com.ellalin.BaseUtils.CacheManager;
import com.galmera.dailynews.util.DebugUtils;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpResponsCallback<T> implements Callback<T> {
    
    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if (response== null) {
            onFail();
        } else if (response.code() == 200) {
            onSuccess(response.body());
            onHeaderSuccess(response.headers());
        } else {
            onFail();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // In debug builds a failed call clears ##dns, so later URLs skip the ##dns rewrite in
        // HttpRequest.changeServiceIp.
        if (DebugUtils.isApkInDebug()){
            CacheManager.getInstance().saveNewByPageFlag("##dns","");
        }
        onFail();
    }
    
    /**
     * These hooks are package-private, so only classes in com.ellalin.http can implement them.
     */
    abstract void onSuccess(T response);

    abstract void onHeaderSuccess(Headers t);
    abstract void onFail();

}
