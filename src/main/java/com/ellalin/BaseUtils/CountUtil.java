/*
 * Turns a count into display text: plain digits below 10000, otherwise the count in units of ten
 * thousand with two decimals and the 万 suffix.
 */
package com.ellalin.BaseUtils;

import java.text.DecimalFormat;

public class CountUtil {

    public static DecimalFormat myformat = new DecimalFormat("0.00");//格式化小数

    public static String judge(int count){
        String resolt = "";
        if(count<10000){
            resolt=""+count;
        }else {
            // Float division keeps the fraction, so 123456 becomes 12.3456, which the two-decimal
            // pattern renders as 12.35.
            String str=myformat.format(count/10000f);
            resolt=str+"万";
        }
        return resolt;
    }
}
