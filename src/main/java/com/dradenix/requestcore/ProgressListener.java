/*
 * Callback taking progress, a total and a done flag, handed to the progress body wrappers when
 * RequestConfig enables progress.
 */
package com.dradenix.requestcore;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
