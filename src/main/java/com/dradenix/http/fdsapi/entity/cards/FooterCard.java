/*
 * A BaseCard subtype carrying only a footerText string.
 */
package com.dradenix.http.fdsapi.entity.cards;

public class FooterCard extends BaseCard {
    public String footerText;
}
