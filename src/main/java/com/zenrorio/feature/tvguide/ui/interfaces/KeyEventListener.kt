/*
 * Callback contract for reacting to a back key press.
 */
package com.zenrorio.feature.tvguide.ui.interfaces

interface KeyEventListener {
    fun onBackKeyPressed()
}
