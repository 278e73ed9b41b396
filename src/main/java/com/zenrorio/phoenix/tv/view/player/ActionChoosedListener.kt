/*
 * Callback contract that receives the ActionTypes value the user picked.
 */
package com.zenrorio.phoenix.tv.view.player

interface ActionChoosedListener {
    fun onAction(actionType: ActionTypes)
}
