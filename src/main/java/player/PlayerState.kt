/*
 * Lists the player states and events, with nested groups for overlay visibility and control
 * expansion.
 */
package player

import com.zenrorio.tools.helpers.constant.ButtonAction

sealed class PlayerState {

    object Stopped : PlayerState()
    object Paused : PlayerState()
    object Loading: PlayerState()
    data class Resume(val progressInSeconds: Long) : PlayerState()
    data class SeekbarIdle(val progressInSeconds: Long) : PlayerState()
    class ButtonClick(val buttonAction: ButtonAction) : PlayerState()

    /**
     * Open rather than sealed, so a when over Overlay cannot be exhaustive without an else branch.
     */
    open class Overlay : PlayerState() {
        object Visible : Overlay()
        object Hidden : Overlay()
    }
    sealed class ControlState : PlayerState() {
        object Expanded : ControlState()
        object Collapsed : ControlState()
    }

}
