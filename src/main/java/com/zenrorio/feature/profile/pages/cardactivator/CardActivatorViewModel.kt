/*
 * Activates a scratch card from a secret code the user types, and exposes the progress, the texts
 * and the outcomes as LiveData. loadMessages fetches the explanatory, success and error texts and
 * stores them. activateCodeClicked checks connectivity, gets a session token and sends the code;
 * processScratchCard then posts either the stored success text or the stored error text. When the
 * success text contains #NAME, a second request looks up the card's profile name and puts it into
 * the text. If activation finishes before loadMessages has stored the texts, the posted texts are
 * empty.
 */
package com.zenrorio.feature.profile.pages.cardactivator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events3.AnalyticsEvent
import com.zenrorio.android.payment.model.billing.CardValueType
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.ScratchCardBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoBody
import com.zenrorio.android.payment.model.billing.ScratchCardInfoResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.android.payment.interactor.UrlConfigRepositoryImpl.NoMobileUrlException as NoBaseUrlException
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import retrofit2.Response as ApiResponse
import com.zenrorio.android.payment.interactor.PaymentInteractor as PaymentApi
import logging.Logger
import app.auth.session.SessionService
import statistics.StatisticSender
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardActivatorViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender
) : ViewModel() {

    /**
     * Each value pairs the raw activation response with the text to show for it.
     */
    private val _activateResultLive = MutableLiveData<Pair<ApiResponse<*>, String>>()
    private val _explanatoryTextLive = MutableLiveData<String>()
    /**
     * Each job posts 0 when it starts. An activation or card-info job posts 4 when it finishes,
     * and a message-loading job posts 8, whether the job succeeded, failed or was cancelled.
     */
    private val _progressLive = MutableLiveData<Int>()
    private val _activationFailureLive = MutableLiveData<Pair<ApiResponse<*>, String>>()
    /**
     * Errors are delivered as one-time events. The string carries the exception message only for
     * DRM_ERROR and is empty for every other type.
     */
    private val _connectionErrorLive = SingleLiveEvent<Pair<ActivateErrorType, String>>()
    /**
     * Holds true once the entered code has at least four characters.
     */
    private val _codeLengthValidLive = MutableLiveData<Boolean>()
    private val _successMessageLive = MutableLiveData<String>()

    val activateResultLive: LiveData<Pair<ApiResponse<*>, String>> = _activateResultLive
    val explanatoryTextLive: LiveData<String> = _explanatoryTextLive
    val codeLengthValidLive: LiveData<Boolean> = _codeLengthValidLive
    val progressLive: LiveData<Int> = _progressLive
    val activationFailureLive: LiveData<Pair<ApiResponse<*>, String>> = _activationFailureLive
    val connectionErrorLive: LiveData<Pair<ActivateErrorType, String>> = _connectionErrorLive
    private val successMessageLive: LiveData<String> = _successMessageLive

    /**
     * Both texts stay empty until handleMessages receives a non-null value from loadMessages.
     */
    private var successCodeText: String = ""
    private var errorCodeText: String = ""

    fun activateCodeClicked(codeString: String) {
        // The log line contains the raw code the user entered.
        Logger.create(TAG).log { "activateCodeClicked() called with: codeString = $codeString" }

        statisticSender.send(AnalyticsEvent.UiActivationButtonPressedEvent(codeString))

        // The block runs only when checkConnection finds the state ONLINE. Otherwise the click
        // produces at most a connection error event.
        checkConnection {
            viewModelScope.launch(Dispatchers.IO) {
                _progressLive.postValue(0)
                // A failure to get the token and a failure of the activation call both go to
                // onActivateCodeClickedError. Cancellation is rethrown instead.
                runCatching { drmInteractor.checkStatus().token }
                    .onSuccess { token ->
                        runCatching {
                            // cardOrAgreement carries the device name rather than a card number,
                            // and requestData carries the current time in milliseconds.
                            val scratchCardBody = ScratchCardBody(
                                cardOrAgreement = drmInteractor.getDeviceName(),
                                cardValueTypeId = CardValueType.SECRET_CODE,
                                cardValue = codeString,
                                requestData = System.currentTimeMillis()
                            )

                            paymentInteractor.activateScratchCard(token, scratchCardBody)
                        }
                            .onSuccess { resp -> handleActivateResult(resp, codeString) }
                            .onFailure {
                                // cancellation is passed on, not reported as an error
                                if (it is CancellationException) throw it
                                onActivateCodeClickedError(it)
                            }
                    }
                    .onFailure {
                        if (it is CancellationException) throw it
                        onActivateCodeClickedError(it)
                    }
            }.invokeOnCompletion { _progressLive.postValue(4) }
        }
    }

    /**
     * The connection state is read on the IO dispatcher, and the action then runs back on the
     * scope's main dispatcher. For that reason every caller starts its own IO coroutine inside the
     * action.
     */
    fun checkConnection(action: () -> Unit) {
        viewModelScope.launch {
            // Any state other than the three handled here is ignored, and no event is posted for
            // it.
            when (withContext(Dispatchers.IO) { ottSignalStatusHelper.checkConnectionState() }) {
                ConnectionState.NO_INTERNET -> {
                    _connectionErrorLive.postValue(ActivateErrorType.NO_INTERNET to "")
                }

                ConnectionState.NO_MDS -> {
                    _connectionErrorLive.postValue(ActivateErrorType.NO_MDS_FOR_URL to "")
                }

                ConnectionState.ONLINE -> {
                    action()
                }

                else -> {}
            }
        }
    }

    /**
     * Delegates without changing anything, so both names lead to the same handling.
     */
    private fun handleActivateResult(resp: ApiResponse<*>, codeString: String) {
        processScratchCard(resp, codeString)
    }

    /**
     * Retrofit's isSuccessful is true only for HTTP codes 200 to 299. Any other code posts the
     * stored error text to activationFailureLive.
     */
    private fun processScratchCard(resp: ApiResponse<*>, codeString: String) {
        if (resp.isSuccessful()) {
            // The match ignores case. For example, "Card #name is active" with voucherProfileName
            // "Gold" becomes "Card Gold is active".
            if (successCodeText.contains("#NAME", ignoreCase = true)) {
                checkConnection {
                    viewModelScope.launch(Dispatchers.IO) {
                        _progressLive.postValue(0)
                        runCatching { drmInteractor.checkStatus().token }
                            .onSuccess { token ->
                                runCatching {
                                    val scratchCardInfoBody = ScratchCardInfoBody(
                                        cardValueTypeId = CardValueType.SECRET_CODE,
                                        cardValue = codeString
                                    )

                                    // The lookup sends the same secret code as the activation but
                                    // uses a new token obtained after a fresh connection check.
                                    paymentInteractor.getActivatedCardInfo(token, scratchCardInfoBody)
                                }
                                    .onSuccess { response ->
                                        val scratchCardInfoResult =
                                            response.body()
                                        var resultText = successCodeText
                                        scratchCardInfoResult?.apply {
                                            // The substituted text is used for this result only.
                                            // The stored text keeps the placeholder, so later
                                            // activations in this ViewModel run the lookup again.
                                            resultText = successCodeText.replace(
                                                "#NAME",
                                                voucherProfileName,
                                                ignoreCase = true
                                            )
                                        }
                                        // The original activation response is posted, not the info
                                        // response. If the info body is null, the text still
                                        // contains the placeholder.
                                        _activateResultLive.postValue(resp to resultText)
                                    }
                                    .onFailure {
                                        if (it is CancellationException) throw it
                                        // Failures here are reported as DRM_ERROR with the
                                        // exception message. They do not go through
                                        // onActivateCodeClickedError, and no analytics event is
                                        // sent.
                                        _connectionErrorLive.postValue(ActivateErrorType.DRM_ERROR to (it.message ?: ""))
                                    }
                            }
                            .onFailure {
                                if (it is CancellationException) throw it
                                _connectionErrorLive.postValue(ActivateErrorType.DRM_ERROR to (it.message ?: ""))
                            }
                    }
                        .invokeOnCompletion { _progressLive.postValue(4) }
                }
            } else {
                // When the text has no placeholder, it is posted as stored, even if it is empty.
                _activateResultLive.postValue(resp to successCodeText)
            }
        } else {
            _activationFailureLive.postValue(resp to errorCodeText)
        }
    }


    /**
     * Maps each activation failure to an error type, posts it to connectionErrorLive and then
     * sends an analytics event.
     */
    private fun onActivateCodeClickedError(throwable: Throwable) {
        Logger.create(TAG).log { "onActivateCodeClickedError() called with: throwable = $throwable" }

        when {
            // A client error with code 51004 is the only case mapped to VOUCHER_NOT_FOUND. Any
            // other client error falls through to NO_SERVER.
            throwable is AppException.InAppError.ClientError
                    && throwable.code == 51004 -> {
                _connectionErrorLive.postValue(ActivateErrorType.VOUCHER_NOT_FOUND to "")
            }

            throwable is NoBaseUrlException -> {
                _connectionErrorLive.postValue(ActivateErrorType.NO_URL to "")
            }

            else -> {
                _connectionErrorLive.postValue(ActivateErrorType.NO_SERVER to "")
            }
        }

        statisticSender.send(AnalyticsEvent.CodeActivationError(errorText = throwable.message ?: ""))
    }


    /**
     * A message-loading failure is only sent to analytics. The UI gets no event, and the texts
     * keep their previous values.
     */
    private fun onMessagesError(throwable: Throwable) {
        statisticSender.send(AnalyticsEvent.CodeActivationError(errorText = throwable.message ?: ""))
    }

    /**
     * A null argument leaves the previous value in place. The explanatory text goes straight to
     * the UI, while the success and error texts are kept for later activations.
     */
    private fun handleMessages(explanatoryText: String?, successCodeText: String?, errorCodeText: String?) {
        if (explanatoryText != null) {
            this._explanatoryTextLive.postValue(explanatoryText)
        }
        if (successCodeText != null) {
            this.successCodeText = successCodeText
        }
        if (errorCodeText != null) {
            this.errorCodeText = errorCodeText
        }
    }

    /**
     * Should complete before activation, because activation reads successCodeText and
     * errorCodeText when its response arrives.
     */
    fun loadMessages() {
        checkConnection {
            viewModelScope.launch(Dispatchers.IO) {
                _progressLive.postValue(0)
                runCatching { drmInteractor.checkStatus() }
                    .onSuccess { personalInfoResult ->
                        runCatching {
                            // The request body is empty, and the token comes from the session
                            // status fetched just before.
                            val env = PayMessageRequest.createEmpty()
                            paymentInteractor.getPaymentMessage(env, personalInfoResult.token)
                        }
                            .onSuccess { messagesWithSessionResult ->
                                val messages = messagesWithSessionResult.messages.associate { it.key to it.message }
                                val explanatoryText =
                                    messages["ott.activatescratchcard.explanatorytext"]
                                val successCodeText =
                                    messages["ott.activatescratchcard.successtext"]
                                val errorCodeText = messages["ott.activatescratchcard.errortext"]

                                // Runs on the IO thread. Only the explanatory text is posted; the
                                // other two are plain fields written from that thread.
                                handleMessages(explanatoryText, successCodeText, errorCodeText)
                            }
                            .onFailure {
                                if (it is CancellationException) throw it
                                onMessagesError(it)
                            }
                    }
                    .onFailure {
                        if (it is CancellationException) throw it
                        onMessagesError(it)
                    }
            }.invokeOnCompletion { _progressLive.postValue(8) }
        }
    }

    /**
     * A null code is ignored and leaves the last value. For example, "123" posts false and "1234"
     * posts true.
     */
    fun onCodeChanged(code: String?) {
        code?.let {
            _codeLengthValidLive.postValue(it.length >= 4)
        }
    }

    companion object {
        private val TAG = CardActivatorViewModel::class.java.simpleName
    }

    /**
     * NO_INTERNET and NO_MDS_FOR_URL come from checkConnection. NO_SERVER, VOUCHER_NOT_FOUND and
     * NO_URL come from onActivateCodeClickedError. DRM_ERROR comes from the card-info lookup.
     */
    enum class ActivateErrorType {
        NO_INTERNET,
        NO_SERVER,
        DRM_ERROR,
        VOUCHER_NOT_FOUND,
        NO_MDS_FOR_URL,
        NO_URL
    }
}
