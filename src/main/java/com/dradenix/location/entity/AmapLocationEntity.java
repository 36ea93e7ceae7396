/*
 * Converts an AMap location result into an MJLocation: the position comes through the Location
 * copy constructor, then the error code, error text and address parts are copied over. A null
 * result gives null, which LocationWorker reports as an error.
 */
package com.dradenix.location.entity;

import com.amap.api.location.AMapLocation;

public class AmapLocationEntity implements LocationEntity<AMapLocation> {
    @Override
    public MJLocation convert(AMapLocation result) {
        if (result == null) {
            return null;
        }
        MJLocation location = new MJLocation(result);
        location.setErrorCode(result.getErrorCode());
        location.setErrorInfo(result.getErrorInfo());
        location.setLocationDetail(result.getLocationDetail());
        location.setCity(result.getCity());
        location.setDistrict(result.getDistrict());
        location.setStreet(result.getStreet());
        location.setAoiName(result.getAoiName());
        location.setAddress(result.getAddress());
        return location;
    }
}
