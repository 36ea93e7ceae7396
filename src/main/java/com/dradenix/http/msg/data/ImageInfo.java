/*
 * Serializable image entry; type separates TYPE_IMAGE, which is also the int default of 0, from
 * TYPE_ADD_IMAGE (1).
 */
package com.dradenix.http.msg.data;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	public final static int TYPE_IMAGE = 0;
	public final static int TYPE_ADD_IMAGE = 1;

	private static final long serialVersionUID = 1L;
	public String filePath = "";
	public long id;
	public int type;
}
