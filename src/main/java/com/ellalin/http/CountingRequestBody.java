/*
 * RequestBody wrapper that reports upload progress. Type and length are passed through from the
 * delegate. writeTo makes the delegate write through a CountingSink, which adds up the bytes
 * passed on to the real sink and reports the running total, the length and a completion flag to
 * the listener after each write.
 */
package com.ellalin.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 带上传进度的请求体：包装原请求体，写出时回报已写字节数
 */
public class CountingRequestBody extends RequestBody {

    protected RequestBody delegate;
    protected ProgressListener listener;

    public CountingRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // Returns -1 when the delegate's length cannot be read, which OkHttp treats as unknown
        // length.
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The delegate writes into a buffered wrapper around CountingSink, so bytes are counted as
        // they are passed on to the real sink.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through CountingSink before writeTo returns, so
        // the final progress report is sent.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        /**
         * One counter per CountingSink, which is created fresh for each writeTo call.
         */
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The length is read again on every write. When it is -1 the completion flag is never
            // true.
            long total = contentLength();
            if (listener != null) {
                // Complete is true when the count equals the length: for a 4096-byte body written
                // as 2048 + 2048, the calls report (2048, 4096, false) and then (4096, 4096,
                // true).
                listener.onProgress(bytesWritten, total, bytesWritten == total);
            }
        }
    }

    /**
     * 上传进度监听
     */
    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength, boolean isCommplete);
    }
}
