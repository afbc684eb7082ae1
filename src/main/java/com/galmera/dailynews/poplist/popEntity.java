/*
 * One item of the home page's top-right pop-up menu: a local icon resource id, a name, a remote
 * icon address and a link target, all fixed in the constructor.
 */
package com.galmera.dailynews.poplist;

/**
 * 首页右上角弹出菜单的一项
 */
public class popEntity {

    // 本地图标
    private int img;
    private String name;
    // 网络图标
    private String img_url;
    private String link_url;

    public popEntity(int img, String name, String img_url, String link_url) {
        this.img = img;
        this.name = name;
        this.img_url = img_url;
        this.link_url = link_url;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
