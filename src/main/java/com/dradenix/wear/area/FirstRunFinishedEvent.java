package com.dradenix.wear.area;

/**
 * Posted when the area management screen of a first run closes.
 */
public class FirstRunFinishedEvent {
}
