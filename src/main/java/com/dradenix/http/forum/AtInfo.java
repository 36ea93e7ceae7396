package com.dradenix.http.forum;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * An @-mentioned user. The two-argument constructor and deserialization leave bitmap null, so
 * check it before drawing.
 */
public class AtInfo implements Serializable {
	public String snsId;
	public String nick;
	public transient Bitmap bitmap;
	
	public AtInfo(String snsId, String nick) {
		this.snsId = snsId;
		this.nick = nick;
	}
	
	public AtInfo(String snsId, String nick, Bitmap bitmap) {
		this.snsId = snsId;
		this.nick = nick;
		this.bitmap = bitmap;
	}
}
