/*
 * Closed set of six button actions, each a plain constant without data.
 */
package com.zenrorio.tools.helpers.constant

enum class ButtonAction {
    PLAY,
    REPLAY,
    NOTIFICATION,
    REMOVE_NOTIFICATION,
    SETTINGS,
    TRACKS
}
