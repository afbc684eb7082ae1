/*
 * Passes the raw response text to success on a correct response and the error text to failure,
 * with no parsing in either case.
 */
package com.ellalin.http;

/**
 * 返回原始字符串的回调：成功时把响应体原样交给 success
 */
public abstract class ResponsStringData extends HttpResponsData {

    @Override
    void correctResponsData(String msg) {
        success(msg);
    }

    @Override
    void errorResponsData(String errorMsg) {
        failure(errorMsg);
    }

    public abstract void success(String jsonData);

    public abstract void failure(String errorMsg);
}
