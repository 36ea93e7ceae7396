/*
 * Location stages posted through AddAreaViewModel.locationStatus, wrapped in LocationStatusEntity.
 */
package com.dradenix.wear.fragment

enum class LocationStatus {
    STATUS_LOCATION_START, STATUS_LOCATION_SUCCESS, STATUS_LOCATION_FAIL, STATUS_LOCATION_OTHER
}
