/*
 * A serializable pair of nick and snsId strings.
 */
package com.dradenix.http.forum;

import java.io.Serializable;

public class SidItem implements Serializable{
	public String nick;
	public String snsId;
}
