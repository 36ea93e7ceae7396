/*
 * Outcomes that AddAreaViewModel posts through addAreaStatus to choose the add-city path.
 */
package com.dradenix.wear.fragment

enum class AddAreaStatus {
    STATUS_INPUT_CLICK,
    STATUS_AUTO_LOCATION,
    STATUS_OTHER
}
