/*
 * Keeps one deferred action that should run only after a parental-control PIN check succeeds.
 * Subclasses store the action with setPendingAction and post the content to check into
 * parentalControlData. The screen's outcome comes back through handleResult, which runs the action
 * on VerifySuccess and drops it on Cancel or Error. Outcomes meant for the screen are published
 * through mutableResult, which is read as result.
 */
package app.parentalcontrol

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import app.viewmodel2.SignalStatusViewModel
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult

abstract class ParentalControlViewModel(
        ottSignalStatusHelper: OttSignalStatusHelper) : SignalStatusViewModel(ottSignalStatusHelper) {

    /**
     * Holds at most one action; a new setPendingAction replaces any earlier one unrun.
     */
    private var pendingAction: (() -> Unit)? = null

    protected val mutableResult: MutableLiveData<ParentalControlResult> = SingleLiveEvent()

    val result: LiveData<ParentalControlResult> = mutableResult

    /**
     * The content whose PIN check the screen is to show before the pending action runs.
     */
    val parentalControlData: MutableLiveData<ParentalControlContentData> = SingleLiveEvent()

    /**
     * Cancel and Error reach this method rather than clearing the field directly, so subclass
     * overrides see them; VerifySuccess does not call it.
     */
    open fun clearPendingAction() {
        pendingAction = null
    }

    fun handleResult(result: ParentalControlResult) {
        when (result) {
            is ParentalControlResult.VerifySuccess -> {
                pendingAction?.invoke()
                // Clearing after running means a repeated VerifySuccess does nothing.
                pendingAction = null
            }
            is ParentalControlResult.Cancel,
            ParentalControlResult.Error -> clearPendingAction()
            else -> {
                // Built but neither thrown nor reported.
                "unexpected parentalControlResult here: $result"
                IllegalStateException()
            }
        }
    }

    protected fun setPendingAction(action: (() -> Unit)?) {
        pendingAction = action
    }

    companion object {
        private val TAG = ParentalControlViewModel::class.java.simpleName
    }
}
