/*
 * Drives a top-up screen where the user enters an amount and, when no e-mail is bound, an e-mail
 * address. startLoading fetches two things in parallel on IO. loadMessages reads the amount bounds
 * and bank texts, and loadRegistration reads the bound e-mail. Once both finish,
 * onPaymentDataLoaded publishes the InputState and clears loading. The pay button reflects two
 * shared flags, isEmailOk and isPriceOk, which are changed only through the synchronized control
 * methods. onPayClicked passes the parsed amount to initialAmount only after a connectivity check
 * reports ONLINE.
 */
package com.zenrorio.feature.pay.pages.lk

import com.zenrorio.R
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.ContinueButtonPressedEvent
import app.analytics2.ReplenishPersonalAccountScreenShownEvent
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.RegistrationItem
import app.connectivity.OttSignalStatusHelper
import app.extensions.CurrencyFormat
import app.auth.session.SessionService
import com.zenrorio.util.architecture.SingleLiveEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.payment.PaymentApi
import app.common.android.ResourceHelper
import app.result.Result
import app.result.getOrNull
import com.zenrorio.settings.SettingsRepository
import statistics.StatisticSender
import com.zenrorio.validator.MailValidator
import com.zenrorio.validator.Validator

@Suppress("TooManyFunctions")
class TariffViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourceHelper,
    private val mailValidator: MailValidator,
    private val statisticSender: StatisticSender,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
) : ViewModel() {

    /**
     * Holds the server message keys, the parsed bank text holder, and the input state type used by
     * the view model.
     */
    companion object BankTextsParser {
        private const val KEY_MIN_AMOUNT = "ott.payment.bank.minamount"
        private const val KEY_MAX_AMOUNT = "ott.payment.bank.maxamount"
        private const val KEY_ALERT_TEXT = "ott.payment.bank.alerttext"
        private const val KEY_NOT_AVAILABLE_PAY_TEXT = "ott.payment.bank.notavailpaytext"
        private const val KEY_DESCRIPTION = "ott.payment.bank.description"

        /**
         * Each field is copied straight from the message map and is null when its key is absent.
         */
        class BankTexts(val alertText: String?, val description: String?, private val notAvailablePayText: String?)

        /**
         * Every property is derived from the one flag, and equality and hashCode use only that
         * flag, so two states built from the same flag compare equal.
         */
        class InputState(isEmailNeeded: Boolean) {
            val showEmailField = isEmailNeeded
            val showEmailHint = isEmailNeeded
            val emailHidden = !isEmailNeeded
            val amountEnabled = true

            private val emailNeeded = isEmailNeeded

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is InputState) return false

                return emailNeeded == other.emailNeeded
            }

            override fun hashCode(): Int = emailNeeded.hashCode()
            override fun toString(): String = "InputState(isEmailNeeded=$emailNeeded)"
        }

        /**
         * Only the alert, description and not-available keys are read here; the amount bounds are
         * handled in loadMessages.
         */
        fun parseBankTexts(sourceMap: Map<String, String?>): BankTexts = BankTexts(
            alertText = sourceMap[KEY_ALERT_TEXT],
            description = sourceMap[KEY_DESCRIPTION],
            notAvailablePayText = sourceMap[KEY_NOT_AVAILABLE_PAY_TEXT]
        )
    }

    /**
     * Carries the e-mail notice text built by setUserEmail.
     */
    private val messageText = MutableLiveData<String?>()
    val messageTextLive: LiveData<String?> = messageText

    private val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isLoadingLive: LiveData<Boolean> = isLoading

    private val isPayEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val isPayEnabledLive: LiveData<Boolean> = isPayEnabled

    private val amountError = MutableLiveData<String?>()
    val amountErrorLive: LiveData<String?> = amountError

    private val emailValidationError: MutableLiveData<String?> = MutableLiveData()
    val emailValidationErrorLive: LiveData<String?> = emailValidationError

    private val bankTextsLive = MutableLiveData<BankTextsParser.BankTexts>()
    val bankTextsLiveData: LiveData<BankTextsParser.BankTexts> = bankTextsLive

    /**
     * Set with value (main thread) in onAmountChanged and read by onPayClicked; it is null when
     * the text is empty or unparsable.
     */
    private val amountValue = MutableLiveData<Double?>()
    private val amountValueLive: LiveData<Double?> = amountValue

    private val inputStateLive = MutableLiveData<BankTextsParser.InputState>()
    val inputState: LiveData<BankTextsParser.InputState> = inputStateLive

    /**
     * Posted only from onPayClicked, after the connection check passes.
     */
    private val initialAmount = MutableLiveData<Double?>()
    val initialAmountLive: LiveData<Double?> = initialAmount

    /**
     * One-shot events, used here for the network-unavailable message.
     */
    private val messageEvent = SingleLiveEvent<String>()
    val messageEventLive: LiveData<String> = messageEvent

    /**
     * Both start false, so the pay button stays disabled until the e-mail and the amount have each
     * been accepted.
     */
    private var isEmailOk = false
    private var isPriceOk = false

    /**
     * These stay null until loadMessages parses them; while either is null, onAmountChanged
     * rejects any non-empty amount with the network message.
     */
    private var minAmount: Double? = null
    private var maxAmount: Double? = null
    /**
     * Remembered so loadMessages can re-validate what the user already typed once the bounds
     * arrive.
     */
    private var currentAmountText: CharSequence? = null
    /**
     * Written by setUserEmail and read by onPaymentDataLoaded to build the InputState.
     */
    private var isEmailNeeded: Boolean = false

    /**
     * The status is fetched on IO, and the rest runs in viewModelScope on the main thread, so
     * action runs there too; states other than the three listed do nothing.
     */
    private fun checkConnectionAndRun(action: () -> Unit) {
        viewModelScope.launch {
            val state = withContext(Dispatchers.IO) { getSignalStatus() }
            when (state) {
                ConnectionState.NO_INTERNET, ConnectionState.NO_MDS -> {
                    messageEvent.postValue(resourcesProvider.getStringValue(R.string.unavailable_network))
                }
                ConnectionState.ONLINE -> action()
                else -> {}
            }
        }
    }

    /**
     * For example, isEmailOk true and isPriceOk false posts false.
     */
    private fun checkContinuePayButtonState() {
        Log.i("TariffViewModel", "checkContinuePayButtonState: isEmailOk: $isEmailOk, isPriceOk: $isPriceOk")
        isPayEnabled.postValue(isEmailOk && isPriceOk)
    }

    suspend fun getSignalStatus(): ConnectionState = ottSignalStatusHelper.fetchStatus()

    /**
     * Both async jobs start before either is awaited, so they run at the same time.
     * invokeOnCompletion fires on normal completion, failure or cancellation, so the loading state
     * is cleared in every case.
     */
    fun startLoading() {
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val messagesJob = loadMessages()
            val registrationJob = loadRegistration()
            messagesJob.await()
            registrationJob.await()
        }.invokeOnCompletion {
            onPaymentDataLoaded()
        }
    }

    /**
     * The analytics event is sent before the amount check; with no parsed amount the method
     * returns without any further action.
     */
    fun onPayClicked() {
        statisticSender.send(ContinueButtonPressedEvent())
        val amount = amountValueLive.value ?: return
        checkConnectionAndRun { initialAmount.postValue(amount) }
    }

    /**
     * isOk starts true and is cleared only for an invalid result; controlEmailOkStatus then
     * re-evaluates the button.
     */
    fun onEmailChanged(email: String?) {
        var isOk = true

        when (mailValidator.validate(email)) {
            is Validator.ValidateState.InValid -> {
                isPayEnabled.postValue(false)
                isOk = false
                emailValidationError.postValue(resourcesProvider.getStringValue(R.string.email_validation_error))
            }

            is Validator.ValidateState.Valid -> {
                emailValidationError.postValue(null)
            }
        }

        controlEmailOkStatus(isOk)
    }

    @Suppress("AssignedValueIsNeverRead")
    fun onAmountChanged(amountText: CharSequence?) {
        // Stored before any check, so a later re-run uses the latest text, even an empty one.
        currentAmountText = amountText

        if (amountText.isNullOrEmpty()) {
            amountError.postValue(null)
            isPayEnabled.postValue(false)
            // This uses value rather than postValue, so the method must run on the main thread;
            // loadMessages calls it through Dispatchers.Main for that reason.
            amountValue.value = null
            controlAmountOkStatus(false)
            return
        }

        // Local copies give a stable, smart-cast pair, because loadMessages may write the fields
        // from an IO coroutine.
        val currentMinAmount = minAmount
        val currentMaxAmount = maxAmount
        if (currentMinAmount != null && currentMaxAmount != null) {
            try {
                // This goes through Double parsing, so "150.5" is accepted and "12,5" throws
                // NumberFormatException.
                val currentAmount = amountText.toString().toDouble()
                amountValue.value = currentAmount

                Log.i(
                    "TariffViewModel",
                    "current money $currentAmount min: $currentMinAmount; max: $currentMaxAmount."
                )

                // The bounds are inclusive: with min 10 and max 5000, both 10 and 5000 pass, while
                // 9.99 and 5000.01 fail.
                if (currentAmount < currentMinAmount || currentAmount > currentMaxAmount) {
                    isPayEnabled.postValue(false)
                    amountError.postValue(buildAmountRangeMessage(currentMinAmount, currentMaxAmount))
                    controlAmountOkStatus(false)
                    return
                }

                amountError.postValue(null)
                controlAmountOkStatus(true)
            } catch (_: NumberFormatException) {
                amountValue.value = null
                isPayEnabled.postValue(false)
                amountError.postValue(buildAmountRangeMessage(currentMinAmount, currentMaxAmount))
                controlAmountOkStatus(false)
            }
        } else {
            // No bounds have been loaded yet, so the amount cannot be checked and the network
            // message is shown.
            amountError.postValue(resourcesProvider.getStringValue(R.string.unavailable_network))
            isPayEnabled.postValue(false)
            controlAmountOkStatus(false)
        }
    }

    fun onCancelClicked() {
        statisticSender.send(ReplenishPersonalAccountScreenShownEvent())
    }

    /**
     * Produces "<prefix> <min>, <before> <max>", with both amounts formatted in the currency from
     * settings.
     */
    fun buildAmountRangeMessage(min: Double, max: Double): String {
        val minAmountFormatted = CurrencyFormat.formatPrice(min, settingsRepository.currencyString)
        val maxAmountFormatted = CurrencyFormat.formatPrice(max, settingsRepository.currencyString)

        return String.format(
            "%s %s, %s %s",
            resourcesProvider.getStringValue(R.string.current_payment_is_not_in_range_),
            minAmountFormatted,
            resourcesProvider.getStringValue(R.string.before_payment_),
            maxAmountFormatted
        )
    }

    @Suppress("TooGenericExceptionCaught")
    private fun CoroutineScope.loadMessages(): Deferred<Unit?> = async {
        // Cancellation is propagated, any other failure becomes a failed result
        val response: Result<Messages> = try {
            // The session status supplies the token that authorizes the payment request.
            val info = drmInteractor.checkStatus()
            // If the result is not a Messages, the cast throws ClassCastException, which the
            // generic catch turns into a failure.
            Result.Success(paymentInteractor.sendPayMessage(PayMessageRequest(""), info.token) as Messages)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }

        // The message list becomes a key-to-text map, and duplicate keys keep the last entry. On
        // failure this is null and the whole block is skipped, leaving the bounds and bank texts
        // unchanged.
        val messages = response.getOrNull()?.messages?.associate { it.key to it.message }
        messages?.let { m: Map<String, String> ->
            m[KEY_MIN_AMOUNT]?.toDoubleOrNull()?.let { minAmount = it }
            m[KEY_MAX_AMOUNT]?.toDoubleOrNull()?.let { maxAmount = it }

            // Re-validation runs on Main because onAmountChanged sets LiveData with value.
            if (minAmount != null && maxAmount != null) {
                viewModelScope.launch(Dispatchers.Main) {
                    onAmountChanged(currentAmountText)
                }
            }

            bankTextsLive.postValue(BankTextsParser.parseBankTexts(m))
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun CoroutineScope.loadRegistration(): Deferred<Unit> = async {
        // Uses the same token and error pattern as loadMessages; cancellation is rethrown so the
        // parent job can finish cancelling.
        val response: Result<RegistrationItem> = try {
            val info = drmInteractor.checkStatus()
            Result.Success(paymentInteractor.getBindingStatus(info.token) as RegistrationItem)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        when (response) {
            is Result.Success -> {
                // The registration's e-mail is the bound email; there is no error text.
                setUserEmail(response.value.data.email, null)
            }
            is Result.Failure -> {
                // The exception message is logged only when it is non-null.
                response.exception.message?.let {
                    Log.e("TariffViewModel", it)
                }
                // On failure the user is treated as having no bound e-mail, so the e-mail field
                // becomes required.
                setUserEmail(null, null)
            }
        }
    }

    /**
     * After a normal completion both loads have finished, so isEmailNeeded reflects the
     * registration result. Switching to Main is needed because this runs from the completion
     * handler on the IO job's thread.
     */
    private fun onPaymentDataLoaded() {
        viewModelScope.launch(Dispatchers.Main) {
            Log.d("TariffViewModel", "onPaymentDataLoaded: isEmailNeeded: $isEmailNeeded")
            inputStateLive.value =
                BankTextsParser.InputState(isEmailNeeded)
            isLoading.value = false
        }
    }

    /**
     * Picks one of three branches. A non-empty e-mail gives a confirmation text and accepts the
     * e-mail. A non-empty error gives an error text and also accepts it. Otherwise a prompt is
     * shown, the e-mail is marked not ok, and the field is requested.
     */
    private fun setUserEmail(email: String?, error: String?) {
        val mailMessage: String
        when {
            !email.isNullOrEmpty() -> {
                // Produces "<check text> <e-mail>.", then a newline, then the second resource
                // text.
                mailMessage = String.format(
                    "%s %s.\n%s",
                    resourcesProvider.getStringValue(R.string.lk_check_email),
                    email,
                    resourcesProvider.getStringValue(R.string.lk_email)
                )
                controlEmailOkStatus(true)
                isEmailNeeded = false
            }
            !error.isNullOrEmpty() -> {
                mailMessage = String.format(
                    "%s %s.\n%s",
                    resourcesProvider.getStringValue(R.string.lk_no_check_email),
                    error,
                    resourcesProvider.getStringValue(R.string.lk_email_error)
                )
                controlEmailOkStatus(true)
                isEmailNeeded = false
            }
            else -> {
                mailMessage = resourcesProvider.getStringValue(R.string.lk_check_email)
                isPayEnabled.postValue(false)
                controlEmailOkStatus(false)
                isEmailNeeded = true
            }
        }
        messageText.postValue(mailMessage)
    }

    /**
     * Synchronized because it is called both from loadRegistration on IO and from UI callbacks, so
     * each flag write and its button update happen under one lock.
     */
    @Synchronized
    private fun controlEmailOkStatus(isOk: Boolean) {
        isEmailOk = isOk
        checkContinuePayButtonState()
    }

    @Synchronized
    private fun controlAmountOkStatus(isOk: Boolean) {
        isPriceOk = isOk
        checkContinuePayButtonState()
    }
}
