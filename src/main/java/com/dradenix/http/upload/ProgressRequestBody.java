/*
 * Wraps another request body and reports upload progress. writeTo sends output through a
 * forwarding sink that passes bytes on, counts them and then calls the listener on each write. The
 * length and media type come from the wrapped body.
 */
package com.dradenix.http.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private BufferedSink bufferedSink;
    private final UploadProgressListener progressListener;
    private final RequestBody requestBody;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0;
            long contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read on the first write and read again only while it is still
                // zero. If the wrapped body reports -1, done never becomes true. For example, a
                // 1000-byte body written as 600 then 400 bytes gives (600, 1000, false) and then
                // (1000, 1000, true).
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.contentLength();
                }
                bytesWritten += byteCount;
                progressListener.onProgress(bytesWritten, contentLength,
                    bytesWritten == contentLength);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink out) throws IOException {
        bufferedSink = Okio.buffer(wrapSink(out));

        requestBody.writeTo(bufferedSink);
        // Flushing pushes any bytes still held in the buffer through the counting sink, so the
        // final progress call happens before writeTo returns.
        bufferedSink.flush();
    }
}
