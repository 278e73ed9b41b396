package com.zenrorio.ui.custom

/**
 * What an [ActionTvButton] offers for a programme: its icon and text follow the state.
 */
enum class ActionState {
    PLAY,
    REPLAY,
    NOTIFICATION,
    REMOVE_NOTIFICATION,
}
