/*
 * Callbacks a details screen raises for action buttons, back navigation and description taps.
 */
package com.zenrorio.feature.moreinfo

import com.zenrorio.vod.actions.model.actionsv2.Action

interface OnDetailsClickListener {

    fun onActionButtonClicked(action: Action)

    fun onBackClicked()

    fun onDescriptionClicked()

}
