/*
 * Returns AssistBanner entries in xls; the list stays null until assigned.
 */
package com.dradenix.http.assist;

import com.dradenix.http.assist.data.AssistBanner;
import com.dradenix.http.BaseResponse;

import java.util.List;

public class AssistBannerResp extends BaseResponse {

    public List<AssistBanner> xls;

}
