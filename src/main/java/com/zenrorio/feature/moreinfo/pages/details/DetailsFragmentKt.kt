/*
 * Shared string key constants for the details screen.
 */
package com.zenrorio.feature.moreinfo.pages.details

const val IS_VOD_FILM = "IS_VOD_FILM"

const val SHOW = "SHOW"

const val RATINGS = "RATING"

const val DURATION = "DURATION"
