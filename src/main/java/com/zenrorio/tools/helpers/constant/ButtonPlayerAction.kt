/*
 * Closed set of nine player button actions, plain constants carrying no data.
 */
package com.zenrorio.tools.helpers.constant

enum class ButtonPlayerAction {
    BUY,
    REPLAY,
    WATCH,
    QUALITY,
    RATIO,
    MORE,
    FAVORITE,
    SUBTITLES,
    AUDIOTRACKS
}
