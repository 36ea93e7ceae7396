/*
 * One image entry with a file path, an int type and an id; five constructors set any mix of these
 * three.
 */
package com.dradenix.http.forum;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * type is meant to hold TYPE_IMAGE or TYPE_ADD_IMAGE, but no constructor checks the value
	 * passed in.
	 */
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_ADD_IMAGE = 1;
	/**
	 * Defaults to empty rather than null for constructors that omit a path; the String-taking
	 * constructors can still store null.
	 */
	public String filePath = "";
	public int type;
	public long id;

	public ImageInfo() {};

	public ImageInfo(int type) {
		this.type = type;
	}
	
	public ImageInfo(String imagePath, int type) {
		this.filePath = imagePath;
		this.type = type;
	}
	
	public ImageInfo(int type, long id) {
		this.type = type;
		this.id = id;
	}

	public ImageInfo(String imagePath, int type, long id) {
		this.filePath = imagePath;
		this.type = type;
		this.id = id;
	}
	
	@Override
	public String toString() {
		// Leaves out id, e.g. new ImageInfo(1) prints "type = 1, filepath = ".
		return "type = " + type + ", filepath = " +filePath;
	}
}
