/*
 * Plain serializable record of one order: an order number, state and request codes, and integer
 * payment amounts and flags.
 */
package com.dradenix.http.skinshop.data;

import java.io.Serializable;

public class SkinOrderInfo implements Serializable {

  public String exorderno;

  public String rcp;

  public int state;

  public int reqCode;

  public int payMoney;

  public int isPay;

  public int banlance;

  public int isBindMobile;
}
