/*
 * A paged response pairing a cursor with a list of Group entries that starts empty.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class GroupListResp extends BaseResponse {
		
	//页标，打包数据用（首次传空）
	public String page_cursor;

	public ArrayList<Group> list = new ArrayList<Group>();
	
}
