/*
 * Base for result entities, holding a serializable result code in rc.
 */
package com.dradenix.wear.domain;

import java.io.Serializable;

public class BaseResultEntity implements Serializable {

  public ResultCode rc;

  public static class ResultCode implements Serializable {

    public int c;
    public String p;
  }
}
