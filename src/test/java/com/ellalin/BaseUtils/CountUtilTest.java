package com.ellalin.BaseUtils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The feed shows counts as they are below ten thousand and in 万 from there on. */
public class CountUtilTest {

    @Test
    public void judgeKeepsSmallCountsAndShowsLargeOnesInWan() {
        assertEquals("9999", CountUtil.judge(9999));
        assertEquals("1.00万", CountUtil.judge(10000));
        assertEquals("1.23万", CountUtil.judge(12345));
    }
}
