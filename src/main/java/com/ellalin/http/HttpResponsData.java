/*
 * Reads a 200 body as a string and passes it to correctResponsData. A read error calls the (int,
 * String) error hook, and onFail calls both error hooks. Subclasses override the optional hooks as
 * they need.
 */
package com.ellalin.http;

import com.ellalin.BaseUtils.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public abstract class HttpResponsData extends HttpResponsCallback<ResponseBody> {


    @Override
    void onSuccess(ResponseBody body) {
        String responsData;
        try {
            // string() reads the whole body and closes it, so the body can be read only once.
            responsData = body.string();
            Logger.d("HttpResponsData","| jsonString ->"+responsData+";");
            correctResponsData(responsData);
        } catch (IOException e) {
            e.printStackTrace();
            errorResponsData(0, e.getMessage() == null ? "" : e.getMessage());
        }
    }

    @Override
    void onHeaderSuccess(Headers t) {
    }

    @Override
    public void onFail() {
        // Calls both error overloads with an empty message: first the int one with code 0, then
        // the abstract String one.
        errorResponsData(0, "");
        errorResponsData("");
    }

    abstract void correctResponsData(String msg);

    public void headersResponsData(String msg) {}

    abstract void errorResponsData(String errorMsg);

    public void errorResponsData(int code, String msg) {}

    public void errorResponsDataTwo(int code, String string) {}

}
