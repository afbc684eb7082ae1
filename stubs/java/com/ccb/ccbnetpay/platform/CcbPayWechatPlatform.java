package com.ccb.ccbnetpay.platform;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the CCB pay SDK's CcbPayWechatPlatform (not served here): payment through WeChat Pay, answered as
 * Platform says; WeChat's answer is a result, with ERRMSG when the order was not paid.
 */
public class CcbPayWechatPlatform extends Platform {

    private CcbPayWechatPlatform(Builder builder) {
        super(builder);
    }

    @Override
    protected void notPaid(CcbPayResultListener listener, String msg) {
        Map<String, String> result = new HashMap<>();
        result.put("ERRMSG", msg);
        listener.onSuccess(result);
    }

    public static class Builder extends Platform.Builder<Builder> {

        @Override
        public Platform build() {
            return new CcbPayWechatPlatform(this);
        }
    }
}
