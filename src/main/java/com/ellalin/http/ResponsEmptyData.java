/*
 * Adapter for calls whose body content is ignored. A readable body triggers success(), and String
 * errors reach failure(String).
 */
package com.ellalin.http;

public abstract class ResponsEmptyData extends HttpResponsData{
    @Override
    void correctResponsData(String msg) {
        success();
    }

    @Override
    void errorResponsData(String errorMsg) {
        failure(errorMsg);
    }

    @Override
    public void errorResponsDataTwo(int code, String errorMsg) {
        super.errorResponsDataTwo(code, errorMsg);
        failure(code, errorMsg);
    }

    public void failure(int code, String errorMsg) {
    }

    public abstract void success();
    public abstract void failure(String errorMsg);
}
