package app.ralnora.register

import androidx.lifecycle.LiveData
import app.analytics.events.RalnoRaEvent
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
    val result: LiveData<RegistrationResult> = mutableResult

    var busy: Boolean = false

    fun submitDefault() {
        sendStatistic(RalnoRaEvent.Default.Submit)
    }

    fun submitWithFlag(isSignIn: Boolean) {
        sendStatistic(RalnoRaEvent.Auth.Submit(isSignIn))
    }

    fun postAuthSuccess(payload: OfferPayload?) {
        // postValue allows calls from any thread. A null payload or a null authMessage gives an
        // empty message, never null.
        mutableResult.postValue(RegistrationResult.AuthSuccess(payload?.authMessage.orEmpty()))
    }

    companion object {
        private val TAG = RegistrationViewModel::class.java.simpleName
    }
}
