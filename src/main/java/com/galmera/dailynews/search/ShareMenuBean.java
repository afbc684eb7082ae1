/*
 * One server-configured entry of the share dialog: id, label, icon, a type code and a position
 * code, all read through getters.
 */
package com.galmera.dailynews.search;

/**
 * 分享框里的一个菜单（服务端配置）
 */
public class ShareMenuBean {

    private String id;

    private String name;

    private String icon;

    private int type;

    private int position;   //2 分享框里的服务栏

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
