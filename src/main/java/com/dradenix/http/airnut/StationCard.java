/*
 * Groups plain field holders for a station card: Data wraps one NewData, which points to a
 * StationDetail of text and to two StationValue objects, is and os. OtherStationList.Ord orders
 * NewData entries by is.b, then by is.a.
 */
package com.dradenix.http.airnut;

public class StationCard{


    public static class Data {

        public NewData ord;

        public static class StationDetail {
            public String desc;
            public String icom;
            public String oresult;
            public String os;
            public String ocom;
            public String iresult;
            /**
             * A String here, unlike NewData.is, which is a StationValue.
             */
            public String is;
        }

        public static class NewData {
            public StationDetail d;
            public String f;
            public String ft;
            public String id;
            public StationValue is;
            public String lo;
            public String nn;
            public String offi;
            public String offo;
            public StationValue os;
            public String sc;
            public String si;
            public String sid;
            public String sn;
            public String t;
            public String vis;
            public String wd;
        }

    }

}
