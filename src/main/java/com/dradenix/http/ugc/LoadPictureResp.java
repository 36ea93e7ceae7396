/*
 * Response carrying a single OnePicture, which is null until assigned.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.ugc.bean.OnePicture;

public class LoadPictureResp extends BaseResponse {
	public OnePicture picture;
}
