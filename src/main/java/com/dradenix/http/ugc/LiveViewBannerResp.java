/*
 * Holds a list of banners, each with a type, an image URL and activity details kept in a
 * BannerContent.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveViewBannerResp extends BaseResponse {
    /**
     * Final and initialised empty, so it is never null.
     */
    public final List<BannerParams> list = new ArrayList<BannerParams>();

    /**
     * Both nested classes are static and Serializable. BannerParams holds a BannerContent, so
     * serializing a banner also serializes its content.
     */
    public static class BannerParams implements Serializable{
        /**
         * Fixed version IDs; changing them breaks reading banners serialized under the old IDs.
         */
        private static final long serialVersionUID = -8114574738218360604L;
        public String banner_type;
        public String banner_url = null;//banner中图片的url
        public BannerContent banner_content;
    }

    public static class BannerContent implements Serializable{
        private static final long serialVersionUID = 197311293263505440L;
        public String start_time; //开始时间
        public String remain_day;   //剩余天数
        public String modify_time;
        public String id;
        public String create_time;
        public String location;//发活动的所在地址
        public String title;//活动的标题
        public String face;//发活动人的头像
        public String nick;//发活动人的昵称
        public String sns_id;//发活动人的sns_id
        public String wap_url;//活动的wap页url
        public String people_num;//活动的参与人数
        public String activity_describe; //活动描述
        public String photho_describe; //需要拍摄照片的要求
        /**
         * Unlike the other counts here, praise_num is a number; people_num is still text.
         */
        public int praise_num;//点赞人数
        public String water_mark;  //水印
        public String weather;//天气
        public String temperature;//温度
    }
}
