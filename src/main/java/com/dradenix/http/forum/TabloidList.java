/*
 * Holds a list of inner Tabloid entries with an int id, name and icon; this Tabloid differs from
 * HomeInfoResp.Tabloid, whose id is a long.
 */
package com.dradenix.http.forum;

import java.io.Serializable;
import java.util.ArrayList;

public class TabloidList implements Serializable {
	public ArrayList<Tabloid> list = new ArrayList<Tabloid>();

	public class Tabloid implements Serializable {
		public int id;
		public String name;
		public String icon;
	}
}
