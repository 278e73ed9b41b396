/*
 * Loads the account screen of a profile page as rows. One row holds the user's registration data.
 * The other holds payment methods: saved cards, the balance with tariff info, and an add-card
 * entry. loadAllRows starts up to three concurrent requests and turns each into a CoroutineResult,
 * so one failure does not cancel the others, then posts the assembled list through the base
 * class's row-list state. updatePaymentMethods, updateBalanceItem and updateEmailItem refresh only
 * part of the screen and publish through the narrower LiveData fields. The rows list, paymentsRow
 * and regDataRow remember what was last shown, so partial updates know which row to remove, add or
 * replace and at which index.
 */
package com.zenrorio.feature.profile.pages.account

import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Availability
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.account.model.AccountRegItem
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiNewCardPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSavedCardPressed
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.proto.events.purchases.PurchasesButtonPlace
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.utils.postContent
import com.zenrorio.tools.utils.postError
import com.zenrorio.tools.utils.postLoading
import com.zenrorio.ui.base.BaseRowViewModel
import com.zenrorio.ui.base.RowState
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Extends BaseRowViewModel, whose stateRowListMutable carries the full-screen loading, content or
 * error state; the extra LiveData below carry finer updates that the view applies to rows already
 * shown.
 */
class AccountViewModel(
    private val resourcesProvider: ResourcesProvider,
    private val drmInteractor: DrmInteractor,
    private val paymentInteractor: PaymentInteractor,
    private val statisticSender: StatisticSender,
    private val accountCardFactory: AccountCardFactory,
    private val logger: Logger
) : BaseRowViewModel() {

    companion object {
        private const val TAG = "AccountFragmentViewModel"
        /**
         * Subject type passed to getLKService together with the user's guid and token when reading
         * tariff info.
         */
        private const val ABONENT_SUBJECT_TYPE = "abonent"
    }

    /**
     * Emits a changed payment row with the index it occupies on screen, used when only the row's
     * items differ.
     */
    private val updateStateRowMutable = MutableLiveData<Pair<RowState, Int>>()
    val updateStateRow: LiveData<Pair<RowState, Int>> = updateStateRowMutable

    /**
     * Emits the full row list after the payment row was removed.
     */
    private val replaceStateRowsMutable = MutableLiveData<List<RowState>>()
    val replaceStateRows: LiveData<List<RowState>> = replaceStateRowsMutable

    /**
     * Emits a rebuilt email item to replace the one already shown in the registration row.
     */
    private val replaceAccountRegItemMutable = MutableLiveData<AccountRegItem>()
    val replaceAccountRegItem: LiveData<AccountRegItem> = replaceAccountRegItemMutable

    /**
     * Emits a rebuilt balance item to replace the one already shown in the payment row.
     */
    private val replaceBalanceItemMutable = MutableLiveData<PaymentMethodItem.LKItem>()
    val replaceBalanceItem: LiveData<PaymentMethodItem.LKItem> = replaceBalanceItemMutable

    /**
     * Rows currently shown, in screen order: the registration row first when present, then the
     * payment row. loadAllRows rebuilds it and updatePaymentMethods edits it in place.
     */
    private val rows = mutableListOf<RowState>()

    /**
     * The row instances last added to rows; updatePaymentMethods uses paymentsRow to find the
     * payment row and regDataRow to tell whether that row sits at index 0 or 1.
     */
    private var paymentsRow: RowState? = null
    private var regDataRow: RowState? = null
    /**
     * Job of the latest full or payment-only load; it is cancelled before a new one starts and
     * when the view model is cleared.
     */
    private var paymentsJob: Job? = null

    /**
     * Set true only when getBindings or getAvailability returns without throwing. It is reset to
     * false at the start of each full or payment load, so it reflects only that load.
     */
    private var hasNotErrorResponseForPayment = false

    private fun addBalanceToRow(
        paymentAccountInfo: CoroutineResult<Pair<Balance?, TariffInfo?>>,
        paymentMethodsList: MutableList<PaymentMethodItem>
    ) {
        // A Success whose balance is null adds nothing and is logged like a failure, with a
        // NullPointerException as the reported cause.
        when (paymentAccountInfo) {
            is CoroutineResult.Success -> {
                val (balance, tariffInfo) = paymentAccountInfo.value
                balance?.let {
                    paymentMethodsList.add(accountCardFactory.createBalanceItem(it, tariffInfo))
                } ?: onLoadBalanceError(NullPointerException())
            }
            is CoroutineResult.Failure -> {
                onLoadBalanceError(paymentAccountInfo.value)
            }
        }
    }

    private fun addBindingCreationToRow(
        paymentMethodsList: MutableList<PaymentMethodItem>
    ) {
        paymentMethodsList.add(PaymentMethodItem.CreateBindingItem)
    }

    private fun addCardBindingsResultToRow(
        paymentCardsResult: CoroutineResult<GetBindingsResponseType>,
        paymentMethodsList: MutableList<PaymentMethodItem>
    ) {
        when (paymentCardsResult) {
            is CoroutineResult.Success -> {
                val bindings = paymentCardsResult.value.bindings
                // Only active bindings become items; the log line below still lists every binding,
                // inactive ones included.
                val activeBindings = bindings.filter { it.active }
                addCardBindingsToRow(activeBindings, paymentMethodsList)

                logger.d(TAG, "get bindings ${bindings.joinToString()}")
            }
            is CoroutineResult.Failure -> {
                // A failed bindings request is only logged; the row is still built from the other
                // results.
                logger.d(TAG, "get bindings ${paymentCardsResult.value.message}")
            }
        }
    }

    private fun addCardBindingsToRow(bindings: List<CardBinding>, paymentMethodsList: MutableList<PaymentMethodItem>) {
        bindings.forEach {
            paymentMethodsList.add(accountCardFactory.createSavedCardItem(it))
        }
    }

    /**
     * Availability is accepted only when it is present with code 0. Anything else throws through
     * error(), an IllegalStateException that the caller turns into a Failure.
     */
    private fun checkServicesServiceAvailable(it: Availability?): Availability {
        return if (it != null && it.code == 0) it else {
            error("services not Available")
        }
    }

    /**
     * Returns null when payments are disabled in AppConfig, so callers treat a null Deferred as no
     * balance request. Otherwise each step runs only if the previous one succeeded, and a
     * failure's Throwable is carried unchanged to the end. Example: the token loads but
     * availability has code 2, so the checked step yields Failure(IllegalStateException) and
     * balance and tariff are never requested.
     */
    private fun deferredBalanceInfoAsync(scope: CoroutineScope): Deferred<CoroutineResult<Pair<Balance?, TariffInfo?>>>? {
        return if (AppConfig.SETTINGS_IS_PAY_ENABLED) scope.async {
            val tokenResult: CoroutineResult<String> = try {
                CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo().token)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            val availabilityResult: CoroutineResult<Availability?> = when (tokenResult) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(getPaymentServicesAvailability(tokenResult.value))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(tokenResult.value)
            }

            val checkedResult: CoroutineResult<Availability> = when (availabilityResult) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(checkServicesServiceAvailable(availabilityResult.value))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(availabilityResult.value)
            }

            val balanceResult: CoroutineResult<Pair<Balance?, TariffInfo?>> = when (checkedResult) {
                is CoroutineResult.Success -> try {
                    // Personal office info is read again here to get the guid as well as the
                    // token. Balance and tariff are requested one after the other, and if either
                    // throws, the whole pair fails.
                    val personalOfficeInfo = drmInteractor.getPersonalOfficeInfo()
                    val balance = paymentInteractor.getBalance(
                        subjectId = personalOfficeInfo.guid,
                        token = personalOfficeInfo.token
                    )
                    val tariffInfo = paymentInteractor.getLKService(
                        ABONENT_SUBJECT_TYPE,
                        personalOfficeInfo.guid,
                        personalOfficeInfo.token
                    )
                    CoroutineResult.Success(Pair(balance, tariffInfo))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(checkedResult.value)
            }
            balanceResult
        } else null
    }

    /**
     * Returns null when cards are disabled in the profile settings. A successful getBindings call
     * marks the current load as having a payment response without error.
     */
    private fun deferredPaymentCardsInfoAsync(scope: CoroutineScope): Deferred<CoroutineResult<GetBindingsResponseType>>? {
        return if (AppConfig.SETTINGS_PROFILE_IS_CARDS_ENABLED) scope.async {
            val bindingsResult: CoroutineResult<GetBindingsResponseType> = try {
                val bindings = paymentInteractor.getBindings(drmInteractor.getPersonalOfficeInfo().token)
                hasNotErrorResponseForPayment = true
                CoroutineResult.Success(bindings)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            bindingsResult
        } else null
    }

    /**
     * Unlike the payment requests, this one always starts; a token failure is passed through as
     * the registration info failure.
     */
    private fun deferredRegInfoAsync(scope: CoroutineScope): Deferred<CoroutineResult<RegistrationItem>> =
        scope.async {
            val tokenResult: CoroutineResult<String> = try {
                CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo().token)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            val regInfoResult: CoroutineResult<RegistrationItem> = when (tokenResult) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(paymentInteractor.getUserRegInfo(tokenResult.value))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(tokenResult.value)
            }
            regInfoResult
        }

    /**
     * The flag is set as soon as getAvailability returns, even if that availability later fails
     * the code check.
     */
    private suspend fun getPaymentServicesAvailability(userToken: String): Availability? {
        val domainCode = drmInteractor.getDomainCode()
        val availability = paymentInteractor.getAvailability(domainCode, userToken)
        hasNotErrorResponseForPayment = true
        return availability
    }

    // True when both lists hold equal items in the same order.
    private fun isUnnecessaryToUpdateRow(rowStateItems: List<Any>, rowItems: List<Any>): Boolean {
        if (rowStateItems.size != rowItems.size) return false
        return rowItems.zip(rowStateItems).all { (first, second) -> first == second }
    }

    private fun onLoadBalanceError(it: Throwable) {
        logger.e(TAG, "loadBalance: ${it.message}")
    }

    /**
     * Builds the payment row in a fixed order: active saved cards, then the balance item, then the
     * add-card entry when cards are enabled. Example: with cards enabled, two active bindings and
     * a failed balance, the row has three items ending with CreateBindingItem. Returns null when
     * no item was added, for example when cards are disabled and no balance loaded.
     */
    private fun paymentResultsToRow(
        paymentCardsResult: CoroutineResult<GetBindingsResponseType>?,
        paymentAccountInfo: CoroutineResult<Pair<Balance?, TariffInfo?>>?
    ): RowState? {
        val paymentMethodsList = mutableListOf<PaymentMethodItem>()

        paymentCardsResult?.let {
            addCardBindingsResultToRow(it, paymentMethodsList)
        }

        paymentAccountInfo?.let {
            addBalanceToRow(it, paymentMethodsList)
        }

        if (AppConfig.SETTINGS_PROFILE_IS_CARDS_ENABLED) {
            addBindingCreationToRow(paymentMethodsList)
        }

        return if (paymentMethodsList.isNotEmpty()) RowState(
            HeaderItem(resourcesProvider.getString(R.string.payment_profile)),
            paymentMethodsList
        ) else null
    }

    /**
     * listOfNotNull drops any item the factory returns as null, and the resulting row has no
     * header.
     */
    private fun regInfoItemToRow(regItem: RegistrationItem): RowState {
        logger.d(TAG, "registration Item: $regItem")

        return listOfNotNull(
            accountCardFactory.createTricolorItem(),
            accountCardFactory.createNameItem(regItem.data.firstName),
            accountCardFactory.createPhoneItem(regItem.data.mobilePhoneFormatted),
            accountCardFactory.createEmailItem(regItem.data.email)
        ).let { RowState(null, it) }
    }

    /**
     * Posts loading, cancels any previous load, then starts the registration, cards and balance
     * requests concurrently as children of one job on IO. They are awaited in that order but run
     * in parallel.
     */
    fun loadAllRows() {
        hasNotErrorResponseForPayment = false
        stateRowListMutable.postLoading()
        onCancel()
        paymentsJob = viewModelScope.launch(Dispatchers.IO) {
            val regInfoJob = deferredRegInfoAsync(this)
            val paymentCardsJob = deferredPaymentCardsInfoAsync(this)
            val paymentAccountJob = deferredBalanceInfoAsync(this)

            val regInfo = regInfoJob.await()
            val paymentCardsResult = paymentCardsJob?.await()
            val paymentAccountInfo = paymentAccountJob?.await()

            // A cancelled load stops here so its results cannot overwrite rows built by a newer
            // load.
            if (!isActive) return@launch

            rows.clear()
            when (regInfo) {
                is CoroutineResult.Success -> regInfoItemToRow(regInfo.value).let {
                    regDataRow = it
                    rows.add(it)
                }
                is CoroutineResult.Failure -> logger.e(TAG, "failed to load reg data", regInfo.value)
            }

            paymentResultsToRow(paymentCardsResult, paymentAccountInfo)?.let {
                rows.add(it)
                paymentsRow = it
            }

            // Content is posted only when at least one row exists and at least one payment request
            // succeeded. Otherwise the whole screen shows the generic error, even if the
            // registration row loaded.
            if (rows.isNotEmpty() && hasNotErrorResponseForPayment) {
                stateRowListMutable.postContent(rows)
            } else {
                stateRowListMutable.postError(IllegalStateException(resourcesProvider.getString(R.string.unexpected_error)))
            }
        }
    }

    fun onCancel() {
        paymentsJob?.cancel()
    }

    /**
     * Cancels the tracked load along with the view model's scope.
     */
    override fun onCleared() {
        super.onCleared()
        onCancel()
    }

    /**
     * Statistic event tagged with the profile account place, sent when the add-card entry is
     * pressed.
     */
    fun sendAddCardPressed() {
        statisticSender.sendStatistic(
            UiNewCardPressed(PurchasesButtonPlace.PROFILE_ACCOUNT)
        )
    }

    fun sendSavedCardPressed() {
        statisticSender.sendStatistic(
            UiSavedCardPressed(PurchasesButtonPlace.PROFILE_ACCOUNT)
        )
    }

    /**
     * Reloads only balance and tariff and emits a replacement balance item; a null balance emits
     * nothing. This job is not stored in paymentsJob, so onCancel does not stop it.
     */
    fun updateBalanceItem() {
        viewModelScope.launch(Dispatchers.IO) {
            val paymentAccountInfo = deferredBalanceInfoAsync(this)?.await()!!
            when (paymentAccountInfo) {
                is CoroutineResult.Success -> paymentAccountInfo.value.let {
                    it.first?.let { balance ->
                        replaceBalanceItemMutable.postValue(accountCardFactory.createBalanceItem(balance, it.second))
                    }
                }
                is CoroutineResult.Failure -> logger.e(TAG, "failed to load reg data", paymentAccountInfo.value)
            }
        }
    }

    /**
     * Reloads registration info and emits only a new email item; the other registration items keep
     * their current state.
     */
    fun updateEmailItem() {
        viewModelScope.launch(Dispatchers.IO) {
            val loadInfoJobs = deferredRegInfoAsync(this)

            val regInfo = loadInfoJobs.await()
            when (regInfo) {
                is CoroutineResult.Success -> regInfo.value.let {
                    replaceAccountRegItemMutable.postValue(accountCardFactory.createEmailItem(it.data.email))
                }
                is CoroutineResult.Failure -> logger.e(TAG, "failed to load reg data", regInfo.value)
            }
        }
    }

    /**
     * Reloads cards and balance without touching the registration row and without posting a
     * loading state, then publishes the smallest update that matches the change.
     */
    fun updatePaymentMethods() {
        logger.d(TAG, "onCardAdded")

        hasNotErrorResponseForPayment = false

        onCancel()
        paymentsJob = viewModelScope.launch(Dispatchers.IO) {
            val paymentCardsJob = deferredPaymentCardsInfoAsync(this)
            val paymentAccountJob = deferredBalanceInfoAsync(this)

            val paymentCardsResult = paymentCardsJob?.await()
            val paymentAccountInfo = paymentAccountJob?.await()

            if (!isActive) return@launch

            val updatedPaymentRow = paymentResultsToRow(paymentCardsResult, paymentAccountInfo)

            // When neither bindings nor availability succeeded, the whole screen gets an error and
            // the payment row is dropped from rows.
            if (!hasNotErrorResponseForPayment) {
                val error = IllegalStateException(resourcesProvider.getString(R.string.unexpected_error))
                logger.e(TAG, "all payment requests returned error", error)
                stateRowListMutable.postError(error)
                paymentsRow?.let { rows.remove(it) }
                paymentsRow = null
                return@launch
            }

            val paymentRowValue = paymentsRow
            // There are three cases. If the row disappeared, it is removed and the full list is
            // re-emitted. If a row appeared where none was, it is appended and full content is
            // posted. If both exist with different items, the row is replaced in place. Identical
            // items publish nothing.
            when {
                updatedPaymentRow == null && paymentRowValue != null -> {
                    rows.remove(paymentRowValue)
                    replaceStateRowsMutable.postValue(rows)
                }
                updatedPaymentRow != null && paymentsRow == null -> {
                    rows.add(updatedPaymentRow)
                    stateRowListMutable.postContent(rows)
                }
                paymentsRow != null && updatedPaymentRow != null && !isUnnecessaryToUpdateRow(
                    updatedPaymentRow.rowItems,
                    paymentRowValue!!.rowItems
                ) -> {
                    rows.indexOf(paymentRowValue).takeIf { it >= 0 }?.let { rows[it] = updatedPaymentRow }
                    // The payment row follows the registration row, so its index is 1 when a
                    // registration row was shown and 0 otherwise.
                    updateStateRowMutable.postValue(updatedPaymentRow to if (regDataRow == null) 0 else 1)
                }
            }

            // Stored even when nothing was published, so the next update compares against these
            // latest results.
            paymentsRow = updatedPaymentRow
        }
    }
}
