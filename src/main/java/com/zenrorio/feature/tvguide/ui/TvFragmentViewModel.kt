package com.zenrorio.feature.tvguide.ui

/**
 * All values are milliseconds: 10000 means 10 seconds between UI updates.
 */
private const val INTERVAL_BETWEEN_UI_UPDATE = 10000L
private const val DELAY_BEFORE_TIMER_RESUME_WORK = 5000L
private const val DELAY_BEFORE_LOAD_PROGRAMS = 500L
private const val DELAY_BEFORE_GET_CACHED_PROGRAMS = 300L
