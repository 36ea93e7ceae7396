/*
 * Converter that returns the response body as an InputStream instead of parsing it, leaving the
 * caller to read and close it. It is declared with raw types, so parseBody receives Object and
 * casts it back to the stream that readBody produced.
 */
package com.dradenix.requestcore.q;

import com.dradenix.requestcore.MJException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class StreamConverter extends ResponseConverter {
    @Override
    public Object parseBody(Object obj, Class clazz) throws MJException {
        InputStream t = (InputStream) obj;
        // checkStream returns its argument and its result is ignored here, so the stream passes
        // through unchanged; a subclass can override it to throw MJException.
        checkStream(t, clazz);
        return t;
    }

    @Override
    InputStream readBody(ResponseBody body) throws IOException {
        // Pairs the byte stream with its body so that closing the stream also releases the
        // response.
        return new BodyBackedStream(body.byteStream(), body);
    }

    public InputStream checkStream(InputStream stream, Class<InputStream> clazz) throws MJException {
        return stream;
    }

    private static class BodyBackedStream extends InputStream {
        private InputStream stream;
        private ResponseBody body;

        BodyBackedStream(InputStream stream, ResponseBody body) {
            this.stream = stream;
            this.body = body;
        }

        @Override
        public int available() throws IOException {
            return stream.available();
        }

        @Override
        public void close() throws IOException {
            // Closing the returned stream is what releases the body, so the caller owns it and
            // must close it.
            stream.close();
            body.close();
        }

        @Override
        public synchronized void mark(int readlimit) {
            stream.mark(readlimit);
        }

        @Override
        public boolean markSupported() {
            return stream.markSupported();
        }

        @Override
        public int read() throws IOException {
            return stream.read();
        }

        @Override
        public synchronized void reset() throws IOException {
            stream.reset();
        }

        @Override
        public long skip(long byteCount) throws IOException {
            return stream.skip(byteCount);
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            return stream.read(buffer);
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            return stream.read(buffer, byteOffset, byteCount);
        }
    }
}
