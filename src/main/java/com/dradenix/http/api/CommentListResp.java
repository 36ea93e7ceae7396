/*
 * Carries one page of comments with its totals: comment_list holds Comment entries, and each
 * Comment may list Pictrue entries in picture_list. Both nested types are inner classes, so
 * building one directly needs a CommentListResp instance. Neither list starts initialized, so
 * comment_list and picture_list stay null until assigned.
 */
package com.dradenix.http.api;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 评论列表返回信息
 */
public class CommentListResp extends BaseResponse {

    /** 是否已赞 */
    public boolean is_praised;

    /** 当前评论的总数 */
    public int comment_number;

    /** 页码 */
    public String page_cursor;

    /**
     * 赞的总数
     */
    public int praise_number;

    public ArrayList<Comment> comment_list;

    /**
     * sns_id is a String here, while FeedComment.Comment keeps it as a long.
     */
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
        public String sns_id;

        public ArrayList<Pictrue> picture_list;

        /** 展开点评内容 */
        public String to_nick;
        public long to_createTime;
        public String to_comment;
    }

    public class Pictrue {

        /** 对应点评id */
        public String commentId;

        /** 图片资源Id */
        public String id;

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
