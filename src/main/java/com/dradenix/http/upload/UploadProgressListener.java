/*
 * Receives the cumulative bytes sent, the total length and whether the two are equal.
 */
package com.dradenix.http.upload;

public interface UploadProgressListener {
	void onProgress(long bytesWritten, long contentLength, boolean done);
}
