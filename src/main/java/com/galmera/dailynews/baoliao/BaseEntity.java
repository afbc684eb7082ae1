/*
 * Wraps a response as an int status plus a DetailEntity payload under data.
 */
package com.galmera.dailynews.baoliao;

/**
 * 爆料详情接口返回：{"status":200,"data":{...}}
 */
public class BaseEntity {

    private int status;
    private DetailEntity data;

    public int getStatus() {
        return status;
    }

    public DetailEntity getData() {
        return data;
    }
}
