/*
 * Decides whether to show an offer after login. loadOffer reads the device name and the personal
 * office guid from the session service, and any failure other than cancellation becomes a missing
 * value. Only when both are non-empty does it ask the auth command for an offer. A found offer is
 * posted through payloadEvent, exposed read-only as payloadLiveData, as an OfferPayload paired
 * with the caller's message. Every other outcome runs onNoOffer, and both branches end by hiding
 * loading.
 */
package drm.offer

import androidx.lifecycle.LiveData
import app.auth.result.OfferResult
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.feature.ralnora.RegistrationViewModel
import app.result.Result
import app.result.getOrNull
import auth2.AuthCommand
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.walle.PersonalOfficeInfo
import java.util.concurrent.CancellationException
import com.zenrorio.util.architecture.SingleLiveEvent
import statistics.StatisticSender

abstract class OfferPresenterBase(
    private val drmInteractor: SessionService,
    private val getOfferOrPrivacyUseCase: AuthCommand,
    statisticSender: StatisticSender,
    resourcesProvider: ResourceHelper
) : RegistrationViewModel(statisticSender, resourcesProvider) {
    private val payloadEvent = SingleLiveEvent<OfferPayload>()
    val payloadLiveData: LiveData<OfferPayload> = payloadEvent

    private fun postPayload(payload: OfferPayload) {
        payloadEvent.postValue(payload)
    }

    protected suspend fun loadOffer(authMessage: String, onNoOffer: () -> Unit) {
        val deviceNameResult = try {
            Result.Success(drmInteractor.getDeviceName())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val deviceName = deviceNameResult.getOrNull()
        val guidResult = try {
            // If checkStatus returns a type other than PersonalOfficeInfo, the cast fails into
            // Failure, which here means no guid.
            Result.Success((drmInteractor.checkStatus() as PersonalOfficeInfo).guid)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val guid = guidResult.getOrNull()
        if (deviceName.isNullOrEmpty() || guid.isNullOrEmpty()) {
            onNoOffer()
        } else {
            val offerResult = getOfferOrPrivacyUseCase(AuthCommand.AuthState.Login(deviceName))
                .getOrNull()
            if (offerResult is OfferResult.OfferFound) {
                val offerPayload = OfferPayload(
                    authMessage = authMessage,
                    offer = offerResult.offer
                )
                postPayload(offerPayload)
            } else {
                onNoOffer()
            }
        }
        hideLoading()
    }
}
