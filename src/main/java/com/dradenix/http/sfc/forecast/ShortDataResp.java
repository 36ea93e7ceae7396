package com.dradenix.http.sfc.forecast;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.List;

/**
 * 短时预报（下雨实况）
 */
public class ShortDataResp extends MJBaseRespRc {

    public RadarData radarData;

    public static class RadarData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 未来两小时的降水概率
         */
        public List<Float> percent;
        public String bannerText;
        public String banner;
        /**
         * 1: rain is coming
         */
        public int rain;
        /**
         * rc code of the reply that carried this data, set by the client
         */
        public int rcCode;

        /**
         * rc 2: the city has no short-term forecast
         */
        public boolean isCityNotSupport() {
            return rcCode == 2;
        }
    }
}
