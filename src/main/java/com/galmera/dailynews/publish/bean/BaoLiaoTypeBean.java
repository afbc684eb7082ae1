/*
 * One tip-off category, with its id and display name, readable only through getters.
 */
package com.galmera.dailynews.publish.bean;

/**
 * 爆料类型
 */
public class BaoLiaoTypeBean {

    private String id;
    private String koTypeName;

    public String getId() {
        return id;
    }

    public String getKoTypeName() {
        return koTypeName;
    }
}
