/*
 * Stand-in for Google Play services (not served by Maven Central or Debian): only the members the
 * app calls. The watch has no Play services, so nothing here locates; the app never creates a
 * GoogleApiClient, and the fused location API reports that the service is missing.
 */
package com.google.android.gms.common.api;

public class Status implements Result {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
