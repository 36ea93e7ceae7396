/*
 * Immutable reverse geocoded address, filled once through the constructor and read through
 * getters. The three lists are stored as the references passed in, not copied, so later changes to
 * a passed list show through the getters. From AMap results only province, city, formatAddress and
 * roads are filled.
 */
package com.dradenix.location.geo;

import java.util.List;

/**
 * A reverse geocoded address; a part the geocoder does not know is null.
 */
public class MJReGeoCodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String formatAddress;
    private final String cityCode;
    private final String adCode;
    /**
     * May be empty but, from the AMap adapter, never null.
     */
    private final List<MJReGeoCodeRoad> roads;
    /**
     * The AMap adapter passes null for this list and for aois, so check before iterating.
     */
    private final List<MJReGeoPoiItem> pois;
    private final List<MJReGeoAoiItem> aois;

    public MJReGeoCodeAddress(String province, String city, String district, String formatAddress,
                              String cityCode, String adCode, List<MJReGeoCodeRoad> roads,
                              List<MJReGeoPoiItem> pois, List<MJReGeoAoiItem> aois) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.formatAddress = formatAddress;
        this.cityCode = cityCode;
        this.adCode = adCode;
        // The caller's list is kept by reference.
        this.roads = roads;
        this.pois = pois;
        this.aois = aois;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<MJReGeoCodeRoad> getRoads() {
        return roads;
    }

    public List<MJReGeoPoiItem> getPois() {
        return pois;
    }

    public List<MJReGeoAoiItem> getAois() {
        return aois;
    }
}
