/*
 * Serializable menu entry whose private fields hold icon, badge and app-package data, each read
 * and written only through a plain getter and setter. Accessors neither check nor convert, and a
 * fresh object holds 0 or null everywhere. The fixed serialVersionUID lets streams written before
 * a field is added still read back, with the new field left at its default.
 */
package com.dradenix.http.redpoint;

import java.io.Serializable;

public class MenuItem implements Serializable {
	/**
	 * Java serialization checks this id against the one in a stream and rejects the stream on a
	 * mismatch.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a long here, whereas AvatarRedPointResp.AppInfoEntity stores menu_id and app_tip_id
	 * as int.
	 */
	private long menu_id;
	/**
	 * Ordering value only; this class never sorts by it.
	 */
	private int menu_sort;
	private String menu_icon;
	/**
	 * Icon size sits beside menu_icon, just as tip_icon_width and tip_icon_height sit beside
	 * tip_icon.
	 */
	private int menu_icon_width;
	private int menu_icon_height;
	private String tip_icon;
	private int tip_icon_width;
	private int tip_icon_height;
	/** 上次点击红点时间 */
	private long app_dot_time;
	/** 子角标id */
	private long app_tip_id;
	/** 角标内容最新值 */
	private String tip_title;
	private int app_count;
	private String menu_name;
	private String menu_url;
	private int is_H5;
	private String apk_package;
	private int apk_version;
	private String apk_name;
	/**
	 * Accessor names keep each field's snake_case after the get or set prefix, e.g.
	 * getMenu_icon_width for menu_icon_width.
	 */
	public long getMenu_id() {
		return menu_id;
	}
	public void setMenu_id(long menu_id) {
		this.menu_id = menu_id;
	}
	public int getMenu_sort() {
		return menu_sort;
	}
	public void setMenu_sort(int menu_sort) {
		this.menu_sort = menu_sort;
	}
	
	public int getMenu_icon_width() {
		return menu_icon_width;
	}
	public void setMenu_icon_width(int menu_icon_width) {
		this.menu_icon_width = menu_icon_width;
	}
	public int getMenu_icon_height() {
		return menu_icon_height;
	}
	public void setMenu_icon_height(int menu_icon_height) {
		this.menu_icon_height = menu_icon_height;
	}
	public int getTip_icon_width() {
		return tip_icon_width;
	}
	public void setTip_icon_width(int tip_icon_width) {
		this.tip_icon_width = tip_icon_width;
	}
	public int getTip_icon_height() {
		return tip_icon_height;
	}
	public void setTip_icon_height(int tip_icon_height) {
		this.tip_icon_height = tip_icon_height;
	}
	/**
	 * Returns the stored time as given; neither accessor converts units or clocks.
	 */
	public long getApp_dot_time() {
		return app_dot_time;
	}
	public void setApp_dot_time(long app_dot_time) {
		this.app_dot_time = app_dot_time;
	}
	public long getApp_tip_id() {
		return app_tip_id;
	}
	public void setApp_tip_id(long app_tip_id) {
		this.app_tip_id = app_tip_id;
	}
	public String getTip_title() {
		return tip_title;
	}
	public void setTip_title(String tip_title) {
		this.tip_title = tip_title;
	}
	public String getTip_icon() {
		return tip_icon;
	}
	public void setTip_icon(String tip_icon) {
		this.tip_icon = tip_icon;
	}
	public int getApp_count() {
		return app_count;
	}
	public void setApp_count(int app_count) {
		this.app_count = app_count;
	}
	public String getMenu_name() {
		return menu_name;
	}
	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}
	public String getMenu_icon() {
		return menu_icon;
	}
	public void setMenu_icon(String menu_icon) {
		this.menu_icon = menu_icon;
	}
	public String getMenu_url() {
		return menu_url;
	}
	public void setMenu_url(String menu_url) {
		this.menu_url = menu_url;
	}
	public int getIs_H5() {
		return is_H5;
	}
	public void setIs_H5(int is_H5) {
		this.is_H5 = is_H5;
	}
	public String getApk_package() {
		return apk_package;
	}
	public void setApk_package(String apk_package) {
		this.apk_package = apk_package;
	}
	public int getApk_version() {
		return apk_version;
	}
	public void setApk_version(int apk_version) {
		this.apk_version = apk_version;
	}
	public String getApk_name() {
		return apk_name;
	}
	public void setApk_name(String apk_name) {
		this.apk_name = apk_name;
	}
}
