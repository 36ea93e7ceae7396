/*
 * Holds a list, starting empty, of static nested Tag entries, each with a long id, name and colour
 * string.
 */
package com.dradenix.http.forum;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class TagList implements Serializable {
	public ArrayList<Tag> tag_list = new ArrayList<TagList.Tag>(); 
	//标签颜色 tag_colour
	public static class Tag implements Serializable {
		public long id;
		
		public String name;
		
		public String colour;
	}
}
