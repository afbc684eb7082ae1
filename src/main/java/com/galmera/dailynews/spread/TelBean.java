/*
 * Wrapper whose data field is the plain array of phone entries.
 */
package com.galmera.dailynews.spread;

import java.util.List;

/**
 * 电话列表（全部、最热、最新、推荐），data 为号码数组
 */
public class TelBean {
    private List<Person> data;

    public List<Person> getData() {
        return data;
    }
}
