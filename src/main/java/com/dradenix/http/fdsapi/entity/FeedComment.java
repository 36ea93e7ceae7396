/*
 * Carries one page of feed comments: comment_list, created empty, holds Comment entries, and each
 * Comment may list Pictrue entries in picture_list, which starts null. Comment and Pictrue are
 * inner classes, so a Pictrue needs a Comment and a Comment needs a FeedComment.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 评论列表返回信息
 */
public class FeedComment extends BaseResponse{

    /** 是否已赞 */
    public  boolean is_praised;

    /** 当前评论的总数 */
    public  int comment_number;

    /** 页码 */
    public  String page_cursor;
    
    /**
     * 赞的总数
     */
    public int praise_number;

    public ArrayList<Comment> comment_list = new ArrayList<FeedComment.Comment>();

    public class Comment {
        /** 动态ID */
        public long feed_id;

        /** 点评ID */
        public long comment_id;

        /** 用户头像 */
        public String face;

        /** 昵称 */
        public String nick;

        /** 评论时间 */
        public long create_time;

        /** 评论内容 */
        public String comment;

        /** 是否自己的 */
        public boolean is_del;

        /** 用户的sns id */
        public long sns_id;

        /** 展开点评内容 */
        public String to_nick;
        public long to_createTime;
        public String to_comment;

        /**
         * Per-comment praise count, apart from the page-wide praise_number above.
         */
        public int praise_count;

        public ArrayList<Pictrue> picture_list;
        /**
         * Unlike CommentListResp.Pictrue, this one has no commentId or id fields.
         */
        public class Pictrue {

            /** 图片地址 */
            public String pictureUrl;

            /** 图片序号 */
            public String pictureIndex;

            /** 图片类型 0 jpg */
            public int pictureType;

            /** 图片宽度 */
            public int pictureWidth;

            /** 图片高度 */
            public int pictureHeight;

        }
    }

}
