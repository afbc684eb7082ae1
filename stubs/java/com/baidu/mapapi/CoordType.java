package com.baidu.mapapi;

/** Stand-in for Baidu map SDK's CoordType (not served here): the coordinate system map and location data use. */
public enum CoordType {
    /**
     * Only BD09LL exists here; Baidu's own CoordType also has GCJ02.
     */
    BD09LL
}
