/*
 * Holds one page of fans with a paging cursor and a lastDt marker. Each Item carries profile text,
 * counts kept as strings, and follow flags.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class GetFansResp extends BaseResponse {
    public String page_cursor;
    public String lastDt;

    public ArrayList<Item> list = new ArrayList<>();

    /**
     * Non-static inner class, so each Item is tied to an enclosing GetFansResp instance.
     */
    public class Item {
        public String userId;      //用户ID
        public String snsId;       //SNS用户ID
        public String nickName;        //用户昵称
        public String faceUrl;     //用户头像
        public String fansCount;   // 粉丝数
        public String dt;
        public String sign;//个人签名
        public boolean isNewFansHasSee;
        public boolean isFollewing;//false 未关注，true已关注
        public boolean isFollewed;//false 未关注，true互相关注
        public String commentCount;//评论数
        public String pictureCount;//图片数
    }
}
