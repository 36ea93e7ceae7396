/*
 * Sends the client id from ProcessPrefer to the server on its own thread, together with the city
 * and coordinates. It skips the send when the position is within 15 km of the last successful
 * report. The previous position is kept in ReportTokenPrefer as "lat@lng". reportToken parses it,
 * measures the great-circle distance, and saves the new position only after the server answers OK.
 */
package com.dradenix.weatherprovider.shorttime;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.http.sfc.token.TokenRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.core.AbstractPreference;

public class ShortTimeTokenReporter extends Thread {
  private static final String TAG = ShortTimeTokenReporter.class.getSimpleName();
  private double longitude;
  private int cityId;
  private double latitude;
  private Context context;



  public ShortTimeTokenReporter(Context context, double lat, double lng, int cityId) {
    super("ShortTokenReport");
    this.latitude = lat;
    this.longitude = lng;
    this.cityId = cityId;
    this.context = context;
  }

  private static double toRadians(double degrees) {
    return degrees * Math.PI / 180.0D;
  }

  /**
   * Haversine distance on a sphere of radius 6378.137 km, rounded to four decimals; for example,
   * one degree of latitude at equal longitude gives about 111.3195 km.
   */
  private static double distance(double lat1, double lng1, double lat2, double lng2) {
    double radLat1 = toRadians(lat1);
    double radLat2 = toRadians(lat2);
    double a = radLat1 - radLat2;
    double b = toRadians(lng1) - toRadians(lng2);
    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
    s *= 6378.137;
    s = Math.round(s * 10000) / 10000.0;
    return s;
  }

  private void reportToken() {
    AbstractPreference preferences  = new ReportTokenPrefer(context);
    StringBuilder latlngStr = new StringBuilder();
    try {
      String oldLatlongStr = preferences.getString(ReportTokenPrefer.KeyConstant.SHORT_FORECAST_REPORT_LATLON, "");
      // -1.0 marks that there is no usable stored position, which includes a stored string that
      // does not split into exactly two parts. A non-numeric part throws and is caught below,
      // which abandons the report.
      double oldLatitude = -1.0;
      double oldLongitude = -1.0;
      if (!TextUtils.isEmpty(oldLatlongStr)) {
        String oldlatlongarry[] = oldLatlongStr.split("@");
        if(oldlatlongarry.length == 2){
          oldLatitude = Double.valueOf(oldlatlongarry[0]);
          oldLongitude = Double.valueOf(oldlatlongarry[1]);
        }
      }
      if (latitude < 0 || longitude < 0) {
        return;
      }
      latlngStr.append(latitude).append("@").append(longitude);
      if (oldLatitude != -1.0 && oldLongitude != -1.0) {
        // A position under 15 km from the last successfully reported one is not reported again.
        if (distance(latitude, longitude, oldLatitude, oldLongitude) < 15) {
            return;
        }
      }
      if (cityId == 0 || cityId ==-99) {
        return;
      }
      ProcessPrefer processPrefer = new ProcessPrefer();
      String gexinToken = processPrefer.getClientId();
      if (TextUtils.isEmpty(gexinToken)) {
        Logger.e(TAG, "can not get Gexin Token");
        return;
      }
      TokenRequest reportTokenRequest = new TokenRequest(cityId, longitude, latitude, gexinToken, "");
      MJBaseRespRc baseRespRc = reportTokenRequest.executeSync();
      // Only a successful response stores the position, so after a failed upload the next run
      // still compares against the older stored position.
      if (baseRespRc.OK()) {
        preferences.putObject(ReportTokenPrefer.KeyConstant.SHORT_FORECAST_REPORT_LATLON, latlngStr.toString());
      } else {
        Logger.e(TAG, "upload shortForecast token response code=" + baseRespRc.getCode());
      }
    } catch (Exception e) {
      Logger.d(TAG, e);
    }
  }

  @Override
  public void run() {
    // Calling start() rather than run() keeps the synchronous network request off the caller's
    // thread.
    reportToken();
  }
}
