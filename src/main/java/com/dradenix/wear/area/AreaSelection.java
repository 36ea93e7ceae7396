package com.dradenix.wear.area;

import com.dradenix.areamanagement.entity.AreaInfo;

public class AreaSelection {

  public AreaInfo areaInfo;
  public int type;

  /**
   * Stores the given AreaInfo reference itself, and type is not range-checked.
   */
  public AreaSelection(AreaInfo areaInfo, int type) {
    this.areaInfo = areaInfo;
    this.type = type;
  }
}
