package com.ccb.ccbnetpay.platform;

/** Stand-in for the CCB pay SDK's CcbPayAliPlatform (not served here): payment through Alipay, answered as Platform says. */
public class CcbPayAliPlatform extends Platform {

    private CcbPayAliPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {

        @Override
        public Platform build() {
            return new CcbPayAliPlatform(this);
        }
    }
}
