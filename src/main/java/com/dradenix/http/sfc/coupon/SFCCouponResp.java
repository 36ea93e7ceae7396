/*
 * Holds a coupon decoded from a server response. The outer class adds one nested entity to the
 * shared response base, and callers read the entity's public fields directly; toString prints
 * every field for logging.
 */
package com.dradenix.http.sfc.coupon;

import com.dradenix.http.BaseResponse;

public class SFCCouponResp extends BaseResponse {

    public CouponEntity coupon;

    public static class CouponEntity {

        public String content;
        /**
         * start and end are plain longs that this code never interprets or checks against each
         * other; toString prints them unchanged.
         */
        public long end;
        public String icon;
        public int id;
        public int platform;
        public long start;
        public String title;
        public String url;

        @Override
        public String toString() {
            return "CouponEntity{" +
                    "content='" + content + '\'' +
                    ", end=" + end +
                    ", icon='" + icon + '\'' +
                    ", id=" + id +
                    ", platform=" + platform +
                    ", start=" + start +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
