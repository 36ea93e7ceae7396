/*
 * Holds two lists of FeedManagerSubscribeItem, add_card_list and delete_card_list, both null until
 * assigned. Items are inner-class objects tied to a FeedManagerSubscribe instance, and reproduce
 * copies one item field by field.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

/**
 * 订阅管理列表实体类
 */
public class FeedManagerSubscribe extends BaseResponse {
    public ArrayList<FeedManagerSubscribeItem> add_card_list;
    public ArrayList<FeedManagerSubscribeItem> delete_card_list;


    public class FeedManagerSubscribeItem  {

        /** 频道id */
        public  int  id;

        /** 创建时间 */
        public  long  createTime;

        /** 分类id */
        public  int  categoryId;

        /** 功能 0->原频道,1->快报,2->专题超链默认为0  5快讯，6历史上的今天，7专题列表。 */
        public  int   type;

        /** 是否为新 */
        public  int   isNew;

        public  int status;

        public  String  name;

        public  int position;

        /**
         * Copies all eight fields into a new item bound to the same outer instance as this one;
         * the copy's name refers to the same String object.
         */
        public  FeedManagerSubscribeItem reproduce(){

            FeedManagerSubscribeItem feedManagerSubscribeItem = new FeedManagerSubscribeItem();

            feedManagerSubscribeItem.position=position;

            feedManagerSubscribeItem.id=id;

            feedManagerSubscribeItem.createTime=createTime;

            feedManagerSubscribeItem.status=status;

            feedManagerSubscribeItem.name=name;

            feedManagerSubscribeItem.categoryId=categoryId;

            feedManagerSubscribeItem.type=type;

            feedManagerSubscribeItem.isNew=isNew;

            return  feedManagerSubscribeItem;
        }
    }
}
