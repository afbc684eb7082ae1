package com.ccb.ccbnetpay.platform;

/** Stand-in for the CCB pay SDK's CcbPayWechatPlatform (not served here): payment through WeChat Pay, answered as Platform says. */
public class CcbPayWechatPlatform extends Platform {

    private CcbPayWechatPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {

        @Override
        public Platform build() {
            return new CcbPayWechatPlatform(this);
        }
    }
}
