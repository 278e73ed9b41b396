/*
 * Backs the stepped registration screen. It sends statistics for back presses and for completed
 * authorization. After authorization it copies the stored profile into settings, and when an offer
 * is accepted it publishes a success result through authResult. Both public streams expose
 * SingleLiveEvent fields as read-only LiveData.
 */
package com.zenrorio.feature.ralnora.pages

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.database.AppDatabase
import com.zenrorio.database.models.EntityProfile
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.ralnora.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityRalnoRaSteppedViewModel(
    private val drmInteractor: DrmInteractor,
    private val settingsRepository: SettingsRepository,
    private val appDatabase: AppDatabase,
    private val resourcesProvider: ResourcesProvider,
    logger: Logger,
    statisticSender: StatisticSender
) : RalnoRaBaseViewModel(statisticSender, resourcesProvider, logger) {

    private val _authResult = SingleLiveEvent<RegistrationResult>()
    private val _finishSuccess = SingleLiveEvent<Unit>()
    val authResult: LiveData<RegistrationResult> = _authResult
    val finishSuccess: LiveData<Unit> = _finishSuccess

    companion object {
        private const val TAG = "ActivityRalnoRaSteppedViewModel"
        const val WAITING_TIME = 5000L
    }

    fun logPressBack() {
        sendStatistic(StatisticGroupRegistration.Common.BackButtonPressed)
    }

    fun onAuthSuccess() {
        logd("onAuthSuccess: ", TAG)
        sendStatistic(StatisticGroupRegistration.Common.AuthorizationCompleted)

        // The database work runs on Dispatchers.IO inside viewModelScope, so it stops when the
        // view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            restoreAuthData()
        }
    }

    /**
     * Looks up the profile for the current domain code. If a profile is found, its dreId and pin
     * are copied into settings. If the lookup returns null or throws anything other than
     * cancellation, an empty profile is inserted for the domain and the method calls itself to
     * read again. It keeps repeating until a read returns a profile.
     */
    private suspend fun restoreAuthData() {
        val domain = drmInteractor.getDomainCode()
        // Cancellation is rethrown, any other failure is treated as a missing profile
        val result: CoroutineResult<EntityProfile?> = try {
            CoroutineResult.Success(appDatabase.susGetProfile(domain))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val restored = result.getOrNull()
        if (restored != null) {
            settingsRepository.lastLogin = restored.dreId
            // A pin of null or "" gives isPinActive false and currentPin "". A pin of "1234" gives
            // true and "1234".
            settingsRepository.isPinActive = !restored.profilePin.isNullOrEmpty()
            settingsRepository.currentPin = restored.profilePin.orEmpty()
        } else {
            appDatabase.susInsertProfile(domain, null, false)
            restoreAuthData()
        }
    }

    fun onOfferAccepted(offerPayload: OfferPayload?) {
        // A null payload or a null message still posts AuthSuccess, with an empty string.
        // postValue lets this be called from any thread.
        _authResult.postValue(RegistrationResult.AuthSuccess(offerPayload?.authMessage.orEmpty()))
    }
}
