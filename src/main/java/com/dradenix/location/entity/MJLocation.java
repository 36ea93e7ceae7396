/*
 * Extends the platform Location with a result code, address parts, the city id and name the server
 * resolved, and raw cell data. LocationProvider saves and restores every field here except
 * errorInfo and locationDetail, and of the inherited state only provider, time, latitude and
 * longitude.
 */
package com.dradenix.location.entity;

import android.location.Location;

/**
 * A location with its error code, address and the city the server resolved for it. GSM (type 101)
 * and CDMA (type 102) results carry cell data instead of a position.
 */
public class MJLocation extends Location {
    /**
     * 0 means success; LocationWorker reports any other value through onLocateError, and its
     * timeout uses 5.
     */
    private int errorCode;
    private String errorInfo;
    private String locationDetail;
    /**
     * LocationUtils compares this with 101 for GSM and 102 for CDMA; any other value counts as a
     * position fix when the coordinates are valid.
     */
    private int locationType;
    private String city;
    private String district;
    private String street;
    private String aoiName;
    private String address;
    /**
     * City id and name the server resolved, separate from the geocoded city text in the city
     * field.
     */
    private int mjCityId;
    private String mjCityName;
    /**
     * Cell identifiers are kept as strings exactly as given, with no numeric check.
     */
    private String gsmMCC;
    private String gsmMNC;
    private String gsmLAC;
    private String gsmCID;
    /**
     * CDMA coordinates are held apart from the inherited latitude and longitude, which stay as the
     * fix set them.
     */
    private double cdmaLat;
    private double cdmaLng;

    public MJLocation(String provider) {
        super(provider);
    }

    /**
     * Copies the platform fields of the given Location; every field declared here starts at 0 or
     * null.
     */
    public MJLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMJCityID() {
        return mjCityId;
    }

    public void setMJCityID(int cityId) {
        this.mjCityId = cityId;
    }

    public String getMJCityName() {
        return mjCityName;
    }

    public void setMJCityName(String cityName) {
        this.mjCityName = cityName;
    }

    public String getGsmMCC() {
        return gsmMCC;
    }

    public void setGsmMCC(String mcc) {
        this.gsmMCC = mcc;
    }

    public String getGsmMNC() {
        return gsmMNC;
    }

    public void setGsmMNC(String mnc) {
        this.gsmMNC = mnc;
    }

    public String getGsmLAC() {
        return gsmLAC;
    }

    public void setGsmLAC(String lac) {
        this.gsmLAC = lac;
    }

    public String getGsmCID() {
        return gsmCID;
    }

    public void setGsmCID(String cid) {
        this.gsmCID = cid;
    }

    public double getCDMALAT() {
        return cdmaLat;
    }

    public void setCDMALAT(double lat) {
        this.cdmaLat = lat;
    }

    public double getCDMALNG() {
        return cdmaLng;
    }

    public void setCDMALNG(double lng) {
        this.cdmaLng = lng;
    }
}
