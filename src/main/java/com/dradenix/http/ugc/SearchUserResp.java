/*
 * Holds user search results; user_list is null until assigned.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.ugc.bean.SearchUserResultItem;

import java.util.ArrayList;

public class SearchUserResp extends BaseResponse {
  public ArrayList<SearchUserResultItem> user_list;
}
