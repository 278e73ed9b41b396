/*
 * Holds a controls state that answers VisibilityFlags and StateFlags by delegating to the two
 * action objects it holds. It adds the source action and the blackout message through
 * ExtendedStateFlags. The defaults give the default action objects and no message.
 */
package blackout.tv

import app.velleDex.VelleDex
import blackout.CommonManageActionImpl
import blackout.ExtendedStateFlags
import blackout.StateFlags
import blackout.VisibilityFlags

data class BlackoutTvControlsStateImpl(private val playerManageAction: VisibilityFlags = CommonManageActionImpl(),
                                       private val additionalManageAction: StateFlags = AdditionalManageActionImpl(),
                                       private val message: VelleDex? = null,
                                       private val blackoutStartTimeString: String? = null
                                        ): VisibilityFlags by playerManageAction,
                                        StateFlags by additionalManageAction,
                                        ExtendedStateFlags {
    /**
     * Returns the same object that VisibilityFlags calls are delegated to.
     */
    override fun getSource(): VisibilityFlags = playerManageAction
    override fun getMessage(): VelleDex? = message
}
