/*
 * Serializable key and value an EncryptParamsListener returns for request params.
 */
package com.dradenix.http;

import java.io.Serializable;

public class EncryptInfo implements Serializable {
	public String key;
	public String value;

	public EncryptInfo(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
