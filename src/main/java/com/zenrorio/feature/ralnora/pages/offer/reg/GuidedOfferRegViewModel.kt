/*
 * Loads a login through the offer-or-privacy command, posts it only when it is not empty, forwards
 * the stored payload when the agreement is accepted, and runs the registration use case, whose
 * response opens an SMS page or goes to inherited result handling. setPayload should run before
 * onAcceptClick, authenticate and openSmsPage, since all three read pendingPayload: unset,
 * acceptance and the SMS page do nothing and registration sends a null id. Events are one-shot
 * SingleLiveEvents exposed as read-only LiveData, and work launched on Dispatchers.IO publishes
 * with postValue.
 */
package com.zenrorio.feature.ralnora.pages.offer.reg

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import android.util.Log
import app.analytics.events.AppRegistrationEvent
import app.auth.result.ApiResponse
import app.auth.result.OfferResult
import app.common.android.ResourceHelper
import app.feature.ralnora.RegistrationViewModel
import app.registration.RegistrationUseCase
import app.result.Result
import app.result.getOrDefault
import auth2.AuthCommand
import com.zenrorio.feature.ralnora.pages.helpers.ScreenType
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import drm.offer.LoginFetchable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenrorio.util.architecture.SingleLiveEvent
import statistics.StatisticSender

class GuidedOfferRegViewModel(
    statisticSender: StatisticSender,
    private val getOfferOrPrivacyUseCase: AuthCommand,
    private val authUseCase: RegistrationUseCase,
    resourcesProvider: ResourceHelper
) : RegistrationViewModel(statisticSender, resourcesProvider), LoginFetchable {
    private val loginEvent = SingleLiveEvent<String>()
    private val payloadEvent = SingleLiveEvent<Payload>()
    private val smsPageEvent = SingleLiveEvent<BaseGuidedRegViewModel.SmsPayload>()
    private val emptyLoginEvent = SingleLiveEvent<Unit>()

    private val emptyLoginLiveData: LiveData<Unit> = emptyLoginEvent
    val smsPageLiveData: LiveData<BaseGuidedRegViewModel.SmsPayload> = smsPageEvent
    val payloadLiveData: LiveData<Payload> = payloadEvent
    val loginLiveData: LiveData<String> = loginEvent
    val offerEvent = errorState
    val privacyEvent = messageState

    /**
     * Set only by setPayload; its login is both the registration id and the phone shown on the SMS
     * page.
     */
    private var pendingPayload: Payload? = null

    override fun fetchLogin() {
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<String> = try {
                Result.Success(readLogin())
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (unknownThrowable: Throwable) {
                Result.Failure(unknownThrowable)
            }
            if (result is Result.Success) {
                submitLogin(result.value)
            }
            // Any other failure goes to handleAnotherError with fetchLogin itself as the retry
            // action.
            result.exceptionOrNull()?.let { throwable ->
                handleAnotherError(throwable, ::fetchLogin)
            }
        }
    }

    /**
     * A null response shows the unknown error, a timed response opens the SMS page with its
     * message and expiry, a coded response goes to handleRegistrationResult, and any other subtype
     * only hides loading.
     */
    private fun handleResult(result: ApiResponse?) {
        if (result == null) {
            showUnknownError()
        } else when (result) {
            is ApiResponse.TimedResponse -> openSmsPage(
                message = result.message,
                expTime = result.expiry
            )

            is ApiResponse.CodedResponse -> handleRegistrationResult(result)
            else -> hideLoading()
        }
    }

    private suspend fun readLogin(): String {
        // A failed command result falls back to NoOffer, so this yields an empty string instead of
        // throwing.
        val offerResult =
            getOfferOrPrivacyUseCase(AuthCommand.AuthState.Expired).getOrDefault(OfferResult.NoOffer)
        return when (offerResult) {
            is OfferResult.OfferFound -> offerResult.offer
            OfferResult.NoOffer -> ""
        }
    }

    /**
     * An empty login, such as the one readLogin returns for NoOffer, shows the generic error
     * instead of posting.
     */
    private fun submitLogin(login: String) = if (login.isEmpty()) showGenericError()
    else loginEvent.postValue(login)

    private fun openSmsPage(message: String?, expTime: Long?) {
        Log.i(TAG, "openSmsPage() called with: message = $message, expTime = $expTime")
        // With no payload set, no SMS event is posted.
        val login = pendingPayload?.login ?: return
        smsPageEvent.postValue(BaseGuidedRegViewModel.SmsPayload(
            phone = login,
            dreId = null,
            smsMessage = message.orEmpty(),
            expTime = expTime
        ))
    }

    fun onDeclineClick() {
        sendStatistic(AppRegistrationEvent.RegistrationEvent.BackButtonPressed)
    }

    override fun onAcceptClick() {
        sendStatistic(AppRegistrationEvent.AgreementEvent.AgreementAcceptedButtonPressed)
        // setValue delivers synchronously, so this assumes a call from the main thread.
        pendingPayload?.let(payloadEvent::setValue)
    }

    override fun onPrivacyClick() {
        sendStatistic(AppRegistrationEvent.AgreementEvent.AgreementScreenShown)
    }

    fun authenticate(login: String) {
        // Loading is hidden in invokeOnCompletion, which runs whether the job succeeds, fails or
        // is cancelled.
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val result = authUseCase(
                RegistrationUseCase.Param(
                    id = pendingPayload?.login,
                    phone = login
                )
            )
            if (result is Result.Success) {
                handleResult(result.value)
            }
            result.exceptionOrNull()?.let { throwable ->
                handleAnotherError(throwable) { authenticate(login) }
            }
        }.invokeOnCompletion {
            hideLoading()
        }
    }

    fun setPayload(payload: Payload) {
        pendingPayload = payload
    }

    /**
     * Parcels login first, then screenType by enum name; createFromParcel must read them in that
     * same order.
     */
    data class Payload(
        val login: String,
        val screenType: ScreenType
    ) : Parcelable {
        class PayloadCreator : Parcelable.Creator<Payload> {
            override fun createFromParcel(parcel: Parcel): Payload =
                Payload(
                    login = parcel.readString()!!,
                    screenType = enumValueOf(parcel.readString()!!)
                )

            override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Payload> = PayloadCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(login)
                writeString(screenType.name)
            }
        }
    }
}
