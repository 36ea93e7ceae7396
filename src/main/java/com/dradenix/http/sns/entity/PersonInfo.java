/*
 * BaseResponse subclass holding a user profile as public string fields. Every value, including
 * counts, dates and sex, is kept as text, so callers who need numbers must parse them.
 */
package com.dradenix.http.sns.entity;

import com.dradenix.http.BaseResponse;

public class PersonInfo extends BaseResponse{
	public String user_id;
	public String status;
	public String face;
	public String sns_id;
	public String nick;
	public String sns_name;
	public String type;
	public String birth;
	public String mobile;
	public String email;
	public String city;
	public String create_time;
	public String sign;
	public String sex;
	public String background_url;
    public String followed_count;
    public String following_count;
}
