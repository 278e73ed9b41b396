/*
 * Kinds of TV grid that a PlayEvent or focus callback refers to.
 */
package com.zenrorio.phoenix.tv.view.tv.interfaces;

public enum TvGridClass {
    CATEGORY,
    CHANNELS,
    PROGRAMS,
    NOTIFICATION;
}
