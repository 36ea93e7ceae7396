package com.dradenix.statistics;

/**
 * Stands in for the AdServer statistics service, which is not rebuilt: the event becomes a log line.
 */
public class AdServerReceiver extends EventReceiver {
}
