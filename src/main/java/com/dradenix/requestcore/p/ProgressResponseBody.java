/*
 * Wraps a response body so that reading it reports the cumulative bytes received to a
 * ProgressListener, with type and length taken from the wrapped body.
 */
package com.dradenix.requestcore.p;

import com.dradenix.requestcore.ProgressListener;
import com.dradenix.tool.log.Logger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final ProgressListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is cached so every caller reads through the same counting source and the
        // running total is not split.
        if (source == null) {
            source = Okio.buffer(wrapSource(delegate.source()));
        }
        return source;
    }


    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing; e.g. reads of 8192 and 1808 on a
                // 10000-byte body report 8192, then 10000, then 10000 with done true on the -1
                // read. OkHttp gives -1 as the length when it is unknown.
                totalRead += read != -1 ? read : 0;
                listener.onProgress(totalRead, delegate.contentLength(), read == -1);
                Logger.e("progress", delegate.contentLength() + " - " + totalRead + " - " + read);
                return read;
            }
        };
    }


}
