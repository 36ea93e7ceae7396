/*
 * Holds a subject's details together with its pictures, praises and counts.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.ugc.bean.OnePicture;
import com.dradenix.http.ugc.bean.Praise;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailResp extends BaseResponse {
  public String id;
  public String page_cursor;
  public String title;
  public String back_url;
  public String content;
  /**
   * These boxed types may be null, and unboxing a null value throws NullPointerException. The
   * final lists below start empty and are never null.
   */
  public Integer praise_count;
  public Boolean is_praise_subject;
  public final List<OnePicture> picture_list = new ArrayList<>();
  public final List<Praise> praise_list = new ArrayList<>();
  public Integer total_pic_num;
}
