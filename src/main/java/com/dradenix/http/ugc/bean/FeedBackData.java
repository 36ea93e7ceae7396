/*
 * Response bean for one feedback entry, adding text, image, sender, status and timing fields to
 * the BaseResponse fields.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.http.BaseResponse;

public class FeedBackData extends BaseResponse {

    public String type;
    public String id;
    public String content;
    public String img_url;
    public String from_sns_id = null;
    /**
     * Starts at 2 in every new instance.
     */
    public int send_status = 2;
    public String reply_type;
    public long create_time;
    public boolean isFirst;
    public String imagePath;
}
