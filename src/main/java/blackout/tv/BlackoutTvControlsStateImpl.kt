package blackout.tv

import app.velleDex.VelleDex
import com.zenrorio.blackout.tv.model.CommonManageAction
import blackout.ExtendedStateFlags
import blackout.StateFlags
import blackout.VisibilityFlags

/**
 * Visibility comes from playerManageAction and state flags from additionalManageAction. With all
 * defaults, nothing is disabled and no message is shown.
 */
data class BlackoutTvControlsStateImpl(override val playerManageAction: VisibilityFlags = CommonManageAction(),
                                       private val additionalManageAction: StateFlags = AdditionalManageActionImpl(),
                                       override val message: VelleDex? = null,
                                       private val blackoutStartTimeString: String? = null
                                        ): VisibilityFlags by playerManageAction,
                                        StateFlags by additionalManageAction,
                                        ExtendedStateFlags {
}
