/*
 * Serializable record of an avatar's text and URL fields plus status, progress and ranking values.
 */
package com.dradenix.http.assist.data;

import com.dradenix.http.assist.data.enumdata.AVATAR_STATUS;

import java.io.Serializable;

/**
 * 分身详情对象
 */
public class AvatarInfo implements Serializable {
    public int type;
    public int id;
    public String name;
    public String key;
    public String prefix;
    public String strartDate;
    public String endDate;
    public String cardValidTimeDetails;
    public String durl;

    public String bkurl;
    public String cardurl;
    public String faceurl;
    public String details;

    /**
     * Starts at AVATAR_STATE_UNDOWNLOAD for every new instance, so it is never null unless null is
     * assigned.
     */
    public AVATAR_STATUS status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
    public int progress;
    /** 排名，选中状态显示 */
    public int rankDetail;
    public int useNum;
    public boolean isNew;
    /**更新时间**/
    public long updateTime;

    /**
     * Sets both keys in one call; no other field changes.
     */
    public void setTypeAndId(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
