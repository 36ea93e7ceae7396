/*
 * Response data pairing a user string with a result object whose fields each hold one list of
 * strings per JsMoji group. None of those lists has an initial value, so each stays null until
 * assigned.
 */
package com.dradenix.http.jssdk;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class JsPermissionReturnData extends BaseResponse {
	public String user;
	public JsPermissionData result;
	
	public class  JsPermissionData {
		public ArrayList<String> JsMojiSecret;
		public ArrayList<String> JsMojiShare;
		public ArrayList<String> JsMojiLocation;
		public ArrayList<String> JsMojiUser;
		public ArrayList<String> JsMojiPay;
		public ArrayList<String> JsMojiWeather;
		public ArrayList<String> JsMojiBase;
		public ArrayList<String> JsMojiDownloadBase;
		public ArrayList<String> JsMojiShowPage;
		public ArrayList<String> JsMojiBarStyle;
		public ArrayList<String> JsMojiClearStorage;
		
	}

}
