/*
 * Joins the common and additional control flags, also exposes each as a nested object, and adds an
 * optional message and start-time text.
 */
package com.zenrorio.blackout.tv.model

import com.zenrorio.blackout.model.BoMessages

interface BlackoutTvControlsState : CommonManageAction, AdditionalManageAction {
    val additionalManageAction: AdditionalManageAction
    val playerManageAction: CommonManageAction
    val message: BoMessages?
    val blackoutStartTimeString: String?
}
