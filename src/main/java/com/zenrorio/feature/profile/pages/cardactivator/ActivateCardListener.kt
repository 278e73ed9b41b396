/*
 * Callback contract with a single activation-click notification.
 */
package com.zenrorio.feature.profile.pages.cardactivator

interface ActivateCardListener {
    fun onActivateClicked()
}
