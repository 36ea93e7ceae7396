/*
 * Holds a location status, a failure message that defaults to empty, and an optional location.
 */
package com.dradenix.wear.fragment

import com.dradenix.location.entity.MJLocation

data class LocationStatusEntity(
    var status: LocationStatus,
    var failInfo: String = "",
    var location: MJLocation? = null
)
