/*
 * Response bean carrying one nested notice that has text content, an image, a url, and start and
 * end times held as longs. The nested toString renders all five notice fields as one string.
 */
package com.dradenix.http.wcr.notice;

import com.dradenix.http.BaseResponse;

public class WeatherCorrectEventResP extends BaseResponse {

    public NoticeEntity notice;

    public static class NoticeEntity {

        public String content;
        public String img;
        public long timeEnd;
        public long timeStart;
        public String url;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, while the two times are printed as plain
            // numbers.
            return "NoticeEntity{" +
                    "content='" + content + '\'' +
                    ", img='" + img + '\'' +
                    ", timeEnd=" + timeEnd +
                    ", timeStart=" + timeStart +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
