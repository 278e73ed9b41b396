/*
 * Enumerates the four guide sections that focus callbacks name.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

public enum TvGridClass {
    CATEGORY,
    CHANNELS,
    PROGRAMS,
    NOTIFICATION
}
