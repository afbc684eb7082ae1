/*
 * Holds a shared string constant whose value is "app_state".
 */
package com.galmera.dailynews.util;

public class AppConstants {
    public static final String APP_STATE ="app_state";
}
