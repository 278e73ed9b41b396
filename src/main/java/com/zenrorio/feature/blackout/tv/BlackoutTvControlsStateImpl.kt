/*
 * Holds the player-control state for blackout handling as one immutable value. Every
 * CommonManageAction and AdditionalManageAction member is forwarded to the two wrapped action
 * objects, so callers read flags straight off this state.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.model.AdditionalManageAction
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState
import com.zenrorio.blackout.tv.model.CommonManageAction
import com.zenrorio.blackout.tv.model.CommonManageActionImpl

/**
 * With all defaults it holds default-built actions, no message and no start-time text.
 * TvPlayerButtonsStateValidatorImpl returns this form when it has no program or channel to decide
 * from.
 */
internal data class BlackoutTvControlsStateImpl(
    override val playerManageAction: CommonManageAction = CommonManageActionImpl(),
    override val additionalManageAction: AdditionalManageAction = AdditionalManageActionImpl(),
    override val message: BoMessages? = null,
    override val blackoutStartTimeString: String? = null
) : CommonManageAction by playerManageAction,
    AdditionalManageAction by additionalManageAction,
    BlackoutTvControlsState
