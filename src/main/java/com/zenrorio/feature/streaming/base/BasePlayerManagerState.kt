/*
 * Declares nullable Unit properties for reset, play, restart, pause, finish.
 */
package com.zenrorio.feature.streaming.base

interface BasePlayerManagerState {
    val reset: Unit?
    val play: Unit?
    val restart: Unit?
    val pause: Unit?
    val finish: Unit?
}
