package com.ccb.ccbnetpay.platform;

/** Stand-in for the CCB pay SDK's CcbPayUnionPlatform (not served here): payment through UnionPay, answered as Platform says. */
public class CcbPayUnionPlatform extends Platform {

    private CcbPayUnionPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {

        @Override
        public Platform build() {
            return new CcbPayUnionPlatform(this);
        }
    }
}
