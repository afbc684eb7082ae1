/*
 * Holds the result of a city lookup: a status plus a list of entries. Each entry pairs a city
 * center id and a subsystem id with that subsystem's interface address. All fields are read-only
 * once parsed.
 */
package com.galmera.dailynews.entity;

import java.util.List;

/**
 * 按定位城市查到的城市版本（各子系统的接口地址）
 */
public class LocalityEntity {

    private int status;

    private List<Locality> data;

    public int getStatus() {
        return status;
    }

    public List<Locality> getData() {
        return data;
    }

    public static class Locality {

        private String centerId;        //城市中心 id

        private String systemId;        //子系统 id

        private String interfaceUrl;    //该子系统的接口地址

        public String getCenterId() {
            return centerId;
        }

        public String getSystemId() {
            return systemId;
        }

        public String getInterfaceUrl() {
            return interfaceUrl;
        }
    }
}
