package com.dradenix.wear.area;

/**
 * Ends the no-city state: WeatherMainActivity hides its no-city layout when it receives one.
 */
public class NoAreaFinishedEvent {
}
