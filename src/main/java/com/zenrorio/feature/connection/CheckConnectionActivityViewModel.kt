/*
 * Drives a connection-check screen. checkConnection probes connectivity on the IO dispatcher and
 * turns the result into an error event or into DRM initialization. A successful DRM init leads to
 * an authorization check. An authorized user with offer requests enabled then gets a profile and
 * personal-office lookup before the offer use case is called. Results go out through two
 * single-event LiveData: offer carries the offer text or null for the recommendation page, and
 * fatalError carries the error screen's contents. updateTelveBexData runs separately from this
 * chain.
 */
package com.zenrorio.feature.connection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.telvebex.TelveBexManager
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.appstart.helpers.ErrorsActivity
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CheckConnectionActivityViewModel(
    private val appDatabase: AppDatabase,
    private val drmInteractor: DrmInteractor,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger,
) : ViewModel(), KoinComponent {

    companion object {
        private const val TAG = "CheckConnectionActivityViewModel"
    }

    /**
     * Koin's inject is lazy, so the manager is only resolved when updateTelveBexData runs with its
     * flag enabled.
     */
    private val telveBexManager: TelveBexManager by inject()

    /**
     * showOffer posts the offer text here, and openRecommendationPage posts null here.
     */
    private val _offer: MutableLiveData<String?> = SingleLiveEvent()
    private val _fatalError: MutableLiveData<ErrorsActivity.Error> = SingleLiveEvent()
    val fatalError: LiveData<ErrorsActivity.Error> = _fatalError

    val offer: LiveData<String?> = _offer

    /**
     * isAuthorizedAny gates this step, while onUserAuthorized checks isAuthorized again, so a user
     * passing only the first check reaches the recommendation page without an offer request.
     */
    private fun checkDRMAuthState() {
        val isUserAuthorized = drmInteractor.isAuthorizedAny()
        if (isUserAuthorized) {
            onUserAuthorized()
        } else {
            showServerError()
        }
    }

    private suspend fun getOffer(domainCode: String) {
        // Failures become null, but cancellation is propagated
        val profile = try {
            appDatabase.susGetProfile(domainCode)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        val guid = try {
            drmInteractor.getPersonalOfficeInfo().guid
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }

        logger.d(TAG, "getOffer: $profile, $guid")

        // Any failure or empty result from either lookup skips the offer request and posts null to
        // offer.
        if (profile == null || guid == null) {
            openRecommendationPage()
            return
        }

        // getOrNull turns a failed use-case result into null, which, like any result other than
        // ShowOffer, goes to the recommendation page.
        when (val offerPage = getOfferOrPrivacyUseCase(
            GetOfferOrPrivacyUseCase.Param.Auth(
                profile.dreId
            )
        ).getOrNull()) {
            is PostGetOfferResult.ShowOffer -> {
                showOffer(offerPage.offer)
            }

            else -> {
                openRecommendationPage()
            }
        }
    }

    private suspend fun initDrm() {
        val drmLoginStatus = drmInteractor.initDrm()
        when (drmLoginStatus.code) {
            DRMCode.OK_13001, DRMCode.OK_13002 -> {
                checkDRMAuthState()
            }
            // This code is handled apart from unknown codes, so it always shows the generic server
            // error rather than the DRM message.
            DRMCode.INTERNAL_DRM_ERROR_5005 -> {
                showServerError()
            }
            DRMCode.NOT_CONNECTED_TO_SERVER_13004, DRMCode.UNDEFINED -> {
                showConnectionError()
            }
            else -> {
                // For unlisted codes, a DRM message is shown with no title or image and the
                // default button label, and without a message the server error is shown.
                drmLoginStatus.message?.let { msg ->
                    showFatalError(msg = msg)
                } ?: showServerError()
            }
        }
    }

    private fun onUserAuthorized() {
        // checkDRMAuthState is not suspending, so the remaining DRM and database calls start a new
        // coroutine here.
        viewModelScope.launch(Dispatchers.IO) {
            if (drmInteractor.isAuthorized() && AppConfig.IS_OFFER_REQUEST_ENABLED_ON_AUTH) {
                getOffer(drmInteractor.getDomainCode())
            } else {
                openRecommendationPage()
            }
        }
    }

    private fun openRecommendationPage() {
        _offer.postValue(null)
    }

    private fun showConnectionError() {
        showFatalError(
            resourcesProvider.getString(R.string.msg_err_nointernet),
            resourcesProvider.getString(R.string.msg_err_connect_devices),
            R.drawable.internet_svg,
            resourcesProvider.getString(R.string.action_repeat_connection)
        )
    }

    private fun showFatalError(
        title: String? = null,
        msg: String,
        imageId: Int? = null,
        buttonFirstActionName: String = resourcesProvider.getString(R.string.try_again)
    ) {
        // postValue is used because every caller runs on Dispatchers.IO; the Error arguments take
        // the button name before the image, unlike this method's parameter order.
        _fatalError.postValue(
            ErrorsActivity.Error(title, msg, buttonFirstActionName, imageId)
        )
    }

    private fun showOffer(offer: String) {
        _offer.postValue(offer)
    }

    private fun showServerError() {
        showFatalError(
            title = resourcesProvider.getString(R.string.msg_general_error),
            msg = resourcesProvider.getString(R.string.err_gsop_nomds),
            imageId = R.drawable.cloud
        )
    }

    fun checkConnection() {
        logger.d(TAG, "checkConnection ")
        viewModelScope.launch(Dispatchers.IO) {
            // The callback is empty, and the state is read back through getConnection on the next
            // line.
            ottSignalStatusHelper.checkConnection {}
            when (ottSignalStatusHelper.getConnection()) {
                MdsConnectionState.NO_INTERNET -> showConnectionError()
                MdsConnectionState.NO_MDS -> showServerError()
                // Any state not listed posts no event.
                MdsConnectionState.ONLINE -> initDrm()
                else -> {}
            }
        }
    }

    fun updateTelveBexData() {
        // When the flag is off, no coroutine is launched and the config is not refreshed.
        if (AppConfig.BIG_TV_IS_ENABLED) {
            viewModelScope.launch(Dispatchers.IO) {
                coroutineScope {
                    telveBexManager.updateTnsConfig()
                }
            }
        }
    }
}
