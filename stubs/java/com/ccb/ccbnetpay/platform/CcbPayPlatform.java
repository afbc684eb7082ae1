package com.ccb.ccbnetpay.platform;

/** Stand-in for the CCB pay SDK's CcbPayPlatform (not served here): payment in the CCB app or its H5 page, answered as Platform says. */
public class CcbPayPlatform extends Platform {

    private final PayStyle payStyle;

    private CcbPayPlatform(Builder builder) {
        super(builder);
        this.payStyle = builder.payStyle;
    }

    public static class Builder extends Platform.Builder<Builder> {

        private PayStyle payStyle;

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        @Override
        public Platform build() {
            return new CcbPayPlatform(this);
        }
    }
}
