package com.dradenix.wear.area;

import com.dradenix.areamanagement.entity.AreaInfo;

public class AreaSelection {

  public AreaInfo area;
  public int index;

  /**
   * Stores the given AreaInfo reference itself, and index is not range-checked.
   */
  public AreaSelection(AreaInfo area, int index) {
    this.area = area;
    this.index = index;
  }
}
