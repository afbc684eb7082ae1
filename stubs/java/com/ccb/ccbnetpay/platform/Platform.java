package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the CCB pay SDK's Platform (not served here): billing is a service not rebuilt, so pay() reports to
 * its listener that the order was not paid, unless a test has handed in another answer.
 */
public abstract class Platform {

    public static final String NOT_PAID = "未支付";

    private static Map<String, String> paidAnswer;
    private static String failedAnswer = NOT_PAID;

    private final Activity activity;
    private final CcbPayResultListener listener;
    private final String params;

    protected Platform(Builder<?> builder) {
        this.activity = builder.activity;
        this.listener = builder.listener;
        this.params = builder.params;
    }

    /** Test hand-in: later payments succeed with this result. */
    public static void answerPaid(Map<String, String> result) {
        paidAnswer = new HashMap<>(result);
    }

    /** Test hand-in: later payments fail with this message (NOT_PAID is the default). */
    public static void answerFailed(String msg) {
        paidAnswer = null;
        failedAnswer = msg;
    }

    public void pay() {
        if (paidAnswer != null) {
            listener.onSuccess(new HashMap<>(paidAnswer));
        } else {
            notPaid(listener, failedAnswer);
        }
    }

    /** How the platform tells that the order was not paid: CCB's own ways by onFailed. */
    protected void notPaid(CcbPayResultListener listener, String msg) {
        listener.onFailed(msg);
    }

    public enum PayStyle {
        APP_OR_H5_PAY
    }

    public abstract static class Builder<B extends Builder<B>> {

        private Activity activity;
        private CcbPayResultListener listener;
        private String params;

        @SuppressWarnings("unchecked")
        public B setActivity(Activity activity) {
            this.activity = activity;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setParams(String params) {
            this.params = params;
            return (B) this;
        }

        public abstract Platform build();
    }
}
