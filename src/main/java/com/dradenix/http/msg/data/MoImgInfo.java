/*
 * Serializable image record with no declared serialVersionUID, so the JVM computes one from the
 * class structure.
 */
package com.dradenix.http.msg.data;

import java.io.Serializable;

public class MoImgInfo implements Serializable {
	/** 路径 */
	public String path;
	/**
	 * 类型 1-表情图片
	 */
	public int imgageType;
	public int width;
	public int height;
	public int imgId;
}
