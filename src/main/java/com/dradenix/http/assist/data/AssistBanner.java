/*
 * Serializable banner record whose avatarData can carry a full AvatarInfo, itself Serializable.
 */
package com.dradenix.http.assist.data;

import java.io.Serializable;

/**
 * 详情弹窗
 */
public class AssistBanner implements Serializable {
    public int id;
    public String bannerUrl;
    public int avatarId;
    public int jumpType;
    public String jumpUrl;
    public AvatarInfo avatarData;
}
