package com.youth.banner.listener;

/** Stand-in for the Banner library (not served here): told which page of a banner was clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
