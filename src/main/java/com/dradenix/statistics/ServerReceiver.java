package com.dradenix.statistics;

/**
 * Stands in for the Server statistics service, which is not rebuilt: the event becomes a log line.
 */
public class ServerReceiver extends EventReceiver {
}
