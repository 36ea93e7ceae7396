/*
 * Carries three feed lists, feed_list, top_list and banner_list, plus a page_cursor string; all
 * stay null until assigned. ZakerFeed entries are inner-class objects tied to a ZakerList, and
 * each may hold a FeedExpand and a list of Image records.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ZakerList extends BaseResponse {

    public ArrayList<ZakerFeed> feed_list;
    public ArrayList<ZakerFeed> top_list;

    public String page_cursor;

    public ArrayList<ZakerFeed> banner_list;

    public class ZakerFeed implements Serializable {

        public long feed_id;
        public int category_id;
        public int weight;
        public int show_type;
        public int flag;

        /** 发布的时间 */
        public long publish_time;

        public long create_time;

        /** 赞数 */
        public int praise_number;

        /** 标题 */
        public String feed_title;

        /** 摘要 */
        public String feed_desc;

        /** 点击的URL */
        public String feed_url;

        /** 来源 */
        public String source;

        /** 快讯的扩展字段 */
        public String feed_expand;

        /** 头条的文章缩略图，可能为空 */
        public String banner_url;

        /** 是否点过 */
        public boolean clicked;

        /**
         * Held beside the feed_expand string; nothing here fills one from the other.
         */
        public FeedExpand feedExpand ;

        public ArrayList<Image> image_list;

        /** 文章头图宽 */
        public int banner_width;

        /** 文章头图高 */
        public int banner_height;

        /**
         * Same shape as SimilarRecommendList.Item.Image but a distinct type.
         */
        public class Image implements Serializable {
            public String image_url;
            public int image_width;
            public int image_height;
        }
    }

}
