/*
 * Server result: code c, where 0 means success, and message p.
 */
package com.dradenix.http;

public class MJRC {
	public int c;
	public String p;
}
