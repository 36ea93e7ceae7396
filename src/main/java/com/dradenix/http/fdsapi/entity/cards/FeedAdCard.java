/*
 * A BaseCard subtype that adds only an int index.
 */
package com.dradenix.http.fdsapi.entity.cards;

public class FeedAdCard extends BaseCard {
    public int index;
}
