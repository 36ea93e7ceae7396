/*
 * Models an air quality detail response as plain data: a list of results, each holding a city
 * summary, nearby monitoring points, an hourly trend and a forecast trend. Every nested type
 * implements Serializable and exposes public mutable fields with snake_case names. The outer class
 * takes its result code from BaseResultEntity. Only CityAqiBean and AqiBean override toString.
 */
package com.dradenix.wear.domain;

import java.io.Serializable;
import java.util.List;

public class AqiDetailEntity extends BaseResultEntity {

  public List<ResultBean> result;

  public static class ResultBean implements Serializable {

    public List<PointListBean> point_list;
    public CityAqiBean city_aqi;
    public List<TrendForecastBean> trend_forecast;
    public List<TrendHourBean> trend_hour;

    public static class CityAqiBean implements Serializable {

      /**
       * 是否为自动定位
       */
      public boolean isLocation;
      /**
       * Holds the per-pollutant values, each paired with a matching *_colour field for the same
       * pollutant.
       */
      public AqiBean aqi;
      public int colour_level;
      public String level;
      public String name;
      public String nearby;
      public String primary_pollutants;
      public long public_time;
      public String rank_desc;
      /**
       * rank and total start at -1 rather than 0, so a value that is never assigned stays -1 and
       * can be told apart from a real zero.
       */
      public int rank = -1;
      public int total = -1;
      public String source;
      public int value;

      /**
       * Prints every field, including isLocation, and renders aqi through AqiBean.toString; null
       * strings print as 'null' inside the quotes.
       */
      @Override public String toString() {
        return "CityAqiBean{" +
            "aqi=" + aqi +
            ", colour_level=" + colour_level +
            ", level='" + level + '\'' +
            ", name='" + name + '\'' +
            ", nearby='" + nearby + '\'' +
            ", primary_pollutants='" + primary_pollutants + '\'' +
            ", public_time=" + public_time +
            ", rank_desc='" + rank_desc + '\'' +
            ", rank=" + rank +
            ", total=" + total +
            ", source='" + source + '\'' +
            ", value=" + value +
            ", isLocation=" + isLocation +
            '}';
      }

      public static class AqiBean implements Serializable {
        public int co;
        public int no2;
        public int o3;
        public int pm10;
        public int pm25;
        public int so2;
        public int co_colour;
        public int no2_colour;
        public int o3_colour;
        public int pm10_colour;
        public int pm25_colour;
        public int so2_colour;

        @Override public String toString() {
          return "AqiBean{" +
              "co=" + co +
              ", no2=" + no2 +
              ", o3=" + o3 +
              ", pm10=" + pm10 +
              ", pm25=" + pm25 +
              ", so2=" + so2 +
              ", co_colour=" + co_colour +
              ", no2_colour=" + no2_colour +
              ", o3_colour=" + o3_colour +
              ", pm10_colour=" + pm10_colour +
              ", pm25_colour=" + pm25_colour +
              ", so2_colour=" + so2_colour +
              '}';
        }
      }
    }

    public static class PointListBean implements Serializable {

      /**
       * Reuses the city's AqiBean type, so each point carries the same six pollutant values and
       * colours as the city summary.
       */
      public CityAqiBean.AqiBean aqi;
      public int colour_level;
      public String distance;
      public String level;
      public String name;
      public String primary_pollutants;
      public long public_time;
      public int value;
    }

    /**
     * TrendHourBean and TrendForecastBean have the same four fields but are separate types, so one
     * cannot be passed where the other is expected.
     */
    public static class TrendHourBean implements Serializable {

      public int colour_level;
      public String level;
      public long time;
      public int value;
    }

    public static class TrendForecastBean implements Serializable {

      public int colour_level;
      public String level;
      public long time;
      public int value;
    }
  }
}
