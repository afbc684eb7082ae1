package cn.zensaro.biz.protocol.pb;

/**
 * The protocol's read receipts, sent with offline messages.
 */
public final class ReceiptPb {

    private ReceiptPb() {
    }

    /** The receipt of one message (messages here keep no receipt state, so none is read from it). */
    public static final class ReceiptInfo {
    }
}
