/*
 * Holds two counts, down_count and praise_count, with no logic.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.BaseResponse;

public class AddPraise extends BaseResponse{
    public  int  down_count;
    public  int  praise_count;
}
