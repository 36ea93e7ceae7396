/*
 * Carries a list of map markers from a server response, each with a latitude, a longitude, a
 * description string and an integer icon code; toString prints one marker's fields for logging.
 */
package com.dradenix.http.sfc.feed;

import com.dradenix.http.BaseResponse;

import java.util.List;

public class SFCFeedMarkerResp extends BaseResponse {

    public List<DataEntity> data;

    public static class DataEntity {
        public String correctDesc;
        public int correctIcon;
        public double latitude;
        public double longitude;

        @Override
        public String toString() {
            return "DataEntity{" +
                    "correctDesc='" + correctDesc + '\'' +
                    ", correctIcon=" + correctIcon +
                    ", latitude=" + latitude +
                    ", longitude=" + longitude +
                    '}';
        }
    }
}
