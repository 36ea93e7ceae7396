/*
 * Wraps a single FeedResBean, an inner class, so creating one needs a FeedDetails instance. The
 * expand data is kept twice, feed_expand as text and feedExpand as a FeedExpand object, and
 * nothing here keeps the two in step; counts and sizes are ints that default to 0.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.BaseResponse;

/**
 * 动态信息类
 */
public class FeedDetails extends BaseResponse {
  /**
   * Stays null until assigned; nothing here creates it.
   */
  public FeedResBean feedResBean;

  public class FeedResBean {
    /** 发布的时间 */
    public long publish_time;
    /** 动态类型 */
    public String feed_type;
    /**
     * feed expand
     */
    public  String feed_expand;
    /**
     * feedExpand
     */
    public  FeedExpand feedExpand;
    /** 是否点赞 */
    public boolean is_praise;
    /** 是否踩 */
    public boolean is_down;
    /** 动态ID */
    public long feed_id;

    public int feed_category;
    /** 动态url */
    public String feed_url;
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
    public String feed_title;
    public String feed_desc;
    public String banner_url;
    /** 总点评数 */
    public int comment_number;
    /** 总点赞数 */
    public int praise_number;
    /** 总踩数 */
    public int trample_number;
    /** 总收藏数 */
    public int favour_number;
    /** 总反对数 */
    public int against_number;
    /** 总浏览数 */
    public int browse_number;


  }

}
