package android.ccb.llbt.ccbgovpaylibrary.utils;

/** Stand-in for the CCB gov-pay library's PayResultCallback (not served here): told the bill status the pay screen ends with. */
public interface PayResultCallback {

    void getSDKResult(String result);
}
