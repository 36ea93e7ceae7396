/*
 * Pairs a search outcome with its city list, which is filled only for
 * STATUS_REFRESH_NETWORK_CITIES.
 */
package com.dradenix.wear.fragment

import com.dradenix.http.ugc.bean.CitySearchResultData

data class FindAreaStatusEntity(var status: FindAreaStatus, var cityInfo: List<CitySearchResultData>? = null)
