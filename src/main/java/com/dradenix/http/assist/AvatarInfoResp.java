/*
 * Holds a page of AvatarInfo entries in xls, with pageNextNo beside it.
 */
package com.dradenix.http.assist;

import com.dradenix.http.assist.data.AvatarInfo;
import com.dradenix.http.BaseResponse;

import java.util.List;

public class AvatarInfoResp extends BaseResponse {
    public List<AvatarInfo> xls;
    public int pageNextNo;
}
