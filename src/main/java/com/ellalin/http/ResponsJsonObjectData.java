/*
 * Turns raw HTTP response text into a typed result: a successful body is parsed with Gson into the
 * subclass's type argument and passed to success, while parse failures and error responses go to
 * failure.
 */
package com.ellalin.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

public abstract class ResponsJsonObjectData<T> extends HttpResponsData {

    /**
     * 得到 {@link Class} 对象
     */
    public Class<T> getTClass() {
        // The type comes from the generic superclass, so the runtime class must directly extend
        // this with a concrete argument, e.g. extends ResponsJsonObjectData<User>; otherwise this
        // cast throws.
        Class<T> tClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return tClass;
    }

    @Override
    void correctResponsData(String data) {
        Gson gson = new Gson();
        try {
            T t = gson.fromJson(data, getTClass());
            success(t);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure becomes a failure call instead of an exception, so callers never get
            // a partly built object.
            failure("服务器错误:解析失败");
        }
    }

    @Override
    void errorResponsData(String e) {
        failure("服务器错误");
    }

    @Override
    public void errorResponsDataTwo(int resultCode, String msg) {
        super.errorResponsDataTwo(resultCode,msg);
        failure(resultCode, msg);
    }

    public abstract void failure(String e);

    public abstract void success(T t);

    public void failure(int resultCode, String msg) {
    }

}
