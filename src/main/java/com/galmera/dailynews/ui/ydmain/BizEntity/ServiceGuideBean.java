/*
 * Groups a category's services into two lists, both created empty and returned directly. Inside
 * this class the name ServiceEntity means the nested subclass, so both lists hold the extended
 * type with its background image and fallback colour.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.util.ArrayList;

/**
 * 服务分类下的服务：mService1 办事指南，mService2 推荐服务
 */
public class ServiceGuideBean {

    private ArrayList<ServiceEntity> mService1 = new ArrayList<>();

    private ArrayList<ServiceEntity> mService2 = new ArrayList<>();

    public ArrayList<ServiceEntity> getmService1() {
        return mService1;
    }

    public ArrayList<ServiceEntity> getmService2() {
        return mService2;
    }

    public static class ServiceEntity extends com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity {

        private String serviceImg;  //指南背景图

        /**
         * Prefix # before parsing, so ff8800 becomes #ff8800.
         */
        private String color;       //无背景图时的背景色，不带 #

        public String getServiceImg() {
            return serviceImg;
        }

        public String getColor() {
            return color;
        }
    }
}
