/*
 * Extends the feature's registration view model with a one-shot authentication result stream, a
 * busy flag and two statistic submitters. postAuthSuccess publishes the result to observers of
 * result, and the submit methods send events through the inherited sendStatistic.
 */
package registration

import androidx.lifecycle.LiveData
import app.analytics.events.AppRegistrationEvent
import app.common.android.ResourceHelper
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import statistics.StatisticSender
import com.zenrorio.util.architecture.SingleLiveEvent

class RegistrationViewModel(
    resourcesProvider: ResourceHelper,
    statisticSender: StatisticSender,
) : app.feature.ralnora.RegistrationViewModel(statisticSender, resourcesProvider) {

    private val mutableResult = SingleLiveEvent<RegistrationResult>()
    /**
     * Read-only view of mutableResult, so only this class can publish results.
     */
    val result: LiveData<RegistrationResult> = mutableResult

    /**
     * Only setBusy writes this flag and only busy() reads it.
     */
    private var busy: Boolean = false

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    fun busy() = busy

    fun submitDefault() {
        sendStatistic(AppRegistrationEvent.RegistrationEvent.BackButtonPressed)
    }

    fun submitWithFlag(isSignIn: Boolean) {
        sendStatistic(AppRegistrationEvent.AuthEvent.AuthorizationCompleted(isSignIn))
    }

    fun postAuthSuccess(payload: OfferPayload?) {
        // postValue allows calls from a background thread. A null payload or a null authMessage
        // yields an empty message.
        mutableResult.postValue(RegistrationResult.AuthSuccess(payload?.authMessage.orEmpty()))
    }

    companion object {
        private val TAG = RegistrationViewModel::class.java.simpleName
    }
}
