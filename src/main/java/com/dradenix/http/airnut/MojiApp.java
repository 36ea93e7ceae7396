/*
 * Holds one listed app entry as plain public fields, text plus an int code, on top of the base
 * response type.
 */
package com.dradenix.http.airnut;

import com.dradenix.http.BaseResponse;

/**
 * 一些积分墙内容
 * 
 */
public class MojiApp extends BaseResponse {

    /** app ID */
    public int code;

    public String icon;

    public String name;

    public String version;

    /** 详细描述 */
    public String desc;

    public String linkurl;

    /** 宽 */
    public String width;

    /** 高 */
    public String height;
}
