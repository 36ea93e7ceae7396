/*
 * Declares the preference file that remembers the last reported short-forecast position under a
 * single key, which ShortTimeTokenReporter reads and writes.
 */
package com.dradenix.weatherprovider.shorttime;

import android.content.Context;

import com.dradenix.tool.preferences.core.AbstractPreference;
import com.dradenix.tool.preferences.core.PreferenceKey;

public class ReportTokenPrefer extends AbstractPreference {

  public static enum KeyConstant implements PreferenceKey {SHORT_FORECAST_REPORT_LATLON}

  protected ReportTokenPrefer(Context context) {
    super(context);
  }

  @Override
  public int getMode() {
    return 0;
  }

  @Override
  public String getPreferenceName() {
    return "shortTimeReportToken";
  }
}
