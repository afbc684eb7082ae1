/*
 * Holds the name of one category, which TopTypeAdapter shows as a label.
 */
package com.galmera.dailynews.anwser;

/**
 * 个人回答列表顶部的分类
 */
public class TopTypeEntity {

    private String serviceName;//分类名称

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
