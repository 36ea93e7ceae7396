package com.dradenix.http.weather.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * Reply of regAndroid; registration times are in milliseconds.
 */
public class RegisterResp extends MJBaseRespRc {
    public String udid;
    public long udidRegTime;
    public String uaid;
    public long uaidRegTime;

}
