/*
 * Carries out a camera close and picks what follows from the restart flag: a reopen when it is
 * set, the closed state when it is not. A Start received during the close switches to
 * ReopeningState, and Covered hands the flag on to CoveredState.
 */
package ru.evlatix.camera.statemachine.states

import ru.evlatix.camera.factories.camera.Camera
import ru.evlatix.camera.statemachine.CameraAction
import ru.evlatix.camera.statemachine.CameraState
import ru.evlatix.camera.statemachine.CameraStateMachine

/**
 * restart can change during the close: a Stop clears it, so the pending reopen is dropped.
 */
class ClosingState(
    private val machine: CameraStateMachine,
    private val camera: Camera,
    var restart: Boolean
) : CameraState() {

    override fun onAction(action: CameraAction) {
        when (action) {
            is CameraAction.Start -> machine.setState(ReopeningState(machine, camera))
            is CameraAction.Stop -> restart = false
            is CameraAction.Snapshot -> Unit
            is CameraAction.Covered -> machine.setState(CoveredState(machine, camera, restart))
            is CameraAction.Uncovered -> machine.illegalAction(action)
            is CameraAction.Callback.Opened -> machine.setState(ClosingState(machine, camera, restart))
            is CameraAction.Callback.SessionConfigured,
            CameraAction.Callback.SessionFailed,
            CameraAction.Callback.PreviewStarted -> Unit
            is CameraAction.Callback.Disconnected ->
                machine.setState(if (restart) OpeningState(machine) else ClosedState(machine))
            is CameraAction.Callback.Error ->
                machine.setState(if (restart) ReopeningState(machine, camera) else ClosedState(machine))
        }
    }

    /**
     * When close returns false, the next state is chosen at once, with the same rule as
     * Disconnected.
     */
    override fun onEnter() {
        if (!camera.close()) {
            machine.setState(if (restart) OpeningState(machine) else ClosedState(machine))
        }
    }
}
