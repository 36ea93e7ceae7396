/*
 * A paged response pairing a cursor with a list of Coterie entries that starts empty.
 */
package com.dradenix.http.forum;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class CoterieList extends BaseResponse {
		
	//页标，打包数据用（首次传空）
	public String page_cursor;

	public ArrayList<Coterie> list = new ArrayList<Coterie>();
	
}
