/*
 * Immutable holder of one aoi name for an address's aoi list.
 */
package com.dradenix.location.geo;

public class MJReGeoAoiItem {
    private final String aoiName;

    public MJReGeoAoiItem(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
