/*
 * Receives the byte total a counting stream reached at end of stream.
 */
package com.dradenix.requestcore.datausage;

interface EofListener {
    void onEOF(long bytesRead);
}
