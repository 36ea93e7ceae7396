/*
 * A response carrying a list, starting empty, of Banner entries. Each banner has a title, a type
 * code, topic and square ids, square display text and colours, an image path with its original
 * width and height, and a web path.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class TopicBanner extends BaseResponse{

    public List<Banner> banner_list = new ArrayList<Banner>();

    /**
     * Static nested, so HomeInfoResp can hold TopicBanner.Banner lists without any TopicBanner
     * instance.
     */
    public static class Banner{
    	//活动标题
        public String title;
        //0:url地址；1:topic id;2:square id
        public int type;
        //地址或者topic id / square id
        public int position;
        //活力广场id
        public long id;
        //互动广场id
        public long square_id;
        //广场名称
        public String square_name;
        //广场显示背景颜色，例如：#123332
        public String square_color;
        //广场卡卡数
        public String square_show_count;
        //广场推荐语
        public String square_show_name;
        /**
         * 广场推荐语字体颜色值
         */
        public String square_show_name_color;
        //當type为1时有效
        public long topic_id;
        //广场图片地址
        public String img_path;
		/**
		 * 普通地址
		 */
        public String web_path;
		/**
		 * 原始图片宽度
		 */
        public int width;
		/**
		 * 原始图片高度
		 */
		public int height;
        
    }

    
}
