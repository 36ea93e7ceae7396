/*
 * Holds one feed card on top of BaseCard. It carries category and title fields, paging fields for
 * loading more, and a list of FeedItem entries. Each FeedItem has text, icon, banner, counters,
 * timestamps and its own list of image sizes. feed_list starts as an empty ArrayList rather than
 * null.
 */
package com.dradenix.http.fdsapi.entity.cards;

import com.dradenix.http.fdsapi.entity.FeedExpand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedCard extends BaseCard {
    //是否切换过数据
    public int is_change;
    public int category_id;
    public String category_name;
    public String recommend_title;
    public int index;//广告卡位置
    public int show_type;//上报展示类型 0：自然 1：广告

    public int is_more;//是否展示底部 更多更新
    public String more_page_cursor;//更多 翻页cursor
    public ArrayList<FeedItem> feed_list = new ArrayList<>();

    /**
     * FeedItem and its Image are inner (non-static) classes, so each instance holds a reference to
     * its enclosing object, and direct creation needs an outer instance, e.g. card.new FeedItem().
     */
    public class FeedItem implements Serializable {

        public String feed_title;//feed 标题
        public String feed_desc;//feed 正文
        public String icon_url;
        public int icon_width;
        public int icon_height;
        public String feed_url;
        public int feed_category;//feed 类型分类 0:有图 1：无图 2：莫问
        public String source;//来源
        public int banner_width;
        public int banner_height;
        public String banner_url;
        public int comment_number;
        public int praise_number;
        public int feed_type;
        public long create_time;
        public long feed_id;
        public int favour_number;
        public int against_number;
        public long publish_time;
        /**
         * feed_expand is a raw String and feedExpand a parsed FeedExpand; nothing here keeps the
         * two in sync.
         */
        public String feed_expand;
        public List<Image> image_info = new ArrayList<Image>();
        public FeedExpand feedExpand;

        public class Image implements Serializable {
            public String image_url;
            public int image_width;
            public int image_height;
        }
    }
}
