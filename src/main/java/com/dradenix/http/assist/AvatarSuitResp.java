/*
 * Holds SingleAvatar entries in xls, created empty, plus an isShowMore flag. SingleAvatar is an
 * inner class, so each one needs an AvatarSuitResp instance; it mirrors many AvatarInfo fields but
 * adds voice and trial fields and takes useNum as a long.
 */
package com.dradenix.http.assist;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AvatarSuitResp extends BaseResponse {

    public List<SingleAvatar> xls = new ArrayList<>();
    public boolean isShowMore;

    public class SingleAvatar {
        public int type;
        public int sex;
        public int voiceId;
        public int id;
        public String avatarName;
        public String avatarDownUrl;
        public String strartDate;
        public String endDate;
        public String key;
        public String prefix;
        public String cardValidTimeDetails;
        public String trialUrl;
        public String bkurl;
        public String cardurl;
        public String faceurl;
        public String details;
        public String voiceUrl;
        public long useNum;
        public boolean isNew;
    }
}
