/*
 * Holds three counts, praise_number, praise_count and down_count, without logic.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.BaseResponse;

public class FeedPraise extends BaseResponse{

    public  int   praise_number;
    
    public  int   praise_count;
    
    public  int  down_count;
    

}
