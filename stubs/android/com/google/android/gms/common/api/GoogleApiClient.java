/*
 * Stand-in for Google Play services (not served by Maven Central or Debian): only the members the
 * app calls. The watch has no Play services, so nothing here locates; the app never creates a
 * GoogleApiClient, and the fused location API reports that the service is missing.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract void unregisterConnectionCallbacks(ConnectionCallbacks callbacks);

    public abstract void unregisterConnectionFailedListener(OnConnectionFailedListener listener);

    public abstract void disconnect();
}
