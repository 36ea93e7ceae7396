/*
 * Stand-in for the AMap search SDK (an online geocoder, not served by a package registry): only the
 * members the app calls. GeocodeSearch asks the replacement server (system property weather.server)
 * for the address of a point, which it answers from its city data.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String formatAddress;
    private final List<Road> roads;

    public static class Road {
        private final String name;
        private final float distance;

        Road(String name, float distance) {
            this.name = name;
            this.distance = distance;
        }

        public String getName() {
            return name;
        }

        /**
         * In meters from the point searched.
         */
        public float getDistance() {
            return distance;
        }
    }

    RegeocodeAddress(String province, String city, String formatAddress, List<Road> roads) {
        this.province = province;
        this.city = city;
        this.formatAddress = formatAddress;
        this.roads = roads;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<Road> getRoads() {
        return roads;
    }
}
