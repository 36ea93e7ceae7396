/*
 * Translates a numeric view id into the statistics event tag logged for a click on one of seven
 * info items.
 */
package com.dradenix.wear.util;

import com.dradenix.statistics.EVENT_TAG;

public class ClickEventMapper {

  public static EVENT_TAG getClickEventTag(int viewId) {
    EVENT_TAG eventTag;
    switch (viewId) {
      case 12:

        eventTag = EVENT_TAG.CLICKED_BADCOLD_INFO;
        break;
      case 26:

        eventTag = EVENT_TAG.CLICKED_SPORT_INFO;
        break;
      case 20:

        eventTag = EVENT_TAG.CLICKED_CLOTHES_INFO;
        break;
      case 21:

        eventTag = EVENT_TAG.CLICKED_UV_INFO;
        break;
      case 17:

        eventTag = EVENT_TAG.CLICKED_CARWASH_INFO;
        break;
      case 28:

        eventTag = EVENT_TAG.CLICKED_FISH_INFO;
        break;
      case 7:

        eventTag = EVENT_TAG.CLICKED_MAKEUP_INFO;
        break;
      // Unlisted ids and id 12 both report CLICKED_BADCOLD_INFO, so those clicks look the same in
      // the statistics.
      default:

        eventTag = EVENT_TAG.CLICKED_BADCOLD_INFO;
        break;
    }
    return eventTag;
  }
}
