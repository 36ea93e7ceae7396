/*
 * OK() is true only when rc.c is 0; a null rc is filled in and fails.
 */
package com.dradenix.http;

public class BaseResponse {

	public MJRC rc;

	public boolean OK() {
		if (rc == null) {
			rc = new MJRC();
			return false;
		}
		return rc.c == 0;
	}
}
