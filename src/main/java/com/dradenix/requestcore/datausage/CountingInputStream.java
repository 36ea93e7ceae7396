/*
 * Wraps a stream and keeps a running total of the bytes consumed by reads and skips. It calls its
 * EofListener with that total whenever a read returns -1. The count only grows after a positive
 * result, so end-of-stream and zero-byte reads leave it unchanged.
 */
package com.dradenix.requestcore.datausage;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class CountingInputStream extends FilterInputStream {
    private long bytesRead;
    private EofListener listener;

    CountingInputStream(InputStream in, EofListener listener) {
        super(in);
        this.listener = listener;
    }

    /**
     * Passes n through unchanged; a null listener turns end of stream into a no-op.
     */
    private synchronized int checkEof(int n) {
        if (n == -1 && listener != null) {
            listener.onEOF(bytesRead);
        }
        return n;
    }

    @Override
    public int read() throws IOException {
        int n = super.read();
        checkEof(n);
        if (n != -1) {
            bytesRead++;
        }
        return n;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Rejecting reset keeps bytesRead from counting re-read bytes a second time.
        throw new UnsupportedOperationException("reset not supported by CountingInputStream");
    }

    @Override
    public long skip(long n) throws IOException {
        long skip = super.skip(n);
        if (skip > 0) {
            // Skipped bytes count toward the total the listener finally receives.
            bytesRead += skip;
        }
        return skip;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int read = in.read(buffer);
        checkEof(read);
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        checkEof(n);
        if (n > 0) {
            bytesRead += n;
        }
        return n;
    }
}
