/*
 * Float x and y point whose index the constructor leaves at 0.
 */
package com.dradenix.wear.domain;

public class ChartPoint {

  public float x;
  public float y;
  public int index;

  public ChartPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
