/*
 * Upgrade details for the app; its string fields start as empty text, so an instance whose strings
 * are never assigned holds empty text rather than null.
 */
package com.dradenix.http.updateapp;

import com.dradenix.http.BaseResponse;

public class UpdateInfoResp extends BaseResponse {
    public long code;
    public String description = "";
    public String title = "";
    public String url = "";
    public String install_desc = "";
    public int forceUpdate;
    public boolean isNeedUpdate;
    public int limit;
}
