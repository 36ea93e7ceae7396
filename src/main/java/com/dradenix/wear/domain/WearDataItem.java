package com.dradenix.wear.domain;

public class WearDataItem {

  public float x;
  public float y;
  public String title;
  public String subtitle;
  public String summary;
  /** Wind speed in m/s (the forecast's value divided by 3.6). */
  public double windSpeed;
  /** windSpeed in the current speed unit. */
  public double windSpeedInUnit;
  public boolean enabled;
  public int category;
  public long timestamp;

  /**
   * Only x and y are set here; the other fields keep Java defaults (null, 0, false).
   */
  public WearDataItem(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
