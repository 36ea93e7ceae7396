/*
 * Stand-in for Google Play services (not served by Maven Central or Debian): only the members the
 * app calls. The watch has no Play services, so nothing here locates; the app never creates a
 * GoogleApiClient, and the fused location API reports that the service is missing.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
