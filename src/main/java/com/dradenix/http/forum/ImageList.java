/*
 * Holds seat and count ints plus a list of images with path and size; Image is an inner class tied
 * to its ImageList.
 */
package com.dradenix.http.forum;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class ImageList implements Serializable {
	public int seat;
	public int count;
	
	public ArrayList<Image> image_list = new ArrayList<Image>();
	
	public class Image implements Serializable {
		public String path;
		public int width;
		public int height;
	}
}
