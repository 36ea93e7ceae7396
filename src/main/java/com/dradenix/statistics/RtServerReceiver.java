package com.dradenix.statistics;

/**
 * Stands in for the RtServer statistics service, which is not rebuilt: the event becomes a log line.
 */
public class RtServerReceiver extends EventReceiver {
}
