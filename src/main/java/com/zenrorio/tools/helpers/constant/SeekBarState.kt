/*
 * Eight seek bar states as plain constants with no attached data.
 */
package com.zenrorio.tools.helpers.constant

enum class SeekBarState {
    REWIND_FORWARD, REWIND_BACKWARD, IDLE, PAUSE, PLAY, SCROLLED_TO_END, SCROLLED_TO_START, FINISHED
}
