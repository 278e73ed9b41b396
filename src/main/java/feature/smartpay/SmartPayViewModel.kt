/*
 * Drives one content purchase through an order socket and a pay dialog, and reports progress,
 * errors, closing and the final outcome as one-shot LiveData events. setPayItem starts the chain:
 * a token is loaded and kept as invoiceId, the user's contacts are fetched, an email is asked for
 * when neither email nor phone is known, and the order is then sent over a fresh socket
 * subscription. An order reply carrying an invoice id opens the pay dialog through paylib, while a
 * confirmation reply goes to a shared flow. A coroutine started at construction waits for one
 * value from each side and turns the pair into a single PayResult. Mutable flags carry state
 * between socket callbacks and coroutines, so the order in which they are set matters.
 */
package feature.smartpay

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.payment.PaymentApi
import app.payment.socket.PaymentSocketApi
import app.config.ClientConfig
import app.config.ClientUrlType
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.Payload
import com.zenrorio.android.payment.interactor.UrlConfigRepositoryImpl.NoMobileUrlException as NoBaseUrlException
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.logw
import com.zenrorio.walle.DrmException
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenrorio.util.architecture.SingleLiveEvent
import paydialog.PayDialogResult
import paydialog.PayDialogStatus
import paylib.PaylibSdk
import events.StompEvent

/**
 * paylib runs the pay dialog, tvodInteractor owns the socket (subscribe, send, disconnect),
 * paymentInteractor supplies the user's contacts, and drmInteractor supplies the token that is
 * used as invoiceId.
 */
