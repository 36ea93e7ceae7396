/*
 * Maps an AQI or PM level number to drawable and string resource ids for icons and advice texts.
 * Every method is a static switch with a default branch, so any int yields a resource and none
 * throws.
 */
package com.dradenix.wear.util;

import com.dradenix.wear.R;

public class AqiResources {

  public static int getAqiIcon(int level) {
    // Levels 1 to 5 each get their own icon, 6 and 7 share one, and anything else, such as 0 or 8,
    // gets the fallback; getAqiIconAlt follows the same split with the _2 set.
    switch (level) {
      case 1:
        return R.drawable.aqi_main_best;
      case 2:
        return R.drawable.aqi_main_good;
      case 3:
        return R.drawable.aqi_main_mild;
      case 4:
        return R.drawable.aqi_main_moderate;
      case 5:
        return R.drawable.aqi_main_severe;
      case 6:
      case 7:
        return R.drawable.aqi_main_bad;
      default:
        return R.drawable.aqi_main_other;
    }
  }

  public static int getAqiIconAlt(int level) {
    switch (level) {
      case 1:
        return R.drawable.aqi_main_best_2;
      case 2:
        return R.drawable.aqi_main_good_2;
      case 3:
        return R.drawable.aqi_main_mild_2;
      case 4:
        return R.drawable.aqi_main_moderate_2;
      case 5:
        return R.drawable.aqi_main_severe_2;
      case 6:
      case 7:
        return R.drawable.aqi_main_bad_2;
      default:
        return R.drawable.aqi_main_other_2;
    }
  }

  public static int getPmIcon(int level) {
    int icon;
    // Levels 1 and 2 fall to the default along with every unlisted level, which leaves four icons:
    // 3 and 4 share one, 5 has its own, and 6 and 7 share one.
    switch (level) {
      case 3:
      case 4:
        icon = R.drawable.pm_icon_2;
        break;
      case 5:
        icon = R.drawable.pm_icon_3;
        break;
      case 6:
      case 7:
        icon = R.drawable.pm_icon_4;
        break;
      default:
        icon = R.drawable.pm_icon_1;
        break;

    }

    return icon;
  }

  public static int getPmDescribeText(int level) {
    int describeText;
    // Levels 2 to 7 each have their own text, while level 1 and any out-of-range level share
    // pm_describe_1.
    switch (level) {
      case 2:
        describeText = R.string.pm_describe_2;
        break;
      case 3:
        describeText = R.string.pm_describe_3;
        break;
      case 4:
        describeText = R.string.pm_describe_4;
        break;
      case 5:
        describeText = R.string.pm_describe_5;
        break;
      case 6:
        describeText = R.string.pm_describe_6;
        break;
      case 7:
        describeText = R.string.pm_describe_7;
        break;
      default:
        describeText = R.string.pm_describe_1;
        break;
    }

    return describeText;
  }

  public static int getPmMasksText(int level) {
    int masksText;
    // Unlike the other methods here, the default is the last text, so 6, 7 and out-of-range levels
    // such as 0 all get pm_masks_5, while 4 and 5 share pm_masks_4.
    switch (level) {
      case 3:
        masksText = R.string.pm_masks_3;
        break;
      case 2:
        masksText = R.string.pm_masks_2;
        break;
      case 4:
      case 5:
        masksText = R.string.pm_masks_4;
        break;
      case 1:
        masksText = R.string.pm_masks_1;
        break;
      default:
        masksText = R.string.pm_masks_5;
        break;
    }

    return masksText;
  }

  public static int getPmSportText(int level) {
    int sportText;
    // Sorts levels into three buckets: 1 alone, then 2 and 3, then everything else, including 0
    // and negative values.
    switch (level) {
      case 1:
        sportText = R.string.pm_sport_1;
        break;
      case 2:
      case 3:
        sportText = R.string.pm_sport_2;
        break;
      default:
        sportText = R.string.pm_sport_3;
        break;

    }
    return sportText;
  }
}
