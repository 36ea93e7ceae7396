package com.dradenix.wear.listener;

/**
 * The screen that the pager adapter hands to its city pages as their WeatherListener.
 */
public interface WeatherUpdateFinishListener extends WeatherListener {
}
