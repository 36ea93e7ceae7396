/*
 * Wraps a request body so that each chunk written to the network reports the cumulative bytes sent
 * to a ProgressListener. Length and media type come unchanged from the wrapped body. writeTo
 * routes the wrapped body's output through a counting sink, which calls the listener after every
 * write.
 */
package com.dradenix.requestcore.p;

import com.dradenix.requestcore.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final ProgressListener listener;
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given, so a repeated write reaches the new sink and its
        // byte counter starts again.
        this.sink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(this.sink);
        // Without this flush, bytes still held in the buffer would not reach the counting sink, so
        // the last progress call could be missed.
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink) {

        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer buffer, long byteCount) throws IOException {
                super.write(buffer, byteCount);
                // The total is fetched on the first write; e.g. a 1000-byte body written as 600
                // then 400 reports (600, 1000, false) and then (1000, 1000, true).
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }
}
