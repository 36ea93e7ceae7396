/*
 * Collects name-value params plus common and added JSON objects, and serializes them into one JSON
 * string.
 */
package com.dradenix.http;

import com.dradenix.httpmodule.request.NameValuePair;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	private JSONObject commonJson = new JSONObject();
	private JSONObject addedJson = new JSONObject();

	public RequestParams() {
	}

	public String toJsonString() {
		JSONObject jsonObject = new JSONObject();

		try {
			JSONObject paramsJson = new JSONObject();
			// "common" is always written, so empty params give {"common":{},"params":{}}.
			jsonObject.put("common", commonJson);
			if (addedJson.length() != 0) {
				jsonObject.put("added", addedJson);
			}
			// Added before it is filled; it is the same object, so later puts still appear in the
			// output.
			jsonObject.put("params", paramsJson);

			for (NameValuePair nameValuePair : params) {
				// A repeated name keeps only its last value, since put replaces the earlier one.
				paramsJson.put(nameValuePair.getName(), nameValuePair.getValue());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Callers get null, not partial JSON, when serialization fails.
			return null;
		}

		return jsonObject.toString();
	}


	public void setEncrypt(EncryptInfo param) {
	}


	public void setUploadFile(File upload) {
	}


}
