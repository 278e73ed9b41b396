/*
 * Six seek states, a separate set from the seek bar states.
 */
package com.zenrorio.tools.helpers.constant

enum class SeekState {
    REWIND,
    IDLE,
    FINISHED,
    SCROLLED_TO_LOADED,
    SCROLLED_TO_END,
    SCROLLED_TO_START
}
