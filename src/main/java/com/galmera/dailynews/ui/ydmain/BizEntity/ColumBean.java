/*
 * One configured banner slide or button with an image, a label and a jump target. paramData is an
 * untyped Object, so readers check its runtime type before use, and serializing an instance fails
 * if paramData holds an object that is not Serializable.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.io.Serializable;

/**
 * 栏目配置的按钮：轮播图、信息按钮、服务按钮
 */
public class ColumBean implements Serializable {

    private String id;

    private String btnName;

    private String imgUrl;

    private String type;        //app 应用内跳转，否则打开 target 网址

    private String target;      //content_detail / tag_page / column_page / topic_info 或网址

    private Object paramData;   //跳转参数，按 target 解析

    private String remarks;

    public String getId() {
        return id;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public Object getParamData() {
        return paramData;
    }

    public String getRemarks() {
        return remarks;
    }
}
