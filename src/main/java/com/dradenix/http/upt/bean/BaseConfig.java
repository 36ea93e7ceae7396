/*
 * Serializable bean of configuration entries, each held as a string array. The fields have no
 * defaults, so any entry that is never assigned stays null, and callers must check before
 * indexing.
 */
package com.dradenix.http.upt.bean;

import java.io.Serializable;

public class BaseConfig implements Serializable {
    public String[] avatar;
    public String[] badgeEnd;
    public String[] badgeOff;
    public String[] badgeStart;
    public String[] callUp;
    public String[] callUpBlk;
    public String[] callUpBlkD;
    public String[] cardDismiss;
    public String[] disXP;
    public String[] newCard;
    public String[] pushLock;
    public String[] showParentCity;
    public String[] sign;
    public String[] skinShopOff;
    public String[] srcCfg;
    public String[] tabName;
    public String[] tabOffline;
    public String[] tabPicBlock;
    public String[] tabPicNone;
    public String[] tabUrl;
    public String[] vipFrame;
    public String[] vipSceneExp;
    public String[] weatherEgg;
}
