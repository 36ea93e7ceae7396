/*
 * Sends update requests to the complication providers listed in PROVIDERS, either to all of them
 * or to all but the one identified by the code passed in.
 */
package com.dradenix.wear.util;

import android.content.ComponentName;
import android.content.Context;
import android.support.wearable.complications.ProviderUpdateRequester;

import com.dradenix.tool.AppDelegate;
import com.dradenix.wear.service.AqiComplicationsService;
import com.dradenix.wear.service.SportComplicationsService;
import com.dradenix.wear.service.TodayWeatherComplicationsService;
import com.dradenix.wear.service.TomorrowComplicationsService;

public class ComplicationUpdater {

  /**
   * The providers by the code each passes for itself: 100 sport, 101 AQI, 102 today, 103 tomorrow.
   */
  private static final Class<?>[] PROVIDERS = {SportComplicationsService.class,
      AqiComplicationsService.class, TodayWeatherComplicationsService.class,
      TomorrowComplicationsService.class};

  public static void refreshAll() {
    // -1 matches no code, so every provider is asked to update.
    updateOtherComplications(-1);
  }

  public static void updateOtherComplications(int index) {
    Context context = AppDelegate.getAppContext();
    for (int i = 0; i < PROVIDERS.length; i++) {
      // Position i pairs with code 100 + i, so reordering PROVIDERS changes which provider a code
      // skips; for example, 101 skips only the AQI provider.
      if (100 + i != index) {
        new ProviderUpdateRequester(context, new ComponentName(context, PROVIDERS[i])).requestUpdateAll();
      }
    }
  }

}
