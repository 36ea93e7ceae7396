/*
 * Holds PushInfo entries in pushList plus total; PushInfo is an inner class, so creating one needs
 * a PushList instance.
 */
package com.dradenix.http.astapi.entity;

import com.dradenix.http.BaseResponse;

import java.util.List;

/**
 * 推送消息列表
 */
public class PushList extends BaseResponse {
    public List<PushInfo> pushList;
    public int total;

    public class PushInfo {
        public String content;
        public String title;
        public String url;
        public long ts;
        public String start_time;
        public int id;
    }

}
