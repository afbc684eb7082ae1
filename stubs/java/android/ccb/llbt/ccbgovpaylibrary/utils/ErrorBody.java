package android.ccb.llbt.ccbgovpaylibrary.utils;

/** Stand-in for the CCB gov-pay library's ErrorBody (not served here): an error code and the trace id it came with. */
public class ErrorBody {

    private String errCode;
    private String traceId;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
