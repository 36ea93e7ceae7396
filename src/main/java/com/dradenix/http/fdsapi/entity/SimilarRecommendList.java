/*
 * Carries a list of recommended Item entries, created empty along with the response. Each Item may
 * hold an Expand object and a list of Image records in image_info, which starts null. Item, Image
 * and Expand are inner classes, so each needs an instance of the type around it.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SimilarRecommendList extends BaseResponse {
    public ArrayList<Item> list = new ArrayList<SimilarRecommendList.Item>();

    /**
     * Item keeps both feed_expand text and an expand object; nothing here links the two.
     */
    public class Item implements Serializable {

        /** 区分信息流后，固定为2 */
        public int feed_type;

        /** 区分feed信息的一些扩展信息，java中要解析成json，为预留字段 */
        public String feed_expand;

        /** 动态ID */
        public long feed_id;

        /** 动态目标url,唯一标识符，目前为加密后的内容 */
        public String feed_url;

        /** 扩展信息的类，可能包含第三方信息 */
        public Expand expand;

        /** banner宽 */
        public int banner_width;

        /** banner高 */
        public int banner_height;

        /** ICON图标url */
        public String icon_url;

        /** ICON图标宽 */
        public int icon_width;

        /** ICON图标高 */
        public int icon_height;

        /** 1为图片广播，0为rss类新闻或其它 */
        public int feed_category;

        /** 标题 */
        public String feed_title;

        /** 内容描述，如果为空，则不显示 */
        public String feed_desc;

        /** 用户广播表的序号标识banner，如果为0，则前端特别处理，不显示左侧图片 */
        public String banner_url;

        /** 总点赞数 */
        public int praise_number;

        /** 总评论数 */
        public int comment_number;

        /** 总浏览数 */
        public int browse_number;

        /** 新闻来源 */
        public String source;

        /** 图片url信息 */
        public ArrayList<Image> image_info;

        /** 新闻时间 */
        public long publish_time;

        /** 新闻创建时间 */
        public long create_time;

        /**预留字段**/
        public class Image implements Serializable {
            /**
             * One image's URL with its width and height as ints, which are 0 when unset.
             */
            public String image_url;
            public int image_width;
            public int image_height;
        }

        /**预留字段**/
        public class Expand implements Serializable {
            public String thirdUrl;
            public String source;
            public String delete;
            public String squareDesc;
            public int isCaputer;
            public String oppositeDesc;

        }

    }
}
