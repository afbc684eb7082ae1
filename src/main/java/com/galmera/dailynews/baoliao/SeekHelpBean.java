/*
 * Holds one page of help records in rows, with total as the overall count returned by the list
 * request.
 */
package com.galmera.dailynews.baoliao;

import java.util.List;

/**
 * 求助列表接口的 data：总数与当前页
 */
public class SeekHelpBean {

    private int total;
    private List<SeekHelpRows> rows;

    public int getTotal() {
        return total;
    }

    public List<SeekHelpRows> getRows() {
        return rows;
    }
}