internal class SmartPayViewModel(
    private val paymentInteractor: PaymentApi,
    private val tvodInteractor: PaymentSocketApi,
    private val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper,
    private val paylib: PaylibSdk,
    private val baseUrlProvider: ClientConfig,
) : ViewModel() {

    /**
     * Set only by setPayItem, and only to a PayContentItem, which is why the later casts to
     * PayContentItem hold; reading it before setPayItem has stored an item throws.
     */
    private lateinit var payItem: PayItem

    /**
     * Resolved once, when the view model is created.
     */
    private val defaultErrorMessage = resourcesProvider.getStringValue(R.string.payment_generic_error)

    /**
     * The current socket subscription; subscribeEsb replaces it and stopEsb disposes it.
     */
    private var webSocketJob: Disposable? = null
    /**
     * Holds the token from loadPersonalOfficeToken; while it is null,
     * checkEmailAndSendMessageToESB and sendOrderToEsb return without doing anything.
     */
    private var invoiceId: String? = null
    /**
     * True while a paylib.payByInvoice call is in flight; it stops a second dialog from opening
     * and decides whether a pending socket status is shown as an error.
     */
    private var isSmartPayRunning: Boolean = false
    /**
     * Set when the first order reply with an invoice id arrives and never cleared here; from then
     * on, pending and application-error socket events emit Reset instead of showing an error.
     */
    private var isSberPaymentStarted: Boolean = false
    /**
     * True from the email request until onEmailEntered; closeIfEmailPending acts only while it is
     * set.
     */
    private var isEmailPending: Boolean = false
    /**
     * Taken from the registration data and passed to createOrder; onEmailEntered may overwrite
     * email with the typed address.
     */
    private var email: String? = null
    private var phone: String? = null

    /**
     * Each channel delivers one event per value set; the public LiveData properties below are
     * read-only views of them.
     */
    private val errorChannel: SingleLiveEvent<String> = SingleLiveEvent()
    private val resultChannel: SingleLiveEvent<PayResult> = SingleLiveEvent()
    private val loadingChannel: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val closeChannel: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val emailChannel: SingleLiveEvent<InputMailPayload> = SingleLiveEvent()

    val errorMessages: LiveData<String> = errorChannel
    val results: LiveData<PayResult> = resultChannel
    val loading: LiveData<Boolean> = loadingChannel
    val closeEvents: LiveData<Unit> = closeChannel
    val emailInputEvents: LiveData<InputMailPayload> = emailChannel

    /**
     * Neither flow has replay or buffer, so a value emitted while nothing collects is dropped, and
     * the init coroutine takes only the first value of each.
     */
    private val webSocketResults = MutableSharedFlow<ConfirmationResult>()
    private val sberPayResults = MutableSharedFlow<PayDialogStatus>()

    /**
     * Runs once per view model, so only the first pair of results is ever turned into a PayResult.
     */
    init {
        with(viewModelScope) {
            launch {
                // The payment result is decided only once both the pay dialog and the web socket have answered.
                val sberPayDeferred = async {
                    sberPayResults.first()
                }
                val webSocketDeferred = async {
                    webSocketResults.first()
                }
                // Both waits run concurrently, and a result from one side is held until the other
                // side has also arrived.
                val (sberPayResult, webSocketResult) = sberPayDeferred.await() to webSocketDeferred.await()
                loge { "Received both sberPayResult $sberPayResult and webSocketResult $webSocketResult" }
                when {
                    // Socket confirmations take precedence over the dialog status:
                    // ErrorConfirmation("X") paired with a SUCCESS dialog yields an error carrying
                    // "X". The dialog status decides only after a Reset, so Reset with ERROR
                    // reports tvod_payment_failed and Reset with SUCCESS reports success with an
                    // empty message.
                    webSocketResult is ConfirmationResult.SuccessConfirmation -> {
                        onResultSuccess(webSocketResult.message)
                    }

                    webSocketResult is ConfirmationResult.ErrorConfirmation -> {
                        onResultError(webSocketResult.message)
                    }

                    sberPayResult == PayDialogStatus.ERROR -> {
                        onResultError(resourcesProvider.getStringValue(R.string.tvod_payment_failed))
                    }

                    sberPayResult == PayDialogStatus.SUCCESS -> {
                        onResultSuccess("")
                    }

                    else -> logw { "Got unsupported pair of sberPayResult $sberPayResult and webSocketResult $webSocketResult" }
                }
            }
        }
    }

    /**
     * Fetches the status off the main thread and keeps its token as invoiceId, then continues with
     * the contact check. CancellationException is rethrown so that cancelling viewModelScope still
     * stops the coroutine instead of being reported as a failure.
     */
    private fun loadPersonalOfficeToken() = viewModelScope.launch {
        val result = try {
            logd { "loadPersonalOfficeToken, currentThread=${Thread.currentThread()}" }
            Result.success(withContext(Dispatchers.IO) { drmInteractor.checkStatus() }.token)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess { invoiceId ->
            logd { "loadPersonalOfficeToken success $invoiceId" }
            this@SmartPayViewModel.invoiceId = invoiceId
            checkEmailAndSendMessageToESB()
        }
        result.onFailure { e ->
            logd { "loadPersonalOfficeToken, failure $e" }
            // A DrmException shows its own message when that message is non-empty; any other
            // failure, or a null or empty message, falls back to offer_click_error_note.
            val message =
                if (e is DrmException) {
                    e.message?.takeIf(String::isNotEmpty)
                        ?: resourcesProvider.getStringValue(R.string.offer_click_error_note)
                } else {
                    resourcesProvider.getStringValue(R.string.offer_click_error_note)
                }

            errorChannel.value = message
        }
    }

    /**
     * Chooses between asking for an email and sending the order at once; loading is switched on
     * before the contacts request.
     */
    private suspend fun checkEmailAndSendMessageToESB() {
        val invoiceId = invoiceId
        if (invoiceId == null) return

        val payItem = payItem as PayItem.PayContentItem
        val item = payItem.offerItem
        loadingChannel.value = true

        // The cast sits inside the try, so a response of another type becomes a failure and leads
        // to the email request.
        val result = try {
            Result.success(withContext(Dispatchers.IO) { paymentInteractor.getBindingStatus(invoiceId) } as RegistrationItem)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess {
            email = it.data.email
            phone = it.data.mobilePhone
            logd { "checkEmailAndSendMessageToESB: Users contacts - email: $email, phone: $phone" }
            // Email present: send the order. No email but a phone: send it without an email.
            // Neither: ask the user for an email.
            if (email.isNullOrEmpty()) {
                if (phone.isNullOrEmpty()) {
                    logd { "checkEmailAndSendMessageToESB: email are not passed for non phone billings" }
                    requestEmailInput(item)
                } else {
                    logd { "checkEmailAndSendMessageToESB: email are not passed for phone billing with phone that not allow to send email" }
                    sendOrder(item)
                }
            } else {
                logd { "checkEmailAndSendMessageToESB: email are passed" }
                sendOrder(item)
            }
        }
        result.onFailure {
            logd { "checkEmailAndSendMessageToESB: email request failed = ${it.message}" }
            // A missing base URL shows the configuration error; any other failure asks the user to
            // type an email so the purchase can still go ahead.
            when (it) {
                is NoBaseUrlException -> showNoBaseUrlError()
                else -> requestEmailInput(item)
            }
        }
    }

    /**
     * The payload carries the total price for the input screen; isEmailPending stays set until
     * onEmailEntered clears it.
     */
    private fun requestEmailInput(item: OfferItem) {
        logd { "requestEmailInput: request user email, rub = ${item.totalPrice}" }
        emailChannel.value = InputMailPayload.SmartPay(item.totalPrice)
        isEmailPending = true
    }

    /**
     * Routes each socket event by its kind; events of any other kind are ignored.
     */
    private fun onEsbMessageReceived(event: StompEvent) {
        logd { "ws <--- $event" }

        when (event) {
            is StompEvent.Success -> {
                handleSuccessMessage(event.payload)
            }

            is StompEvent.Failure -> {
                handleResultError(event.payload)
            }

            is StompEvent.Error -> {
                onApplicationError(event)
            }

            is StompEvent.Unknown,
            -> {
                handlePendingStatus(event)
            }

            else -> {}
        }
    }

    /**
     * A failed order ends loading and shows the server's message, or order_message_error if there
     * is none; a failed confirmation goes to webSocketResults, where the init coroutine pairs it
     * with the dialog status.
     */
    private fun handleResultError(payload: Payload) {
        logd { "onMessageReceived ResultError: $payload" }
        when (payload) {
            is Payload.GetOrder -> {
                val message = payload.message
                    ?: resourcesProvider.getStringValue(R.string.order_message_error)
                loadingChannel.value = false
                errorChannel.value = message
            }

            is Payload.GetConfirmation -> {
                // emit suspends, so it is called inside a coroutine launched from this
                // non-suspending callback.
                viewModelScope.launch {
                    webSocketResults.emit(ConfirmationResult.ErrorConfirmation(payload.toConfirmationText()))
                }
            }

            else -> loge { "onErrorMessageReceived: unsupported payload into response: $payload" }
        }
    }

    /**
     * After the dialog flow has started, a pending or unknown event becomes Reset so that the
     * dialog status decides the outcome. Before that, with no dialog running, it ends loading and
     * shows the pending-status message; in every other case the event is ignored.
     */
    private fun handlePendingStatus(event: StompEvent) {
        logd { "onMessageReceived: $event" +
                " isSberPaymentStarted = $isSberPaymentStarted " +
                "isSmartPayRunning = $isSmartPayRunning" }
        when {
            isSberPaymentStarted -> {
                viewModelScope.launch {
                    webSocketResults.emit(ConfirmationResult.Reset)
                }
            }

            !isSmartPayRunning -> {
                loadingChannel.value = false
                errorChannel.value = resourcesProvider.getStringValue(R.string.payment_result_status_pending)
            }

            else -> {}
        }
    }

    /**
     * Uses the message of the first content item, or an empty string when that message is null;
     * first() throws when contentItems is empty.
     */
    private fun Payload.GetConfirmation.toConfirmationText(): String =
        contentItems.first().message.orEmpty()

    /**
     * An order reply with an invoice id opens the pay dialog and one without an id shows the order
     * error; a confirmation goes to webSocketResults.
     */
    private fun handleSuccessMessage(payload: Payload) {
        logd { "onSuccessMessageReceived, payload: $payload" }
        when (payload) {
            is Payload.GetOrder -> {
                payload.invoiceId?.let {
                    addItemsToCartAndPay(it)
                } ?: showOrderError()
            }

            is Payload.GetConfirmation -> {
                viewModelScope.launch {
                    webSocketResults.emit(ConfirmationResult.SuccessConfirmation(payload.toConfirmationText()))
                }
            }

            else -> {}
        }
    }

    /**
     * Success and error end the same way: they disconnect the socket, clear loading and publish a
     * PayResult carrying the current payItem, differing only in the success flag.
     */
    private fun onResultError(msg: String) {
        logd { "onResultError() called with: msg = $msg" }

        tvodInteractor.disconnect()
        loadingChannel.value = false
        resultChannel.value = PayResult(false, payItem, msg)
    }

    private fun onResultSuccess(message: String) {
        logd { "onResultSuccess() called with: message = $message" }

        loadingChannel.value = false
        tvodInteractor.disconnect()
        resultChannel.value = PayResult(true, payItem, message)
    }

    /**
     * Used when payByInvoice fails: it logs the current call stack, disconnects the socket and
     * shows the generic socket error.
     */
    private fun onEsbMessageError(error: Throwable) {
        logd { "SmartPayDialog failed: $error \n ${Exception().stackTraceToString()}" }
        tvodInteractor.disconnect()
        loadingChannel.value = false

        errorChannel.value = resourcesProvider.getStringValue(R.string.smart_pay_message_ws_error)
    }

    /**
     * Subscribing first puts the listener in place before the order goes out, and subscribeEsb
     * drops any earlier subscription so repeated sends do not stack listeners.
     */
    private fun sendOrder(item: OfferItem) {
        subscribeEsb()
        sendOrderToEsb(item)
    }

    /**
     * Returns silently without invoiceId. The order is built from the item plus the current email
     * and phone, and a null or empty ESB_URL shows the configuration error instead of sending.
     */
    private fun sendOrderToEsb(item: OfferItem) {
        val invoiceId = invoiceId ?: return

        val order = tvodInteractor.createOrder(item, email, phone)
        logd { "ws ---> $order" }

        val baseUrl = baseUrlProvider.getUrl(ClientUrlType.ESB_URL)
        if (!baseUrl.isNullOrEmpty()) {
            tvodInteractor.sendWsMessage(
                order,
                item.contentName,
                baseUrl,
                invoiceId.orEmpty(),
                item.isSubscription,
            )
        } else {
            showNoBaseUrlError()
        }
    }

    private fun showNoBaseUrlError() {
        errorChannel.value = resourcesProvider.getStringValue(R.string.configuration_no_url_error_message)
    }

    /**
     * isSberPaymentStarted is set before the guard, so even a repeated order reply switches later
     * pending and error events to Reset, while isSmartPayRunning allows only one payByInvoice call
     * at a time.
     */
    private fun addItemsToCartAndPay(invoiceId: String) {
        loadingChannel.value = false
        isSberPaymentStarted = true

        logd { "addItemsToCartAndPay invoiceId: $invoiceId" }

        if (!isSmartPayRunning) {
            isSmartPayRunning = true

            viewModelScope.launch {
                val payResult = withContext(Dispatchers.IO) { paylib.payByInvoice(invoiceId) }
                payResult.onSuccess { payDialog ->
                    isSmartPayRunning = false
                    logd { "payDialog completed: $payDialog" }

                    // Skips handling if the coroutine was cancelled while the dialog ran.
                    if (isActive) {
                        // SUCCESS and ERROR go to the init coroutine, which may still be waiting
                        // for the socket side; CANCELLED closes the screen and UNKNOWN reports a
                        // failure directly.
                        when (val status = payDialog.status) {
                            PayDialogStatus.SUCCESS,
                            PayDialogStatus.ERROR,
                            -> {
                                sberPayResults.emit(status)
                            }

                            PayDialogStatus.CANCELLED -> {
                                closeSmartPay()
                            }

                            PayDialogStatus.UNKNOWN -> {
                                handleUnknownPayment(payDialog)
                            }
                        }
                    }
                }
                payResult.onFailure {
                    isSmartPayRunning = false
                    onEsbMessageError(it)
                }
            }
        }
    }

    /**
     * Only an exact "Unauthorized" in the message header gives the not-authorized text; missing
     * headers or any other value give tvod_payment_failed.
     */
    private fun onApplicationError(event: StompEvent.Error) {
        logd { "onMessageReceived ApplicationError: $event " +
                " isSberPaymentStarted = $isSberPaymentStarted " +
                "isSmartPayRunning = $isSmartPayRunning" }
        if (isSberPaymentStarted) {
            viewModelScope.launch {
                webSocketResults.emit(ConfirmationResult.Reset)
            }
        } else {
            loadingChannel.value = false

            val details = event.message.headers

            val message = when (details?.get("message") as String?) {
                "Unauthorized" -> resourcesProvider.getStringValue(R.string.smart_pay_not_authorized)

                else -> resourcesProvider.getStringValue(R.string.tvod_payment_failed)
            }

            errorChannel.value = message
        }
    }

    /**
     * Ends with an error straight away, without the init coroutine's pairing.
     */
    private fun handleUnknownPayment(payDialog: PayDialogResult) {
        logd { "paydialog completed with UNKNOWN!, $payDialog" }
        onResultError(resourcesProvider.getStringValue(R.string.tvod_payment_failed))
    }

    /**
     * Used when an order reply has no invoice id; logs the current call stack before disconnecting
     * and showing the download error.
     */
    private fun showOrderError() {
        logd { "showOrderError called" + "\n" + Exception().stackTraceToString() }

        tvodInteractor.disconnect()
        loadingChannel.value = false

        errorChannel.value = resourcesProvider.getStringValue(R.string.offer_click_error_failed_download_order)
    }

    /**
     * Disconnects the socket before signalling the screen to close.
     */
    private fun closeSmartPay() {
        tvodInteractor.disconnect()
        closeChannel.value = Unit
    }

    private fun subscribeEsb() {
        webSocketJob?.dispose()
        webSocketJob = tvodInteractor.subscribe { onEsbMessageReceived(it) }
    }

    /**
     * Only disposes the subscription; it does not call disconnect.
     */
    fun stopEsb() {
        webSocketJob?.dispose()
    }

    /**
     * Closes the screen only while an email is awaited, and also clears loading.
     */
    fun closeIfEmailPending() {
        if (isEmailPending) {
            loge { "closeIfEmailPending called" + "\n" + Exception().stackTraceToString() }
            loadingChannel.value = false
            closeChannel.value = Unit
        }
    }

    /**
     * Stores the typed email, replacing any from the registration data, and sends the order for
     * the stored item.
     */
    fun onEmailEntered(email: String) {
        this.email = email
        isEmailPending = false

        viewModelScope.launch {
            sendOrder((payItem as PayItem.PayContentItem).offerItem)
        }
    }

    /**
     * A repeated call with an equal item is ignored so the chain does not restart; the
     * isInitialized check avoids reading the lateinit field before it is set. A null item or any
     * item other than a PayContentItem shows the default error and leaves any earlier item in
     * place.
     */
    fun setPayItem(item: PayItem?) {
        if (::payItem.isInitialized && item != null && item == payItem) {
            return
        }

        logd { "setPayItem $item" }
        if (item !is PayItem.PayContentItem) {
            loge { "setPayItem payItem is not PayContentItem. $item" + "\n" + Exception().stackTraceToString() }

            errorChannel.value = defaultErrorMessage
            return
        }
        this.payItem = item

        loadPersonalOfficeToken()
    }

    /**
     * The socket side of the pairing: Reset hands the decision to the dialog status, and the two
     * value classes carry the text of the first content item.
     */
    private sealed interface ConfirmationResult {
        object Reset : ConfirmationResult

        @JvmInline
        value class SuccessConfirmation(val message: String) : ConfirmationResult

        @JvmInline
        value class ErrorConfirmation(val message: String) : ConfirmationResult
    }

    companion object {
        private val TAG = SmartPayViewModel::class.java.simpleName
    }
}
