package com.dradenix.http.ugc.bean;

/**
 * One city found by a search; id is the city id the app uses.
 */
public class CitySearchResultData {
    public int id;
    public int newId;
    public String name;
    /**
     * 省名
     */
    public String pname;
    /**
     * 国家名
     */
    public String counname;
}
