package com.dradenix.statistics;

/**
 * Stands in for the Miaozhen statistics service, which is not rebuilt: the event becomes a log line.
 */
public class MiaozhenReceiver extends EventReceiver {
}
