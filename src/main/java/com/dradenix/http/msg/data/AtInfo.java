/*
 * Serializable mention entry; bitmap is transient, so serialization skips it and it reads back as
 * null.
 */
package com.dradenix.http.msg.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class AtInfo implements Serializable {
	public String snsId;
	public String nick;
	public transient Bitmap bitmap;
}
