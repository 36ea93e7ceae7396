package com.dradenix.http.fdsapi.entity;

import java.io.Serializable;

/**
 * feed expand for Card状态
 */
public class FeedExpand implements Serializable {

  public String thirdUrl;

  public String source;
  /**
   * delete is a String, not a boolean, so compare its text.
   */
  public  String  delete;
  /** 0非快报类新闻 1快报类新闻 2专题类新闻 3投票类 4游戏类5视频类6求助类7系列块 */
  public int wapType;
  /** 用于图切文,1 是图切文，0是原来的非图切文 */
  public  int   isCaputer;

  public  String  squareDesc;

  public String oppositeDesc;
}
