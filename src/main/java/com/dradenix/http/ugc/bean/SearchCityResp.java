package com.dradenix.http.ugc.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

public class SearchCityResp extends MJBaseRespRc {

    /**
     * Null when the reply has no list; check it before iterating.
     */
    public List<CitySearchResultData> city_list;

}
