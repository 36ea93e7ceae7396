package com.dradenix.http.airnut;

import java.util.List;

public class OtherStationList {

    public List<Ord> ords;

    public static class Ord implements Comparable<Ord> {
        public StationCard.Data.NewData ord;

        /** 按室内站点数据降序排列，先比较 b，相同时再比较 a */
        @Override
        public int compareTo(Ord rhs) {
            // Stays -1 when rhs, its ord, is or is.b is null and this side has them, so this sorts
            // first; 0 when both sides lack them.
            int result = -1;
            if (rhs != null && rhs.ord != null && rhs.ord.is != null && rhs.ord.is.b != null) {
                if (ord != null && ord.is != null && ord.is.b != null) {
                    if (ord.is.b.compareTo(rhs.ord.is.b) == 0) {
                        if (rhs.ord.is.a != null) {
                            // Equal b: compare a descending, and a null a on this side sorts
                            // after.
                            result = ord.is.a == null ? 1 : -ord.is.a.compareTo(rhs.ord.is.a);
                        } else if (ord.is.a == null) {
                            result = 0;
                        }
                    } else {
                        result = -ord.is.b.compareTo(rhs.ord.is.b);
                    }
                } else {
                    // This side lacks ord, is or is.b while rhs has them, so this sorts after.
                    result = 1;
                }
            } else if (ord == null || ord.is == null || ord.is.b == null) {
                result = 0;
            }
            return result;
        }
    }

    public void setSl(List<Ord> sl) {
        this.ords = sl;
    }

}
