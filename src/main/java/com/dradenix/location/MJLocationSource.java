package com.dradenix.location;

/**
 * Where a location comes from; LocationProvider keeps the last location of each source.
 */
public enum MJLocationSource {
    MOJI_LOCATION, MOJI_V3_LOCATION, AMAP_LOCATION, CDMA_NETWORK, GSM_NETWORK
}
