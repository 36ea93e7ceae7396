/*
 * Adds no fields or methods to BaseResponse; only its type differs.
 */
package com.dradenix.http.sns.entity;

import com.dradenix.http.BaseResponse;

public class LoginBySMSCodeResult extends BaseResponse {

}
