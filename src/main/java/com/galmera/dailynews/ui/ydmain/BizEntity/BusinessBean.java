/*
 * Read-only record of a bookable business type, except that its name can be replaced through
 * setB_name; b_url is kept as given.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

/**
 * 预约的业务类型（也用作下拉框的一项）
 */
public class BusinessBean {

    private String id;

    private String b_name;      //业务名称

    private String b_url;       //不为空时是右上角的查询入口

    public String getId() {
        return id;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getB_url() {
        return b_url;
    }
}
