/*
 * Single callback that hands back a raw response as an unparsed string.
 */
package com.galmera.dailynews.interfaces;

public interface HttpBackInterface {
    void getResponsStringData(String respone);
}
