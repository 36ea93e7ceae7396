/*
 * Holds city search results; city_list is null until assigned.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.ugc.bean.CitySearchResultData;

import java.util.List;

public class SearchCityResp extends BaseResponse {

    public List<CitySearchResultData> city_list;

}
