/*
 * Describes a radar response: an integer global value, a color indicator string and a list of
 * entries. Each entry is bounded by a left-top and a right-bottom corner in latitude and
 * longitude, with an integer time and a url. The outer toString prints the list through the list's
 * own toString, which calls each entry's toString in turn.
 */
package com.dradenix.http.sfc.radar;

import com.dradenix.http.BaseResponse;

import java.util.List;

public class SFCRadarResp extends BaseResponse {

    public int global;
    public String colorIndicator;
    public List<RealEntity> real;

    @Override
    public String toString() {
        return "SFCRadarResp{" +
                "global=" + global +
                ", colorIndicator='" + colorIndicator + '\'' +
                ", real=" + real +
                '}';
    }

    public static class RealEntity {
        public double leftTopLat;
        public double leftTopLon;
        /**
         * The right-bottom corner fields keep the spelling rightButtom, and toString prints them
         * under that spelling.
         */
        public double rightButtomLat;
        public double rightButtomLon;
        public int time;
        public String url;

        @Override
        public String toString() {
            return "RealEntity{" +
                    "leftTopLat=" + leftTopLat +
                    ", leftTopLon=" + leftTopLon +
                    ", rightButtomLat=" + rightButtomLat +
                    ", rightButtomLon=" + rightButtomLon +
                    ", time=" + time +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
