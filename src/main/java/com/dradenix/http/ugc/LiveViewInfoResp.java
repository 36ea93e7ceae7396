/*
 * Holds a live view's picture counts, background, follow state and a paging cursor.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.ugc.bean.UserPicture;

import java.util.List;

public class LiveViewInfoResp extends BaseResponse {
    public String hot_picture_count;
    public String picture_count;
    public String background_url;
    public String create_time;
    public boolean is_following;
    public String page_cursor;
    /**
     * Not initialised, so it is null until assigned.
     */
    public List<UserPicture> picture_list;
}
