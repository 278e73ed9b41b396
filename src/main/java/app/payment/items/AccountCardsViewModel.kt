/*
 * Builds the rows of an account screen showing registration details, active payment cards, a
 * balance item and an add-card placeholder, and keeps them current. loadCards resets state and
 * starts the registration, bindings and balance loads in parallel on viewModelScope. It then puts
 * the registration row and a payment-methods row into cardList and publishes that list through the
 * row-state LiveData. refreshCards reruns only the bindings and balance loads. It then removes the
 * payment row, rebuilds the list, or emits just the changed row with its index. Both methods share
 * loadJob, cardsLoaded, selectedCard and pendingCard, so refreshCards relies on state left by an
 * earlier loadCards.
 */
package app.payment.items

import com.zenrorio.R
import app.analytics2.NewCardPressedEvent
import app.analytics2.SavedCardPressedEvent
import android.util.Log
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.android.payment.model.billing.Availability
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.settings.model.Vendor
import com.zenrorio.util.AppConfig
import app.auth.session.SessionService
import app.analytics.events3.AnalyticsEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.util.architecture.State
import app.payment.PaymentApi
import app.common.android.ResourceHelper
import app.result.Result
import app.browse.rows.LiveDataViewModel
import app.browse.rows.RowState
import app.tv.types.SubscriptionScreenType
import app.ui.ext.setError
import app.ui.ext.setLoading
import app.ui.ext.setSuccess
import statistics.StatisticSender
import app.device.vendor.DeviceVendorDetector

/**
 * isAvailable is computed once here from the vendor and a config flag, so it stays fixed for the
 * model's lifetime.
 */
