package com.dradenix.http.lbs;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * Reply of the LBS location query: the city of the position or cell that was sent.
 */
public class ServerLocationResp extends MJBaseRespRc {
    public CityEntity result;

    public static class CityEntity {
        public int city_id;
        public String city_name;
    }
}
