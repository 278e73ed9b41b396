/*
 * Lists the two outcomes, OK or cancel, that are passed to ActionChoosedListener.onAction.
 */
package com.zenrorio.phoenix.tv.view.player

enum class ActionTypes {
    ACTION_OK, ACTION_CANCEL
}
