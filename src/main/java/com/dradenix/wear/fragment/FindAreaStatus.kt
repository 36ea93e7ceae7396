/*
 * Search outcomes that getNetworkAreas posts through AddAreaViewModel.findAreaStatus.
 */
package com.dradenix.wear.fragment

enum class FindAreaStatus {
    STATUS_NO_CITY_RESULT,
    STATUS_REFRESH_NETWORK_CITIES,
    STATUS_CITY_RESULT_FAIL,
    STATUS_CITY_NO_NET
}