class AccountCardsViewModel(
    private val resourcesProvider: ResourceHelper,
    private val drmInteractor: SessionService,
    private val paymentInteractor: PaymentApi,
    private val statisticSender: StatisticSender,
    private val accountCardFactory: PaymentItemFactory,
    vendorProvider: DeviceVendorDetector
) : LiveDataViewModel() {

    companion object {
        private val TAG = AccountCardsViewModel::class.java.simpleName
    }

    /**
     * Holds the running loadCards or refreshCards coroutine; each new load cancels the previous
     * one so only the latest result is published.
     */
    private var loadJob: Job? = null

    /**
     * Becomes true when the bindings call or the availability call returns without throwing; both
     * loads reset it first, and if it stays false the load ends in an error state.
     */
    private var cardsLoaded: Boolean = false
    /**
     * The payment-methods row built last, which refreshCards compares against to decide whether to
     * remove, rebuild or update that row.
     */
    private var selectedCard: RowState? = null
    /**
     * Registration row from the last successful loadCards; when present it sits at index 0 and
     * pushes the payment row to index 1.
     */
    private var pendingCard: RowState? = null
    /**
     * These channels carry refresh outcomes of different shapes: balanceLiveData gets a (row,
     * index) pair, tariffLiveData gets the whole row list after a removal, cardsLiveData gets a
     * single email item.
     */
    private val balanceLiveData = MutableLiveData<Any>()
    private val balance: LiveData<Any> = balanceLiveData
    private val tariffLiveData = MutableLiveData<Any>()
    private val tariff: LiveData<Any> = tariffLiveData
    private val cardsLiveData = MutableLiveData<Any>()
    private val cards: LiveData<Any> = cardsLiveData
    private val bindingsLiveData = MutableLiveData<Any>()
    private val bindings: LiveData<Any> = bindingsLiveData
    private val updateTrigger = SingleLiveEvent<Unit>()
    private val updates: LiveData<Unit> = updateTrigger

    /**
     * Shared row list, mutated in place by both loads, so the same instance is emitted every time.
     */
    private val cardList = mutableListOf<RowState>()
    /**
     * Treats the base class's mutableLiveData as carrying a list of rows; the cast is unchecked,
     * so the base must actually hold that type.
     */
    @Suppress("UNCHECKED_CAST")
    private val rowsLiveData get() = mutableLiveData as MutableLiveData<State<List<RowState>>>
    /**
     * False for the excluded vendor or when payments are disabled in config; then no balance or
     * bindings are requested and refreshCards returns at once.
     */
    private val isAvailable = vendorProvider.getVendor() != Vendor.Sber && AppConfig.SETTINGS_IS_PAY_ENABLED
    /**
     * The bindings load also requires isAvailable, so this flag alone never enables it.
     */
    private val isBindingsEnabled = AppConfig.SETTINGS_PROFILE_IS_CARDS_ENABLED

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
    }

    fun getUpdatesLiveData(): LiveData<Unit> = updates

    fun getCardsLiveDataFlow(): LiveData<Any> = cards

    fun getBindingsLiveData(): LiveData<Any> = bindings

    fun getTariffLiveDataFlow(): LiveData<Any> = tariff

    fun getBalanceLiveDataFlow(): LiveData<Any> = balance

    private fun addBalanceItems(
        balanceResult: Result<Pair<Balance?, TariffInfo?>>,
        rowItems: MutableList<Any>
    ) {
        // A failure or a null balance adds nothing; a null tariff is still passed to the factory
        // together with the balance.
        when (balanceResult) {
            is Result.Failure -> balanceResult.exception.logLoadError()
            is Result.Success -> {
                val balance = balanceResult.value.first
                val tariff = balanceResult.value.second
                if (balance != null) {
                    rowItems.add(accountCardFactory.createBalanceItem(balance, tariff))
                } else {
                    NullPointerException().logLoadError()
                }
            }
        }
    }

    private fun addAddCardItem(rowItems: MutableList<Any>) {
        // The placeholder is the add-card entry and always ends the row, after cards and balance.
        rowItems.add(PaymentMethodItem.Placeholder)
    }

    private fun addBindingItems(
        result: Result<GetBindingsResponseType>,
        rowItems: MutableList<Any>
    ) {
        when (result) {
            is Result.Failure -> {
                val error = result.exception
                // the message is composed but not written anywhere
                "got bindings ${error.message}"
            }
            is Result.Success -> {
                val bindings = result.value
                // Only active bindings are shown, with or without auto-payment. Other bindings are dropped.
                val activeBindings = bindings.bindings.filter { it.active }
                addCardItems(activeBindings, rowItems)
                // the message is composed but not written anywhere
                "got bindings ${bindings.bindings.joinToString()}"
            }
        }
    }

    /**
     * Positions start at 1, so the third active binding gets 3; mapIndexed serves only for the
     * index and its result list is discarded.
     */
    private fun addCardItems(cards: List<CardBinding>, rowItems: MutableList<Any>) {
        cards.mapIndexed { index, card ->
            rowItems.add(accountCardFactory.createCardItem(card, index + 1))
        }
    }

    private fun validateAvailability(it: Availability?): Availability {
        // A null response or any non-zero code throws, which startRegistrationLoad turns into a
        // Failure before balance and tariff are requested.
        if (it == null || it.code != 0) throw IllegalStateException("services not Available")
        return it
    }

    /**
     * Returns null when payments are unavailable, which callers treat as nothing to show;
     * otherwise checks the session, validates availability, then fetches balance and tariff one
     * after the other.
     */
    private fun CoroutineScope.startRegistrationLoad(): Deferred<Result<Pair<Balance?, TariffInfo?>>>? =
        if (isAvailable) async {
            try {
                val session = drmInteractor.checkStatus()
                val token = session.token
                fetchAvailability(token)
                    .let(::validateAvailability)

                val balance = paymentInteractor.getBalance("abonent", session.guid, token) as Balance?
                val tariff = paymentInteractor.checkPaymentState(token, "abonent", session.guid) as TariffInfo?
                Result.Success(balance to tariff)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops instead of being
                // wrapped as a Failure like every other error.
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        } else null

    /**
     * Null unless both payments and card bindings are enabled; a successful call also marks
     * cardsLoaded.
     */
    private fun CoroutineScope.startBindingsLoad(): Deferred<Result<GetBindingsResponseType>>? =
        if (isAvailable && isBindingsEnabled) async {
            try {
                val session = drmInteractor.checkStatus()
                Result.Success(
                    (paymentInteractor.getCards(session.token) as GetBindingsResponseType).also {
                        cardsLoaded = true
                    }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        } else null

    /**
     * Started regardless of availability; a session failure becomes a Failure with the same
     * exception, so getBindingStatus is called only with a valid token.
     */
    private fun CoroutineScope.startRegistrationItemLoad(): Deferred<Result<RegistrationItem>> =
        async {
            val tokenResult = try {
                Result.Success(drmInteractor.checkStatus().token)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            when (tokenResult) {
                is Result.Success -> try {
                    Result.Success(paymentInteractor.getBindingStatus(tokenResult.value) as RegistrationItem)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                is Result.Failure -> Result.Failure(tokenResult.exception)
            }
        }

    /**
     * This call serves as the availability check; returning without throwing sets cardsLoaded even
     * when validateAvailability then rejects the code.
     */
    private suspend fun fetchAvailability(token: String) = paymentInteractor
        .cancelPayment(token, drmInteractor.getDeviceName())
        .also { cardsLoaded = true } as Availability?

    private fun isSameList(oldList: List<Any?>, newList: List<Any?>) = oldList.size == newList.size &&
            newList.zip(oldList).all { (n, m) -> n == m }

    private fun Throwable.logLoadError() {
        // the message is composed but not written anywhere
        "loadBalance: ${message}"
    }

    /**
     * Returns null exactly when isAvailable is false, since then both loads are skipped and no
     * placeholder is added; otherwise the row always has at least the placeholder.
     */
    private fun buildCardsRow(
        cardsResult: Result<GetBindingsResponseType>?,
        balanceResult: Result<Pair<Balance?, TariffInfo?>>?
    ): RowState? = mutableListOf<Any>().run {
        cardsResult?.let { addBindingItems(it, this) }
        balanceResult?.let { addBalanceItems(it, this) }
        if (isAvailable) addAddCardItem(this)
        if (isNotEmpty()) {
            RowState(
                HeaderItem(resourcesProvider.getStringValue(R.string.title_payment_methods)),
                this
            )
        } else null
    }

    private fun buildRegistrationRow(registrationItem: RegistrationItem): RowState {
        // the message is composed but not written anywhere
        "registration Item: $registrationItem"
        // listOfNotNull drops any factory result that is null, so a missing item just shortens the
        // row.
        val items = listOfNotNull(
            accountCardFactory.createDrmItem(),
            accountCardFactory.createEmailItem(registrationItem.data.email),
            accountCardFactory.createPhoneItem(registrationItem.data.mobilePhoneFormatted),
            accountCardFactory.createLoginItem(registrationItem.agreementNumber)
        )
        // The registration row has no header.
        return RowState(null, items)
    }

    fun loadRegistrationItem() {
        // Only the email item is emitted; a failure leaves cardsLiveData unchanged.
        viewModelScope.launch(Dispatchers.Main) {
            when (val result = startRegistrationItemLoad().await()) {
                // failures are not reported here
                is Result.Failure -> Unit
                is Result.Success -> cardsLiveData.value = accountCardFactory.createEmailItem(result.value.data.email)
            }
        }
    }

    fun refreshCards() {
        cardsLoaded = false
        cancelLoad()
        // When payments are unavailable the current rows stay as they are.
        if (!isAvailable) return
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            // Both loads start before either is awaited, so they run concurrently.
            val cardsLoad = startBindingsLoad()
            val balanceLoad = startRegistrationLoad()
            val cardsResult = cardsLoad?.await()
            val balanceResult = balanceLoad?.await()

            // Stops here if cancelLoad or a newer load cancelled this job while it waited.
            if (!isActive) return@launch

            val cardsRow = buildCardsRow(cardsResult, balanceResult)
            if (!cardsLoaded) {
                resourcesProvider.getStringValue(R.string.message_payment_methods)
                    .let(::IllegalStateException)
                    .let(rowsLiveData::setError)
                selectedCard = null
                return@launch
            }

            // A local copy lets the nullable field be smart-cast in the branches below.
            val selectedCard = selectedCard
            // The payment row disappeared: remove the old one and emit the shortened list.
            if (cardsRow == null && selectedCard != null) {
                cardList.remove(selectedCard)
                tariffLiveData.value = cardList
            } else if (cardsRow != null && selectedCard == null) {
                cardList.clear()
                pendingCard?.let(cardList::add)
                cardList.add(cardsRow)
                rowsLiveData.setSuccess(cardList)
            } else if (selectedCard != null) {
                // Both rows exist: emit only when their items differ by equality, paired with the
                // row's position, e.g. index 1 when a registration row precedes it.
                if (cardsRow != null && !isSameList(cardsRow.rowItems, selectedCard.rowItems)) {
                    val rowIndex = if (pendingCard == null) 0 else 1
                    // the message is composed but not written anywhere
                    "updating row ${rowIndex}" +
                            " with:\n$cardsRow"
                    (cardsRow to rowIndex).also { balanceLiveData.value = it }
                }
            }

            // Stored even when null, so the next refresh compares against the latest state.
            this@AccountCardsViewModel.selectedCard = cardsRow
        }
    }

    fun cancelLoad() {
        loadJob?.cancel()
    }

    fun loadCards() {
        cardsLoaded = false
        cardList.clear()
        pendingCard = null
        // Loading is posted before the old job is cancelled; the cancelled job's isActive check
        // keeps it from overwriting this state.
        rowsLiveData.setLoading()
        cancelLoad()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            // All three loads run concurrently, and the bindings and balance loads are null when
            // disabled.
            val registrationItemLoad = startRegistrationItemLoad()
            val cardsLoad = startBindingsLoad()
            val balanceLoad = startRegistrationLoad()

            val registrationItemResult = registrationItemLoad.await()
            val cardsResult = cardsLoad?.await()
            val balanceResult = balanceLoad?.await()

            if (!isActive) return@launch

            // A registration failure is only logged and does not block the payment row.
            when (registrationItemResult) {
                is Result.Failure -> Log.e(TAG, "failed to load reg data", registrationItemResult.exception)
                is Result.Success -> buildRegistrationRow(registrationItemResult.value).also {
                    pendingCard = it
                    cardList.add(it)
                }
            }

            val cardsRow = buildCardsRow(cardsResult, balanceResult)
            if (cardsRow != null) {
                cardList.add(cardsRow)
                selectedCard = cardsRow
            }

            // Success needs at least one row and, when payments are available, that a payment call
            // returned; e.g. a registration row alone, with both payment calls failing, still
            // gives an error.
            if (cardList.isNotEmpty() && (!isAvailable || cardsLoaded)) {
                rowsLiveData.setSuccess(cardList)
            } else {
                resourcesProvider.getStringValue(R.string.message_payment_methods)
                    .let(::IllegalStateException)
                    .also(rowsLiveData::setError)
            }
        }
    }

    fun triggerUpdate() {
        // Sends a bare signal to observers of getUpdatesLiveData.
        updateTrigger.value = Unit
    }

    fun openProfile() {
        // Only sends an analytics event; no view-model state changes here.
        statisticSender.send(NewCardPressedEvent(SubscriptionScreenType.PROFILE_ACCOUNT))
    }

    fun openCard(card: PaymentMethodItem.PaymentCardItem) {
        statisticSender.send(SavedCardPressedEvent(SubscriptionScreenType.PROFILE_ACCOUNT, card.position))
    }

    fun openAddCard() {
        statisticSender.send(AnalyticsEvent.UiAccountScreenShownEvent)
    }
}
