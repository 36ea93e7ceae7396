/*
 * Serializable bean holding a domain string and one string for each of the fields CN, HK and TW.
 */
package com.dradenix.http.voice_shop;

import java.io.Serializable;

/**
 * Package: com.dradenix.http.voice_shop
 */
public class VoiceFileAddress implements Serializable {

    public String domain;
    public String CN;
    public String HK;
    public String TW;
}
