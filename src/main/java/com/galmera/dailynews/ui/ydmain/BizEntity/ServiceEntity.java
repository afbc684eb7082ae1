/*
 * One service entry with its id, name, icon, type, URLs, category title and last-used time, all
 * strings with getters and setters. itemType is mutable, so the same class can stand for different
 * row kinds in multi-type lists. Instances are Serializable as a whole.
 * ServiceGuideBean.ServiceEntity extends this class with a background image and a colour.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;

/**
 * 便民服务（应用）
 */
public class ServiceEntity implements HomeMultiItemEntity, Serializable {

    private String serviceId;

    private String serviceName;

    private String serviceIcon;

    private String serviceType;

    private String serviceUrl;

    private String payUrl;      //支付页面的 referer

    private String title;       //分类标题

    /**
     * Because the pattern is fixed-width with the largest unit first, sorting these strings gives
     * time order; for example, 2023-01-05 09:00:00 sorts before 2023-01-12 08:00:00.
     */
    private String date;        //最近使用时间 yyyy-MM-dd HH:mm:ss

    /**
     * Stays 0 until setItemType is called.
     */
    private int itemType;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
