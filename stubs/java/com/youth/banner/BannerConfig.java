package com.youth.banner;

/** Stand-in for the Banner library (not served here): banner styles and indicator positions. */
public class BannerConfig {

    /** Styles (Banner.setBannerStyle). */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    /** Indicator positions (Banner.setIndicatorGravity). */
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
