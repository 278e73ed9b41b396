/*
 * A value object in which replay and live are both enabled unless overridden.
 */
package com.zenrorio.blackout.tv.model

data class CommonManageActionImpl(
    override val isReplayEnabled: Boolean = true,
    override val isLiveEnabled: Boolean = true,
) : CommonManageAction
