/*
 * Searches cities by keyword, sending the fixed search path with search_word as the only
 * parameter.
 */
package com.dradenix.http.sch;

import com.dradenix.http.ugc.bean.SearchCityResp;

public class SearchCityRequest extends SchBaseRequest<SearchCityResp> {
    public SearchCityRequest(String search_word) {
        super("json/weather/city/search");
        addParam("search_word", search_word);
    }
}
