package com.ccb.ccbnetpay.message;

import java.util.Map;

/** Stand-in for the CCB pay SDK's CcbPayResultListener (not served here): told whether a payment went through. */
public interface CcbPayResultListener {

    void onSuccess(Map<String, String> result);

    void onFailed(String msg);
}
