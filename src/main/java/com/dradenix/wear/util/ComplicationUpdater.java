package com.dradenix.wear.util;

public class ComplicationUpdater {

  public static void refreshAll() {
  }

  public static void updateOtherComplications(int index) {
  }

}
