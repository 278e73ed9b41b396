/*
 * Drives the screen where the user picks how to pay for a PayItem, either a content offer or a
 * balance top-up. setPayBundle must set the item before any pay path runs, because titles, receipt
 * texts, order data and the legal key all read it. loadPayData chains configuration, personal
 * office info, registration data, server texts and card bindings into a list of payment rows.
 * Clicks go through onItemClicked; when no receipt contact is known, the e-mail page opens and
 * performPayWithEmailReceived resumes the flow. Content orders travel over a websocket with a
 * 30-second reply timeout, while top-ups request a payment link over HTTP.
 */
package com.zenrorio.feature.pay.pages.choosecard

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.Message
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.android.payment.model.billing.PaymentInfo
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.android.payment.model.billing.ServiceBasket
import com.zenrorio.android.payment.model.billing.TariffPaymentResult
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.feature.pay.pages.choosecard.model.ChooseCardMessages
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.pay.pages.choosecard.model.PayState
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.StatisticGroupPurchases
import com.zenrorio.feature.statistic.pages.purchases.UiGoButtonPressed
import com.zenrorio.feature.statistic.pages.purchases.UiNewCardPressed
import com.zenrorio.feature.statistic.pages.purchases.UiPaymentErrorScreenShown
import com.zenrorio.feature.statistic.pages.purchases.UiPersonalAccountPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSavedCardPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSelectPaymentScreenShown
import com.zenrorio.feature.statistic.pages.purchases.UiSuccessfulSubscriptionPaymentScreenShown
import com.zenrorio.feature.statistic.pages.purchases.UiSuccessfulVodPaymentScreenShown
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.proto.events.purchases.PurchasesButtonPlace
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Settings
import com.zenrorio.tools.extensions.BillingException
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.extensions.toErrorBillingChecker
import com.zenrorio.tools.extensions.toDotMaskedCardPan
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.model.stomp.StompMessage
import com.zenrorio.ui.presenters.row.TitleActionButtonRowPresenter.TitleActionRow
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.PersonalOfficeInfo
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * drmInteractor and platformId are internal because ChooseCardWebSocketConfig reads them to build
 * the socket token and initiator system.
 */
class ChooseCardViewModel(
    private val paymentInteractor: PaymentInteractor,
    internal val drmInteractor: DrmInteractor,
    private val tvodInteractor: TvodInteractor,
    private val settingsRepository: SettingsRepository,
    private val configInteractor: ConfigInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val getActionsUseCase: GetActionsUseCase,
    internal val platformId: String,
    private val statisticSender: StatisticSender,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Set only by setFilmName, for content items, and unknown offer types leave it empty.
     * sendWsMessage reads it, so sending before setPayBundle has received a content item throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filmName: String
    /**
     * Server texts from the last successful load. onPayUrlNull reads notAvailPayText and both
     * payment-info builders read lkPaymentSystem, so all of them see null until loadPayData has
     * finished.
     */
    private var messagesCache: ChooseCardMessages? = null
    /**
     * Stays null until a load succeeds, and also when the registration request fails. Every pay
     * path treats null as "no known receipt contact" and opens the e-mail page unless an address
     * was typed.
     */
    private var registrationItem: RegistrationItem? = null
    /**
     * The binding and balance paths set it to true and the new-card path sets it to false.
     * onPayUrlNull uses it to decide whether an order reply without a url still counts as success.
     */
    private var isDirectPayment = false
    private var payItem: PayItem? = null

    private val _title = MutableLiveData<TitleActionRow>()
    private val _receiptInfo = MutableLiveData<String?>()
    private val _showWaitPage = MutableLiveData<Boolean>()
    private val _showProgressBar= SingleLiveEvent<Boolean>()
    private val _dialogError = MutableLiveData<String>()
    private val _errorGetOrderResult = MutableLiveData<String>()
    private val _onErrorPayload = MutableLiveData<Payload?>()
    private val _onErrorConnection = MutableLiveData<String>()
    private val _onSuccessPayload = MutableLiveData<Payload?>()
    private val _resultCode = MutableLiveData<Int>()
    private val _filmActions = MutableLiveData<PayResult?>()
    private val _inputMailPage = SingleLiveEvent<InputMailPayload?>()
    private val _paymentMethodsRow = MutableLiveData<List<PaymentMethodItem>>()
    private val _showAddCardMessage = MutableLiveData<Boolean>()
    private val _openAddNewCardScreen = SingleLiveEvent<String?>()
    private val _serverMessages = MutableLiveData<ChooseCardMessages>()
    private val _promoButton = MutableLiveData<Boolean>()
    private val _legalButton = MutableLiveData<Boolean>()
    private val _payState = MutableLiveData<PayState>()
    private val _onBalanceRefillFromCardSuccess = MutableLiveData<String?>()
    private val _onPayFromNewCardPrepared = MutableLiveData<String?>()
    /**
     * Carries a fresh top-up item when a balance payment needs the balance refilled first.
     */
    private val _onRefillBalanceFirstClicked = MutableLiveData<PayItem.LKPayItem>()

    /**
     * Synchronous copy of the last posted PayState, read by onCardsAndBalanceReceived. It defaults
     * to bindingOnly false until setPayState runs for a content item.
     */
    private var payStateValue: PayState = PayState(false)

    val promoButton: LiveData<Boolean> = _promoButton
    val legalButton: LiveData<Boolean> = _legalButton
    internal val serverMessages: LiveData<ChooseCardMessages> = _serverMessages
    val paymentMethodsRow: LiveData<List<PaymentMethodItem>>  = _paymentMethodsRow
    val showAddCardMessage: LiveData<Boolean> = _showAddCardMessage
    val openAddNewCardScreen: MutableLiveData<String?> = _openAddNewCardScreen
    val title: LiveData<TitleActionRow> = _title
    val receiptInfo: LiveData<String?> = _receiptInfo
    val dialogError: LiveData<String> = _dialogError
    val showProgressBar: LiveData<Boolean> = _showProgressBar
    val showWaitPage: LiveData<Boolean> = _showWaitPage
    val errorGetOrderResult: MutableLiveData<String> = _errorGetOrderResult
    val onErrorPayload: LiveData<Payload?> = _onErrorPayload
    val onSuccessPayload: LiveData<Payload?> = _onSuccessPayload
    val resultCode: LiveData<Int> = _resultCode
    val filmActions: LiveData<PayResult?> = _filmActions
    val onErrorConnection: LiveData<String> = _onErrorConnection
    val inputMail: LiveData<InputMailPayload?> = _inputMailPage
    val payState: LiveData<PayState> = _payState
    val onBalanceRefillFromCardSuccess: LiveData<String?> = _onBalanceRefillFromCardSuccess
    val onPayFromNewCardPrepared: LiveData<String?> = _onPayFromNewCardPrepared
    val onRefillBalanceFirstClicked: LiveData<PayItem.LKPayItem> = _onRefillBalanceFirstClicked

    /**
     * Subscription to the interactor's websocket message stream; onCleared disposes it.
     */
    private var payDisposable: Disposable? = null
    /**
     * Main-looper handler used only as a reply timer. sendWsMessage posts a delayed message to it,
     * and any incoming ws message or onCleared removes that message.
     */
    private val timeoutMessageHandler: Handler

    companion object {
        private const val TVOD_PURCHASE_TYPE = "TVOD"
        private const val EST_PURCHASE_TYPE = "EST"
        private const val LEGAL_NO_PROMO_SVOD = "legalNoPromoSVOD"
        private const val LEGAL_PROMO_SVOD = "legalPromoSVOD"
        private const val LEGAL_NO_PROMO_TVOD_EST = "legalNoPromo"
        private const val OFFER_TEXT_KEY = "ott.payment.binding.offertext"
        private const val RENEWAL_INFO_KEY = "ott.payment.renewalinfo"
        private const val LK_PAYMENT_SYSTEM_KEY = "ott.payment.bank.code"
        private const val NOTAVAIL_PAY_TEXT_KEY = "ott.payment.bank.notavailpaytext"
        /**
         * 30 000 ms, so onSocketError fires with unexpected_error 30 seconds after a send if no
         * reply has arrived.
         */
        private const val WS_RESPONSE_TIMEOUT_MSEC = 30_000L
        private const val TAG = "ChooseCardViewModel"
    }

    /**
     * Runs at construction, so loadPayData is called while payItem is still null; its work then
     * continues on Dispatchers.IO.
     */
    init {
        payDisposable = tvodInteractor.subscribeToMessage {
            onWsMessageReceived(it)
        }
        loadPayData()

        // Reports a socket error when no ws response arrives in time
        timeoutMessageHandler = Handler(Looper.getMainLooper()) {
            onSocketError()
            true
        }
    }

    // Like runCatching, but lets coroutine cancellation propagate
    private inline fun <R> coResult(block: () -> R): CoroutineResult<R> =
        try {
            // coResult is inline, so this block may contain suspend calls when coResult is used
            // inside a suspend function.
            CoroutineResult.Success(block())
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working. On the JVM, the kotlinx
            // CancellationException is this same class.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }

    /**
     * Only a Success.Action whose action is a VodActions yields a value. Any other result kind, a
     * different action type, or null gives null.
     */
    private fun actionsResultToPayResult(it: ActionsMapper.ActionsResult?): VodActions? {
        return when (it) {
            is ActionsMapper.ActionsResult.Success.Action -> it.action as? VodActions
            else -> null
        }
    }

    /**
     * Maps the current payItem and the loaded actions to what the success screen needs. Channels
     * need no actions, films and serials give null when actions are missing, top-ups give
     * LKBalance, and other content types or a null payItem give null. The WATCH check and
     * isViewingStarted default to false when they are absent, and null timestamps are dropped.
     */
    private fun buildPayResult(actions: VodActions?): PayResult? {
        return when (val payItem = payItem) {
            is PayItem.PayContentItem -> when (payItem.contentType) {
                ContentType.CHANNEL -> PayResult.Channel
                ContentType.FILM -> {
                    if (actions != null) {
                        PayResult.Vod.Film(
                            actions.actions?.contains(TvodAction.WATCH) ?: false,
                            actions.streamUrl,
                            actions.contentId,
                            actions.isViewingStarted ?: false,
                            actions.startWatchSecond,
                            streamTimestamps = actions.streamTimestamps?.filterNotNull() ?: emptyList()
                        )
                    } else null
                }
                ContentType.SERIAL -> {
                    if (actions != null) {
                        PayResult.Vod.Serial(
                            actions.playbackEpisodeId,
                            actions.actions?.contains(TvodAction.WATCH) ?: false,
                            actions.streamUrl,
                            actions.contentId,
                            actions.isViewingStarted ?: false,
                            actions.startWatchSecond,
                            streamTimestamps = actions.streamTimestamps?.filterNotNull() ?: emptyList()
                        )
                    } else null
                }
                else -> null
            }
            is PayItem.LKPayItem -> PayResult.LKBalance
            else -> null
        }
    }

    /**
     * Returns null unless the offer is an OfferSubscriptionOfferItem. Try-and-buy offers get the
     * subscription name, trial duration, trial price and the later price per later duration. Any
     * other campaign gets only the name, the comma text and the duration.
     */
    private fun buildSvodSubtitle(item: PayItem.PayContentItem.Subscription): String? {
        return (item.offerItem as? OfferSubscriptionOfferItem)
            ?.run {
                if (campaignType == CampaignType.TRYANDBUY) {
                    // A price of 1.0 uses the nine-slot pattern. A price of 0.0 or null uses the
                    // eight-slot pattern, with the subs_free text where the price would go.
                    if (price != null && price!! > 0) {
                        String.format(
                            "%s «%s» %s %s %s %s %s %s / %s",
                            getString(R.string.name_subs),
                            item.name,
                            getString(R.string.subs_on),
                            duration,
                            getString(R.string.for_subs),
                            this.price!!.toCorrectPriceWithCurrency(settingsRepository.currencyString),
                            getString(R.string.further_price),
                            zentaNixOfferPrice?.let {
                                it.toCorrectPriceWithCurrency(settingsRepository.currencyString)
                            },
                            zentaNixOfferDuration
                        )
                    } else {
                        String.format(
                            "%s «%s» %s %s %s %s %s / %s",
                            getString(R.string.name_subs),
                            item.name,
                            getString(R.string.subs_on),
                            duration,
                            getString(R.string.subs_free),
                            getString(R.string.further_price),
                            zentaNixOfferPrice?.let {
                                it.toCorrectPriceWithCurrency(settingsRepository.currencyString)
                            },
                            zentaNixOfferDuration
                        )
                    }
                } else {
                    String.format("%s%s %s", item.name, getString(R.string.comma_text), duration)
                }
            }
    }

    private fun buildTitle(item: PayItem): TitleActionRow {
        return TitleActionRow(
            getName(item),
            getSecondaryName(item)
        )
    }

    /**
     * Only group offers get a subtitle, made of the content name, the comma string and the
     * quality. Any other offer type gives null.
     */
    private fun buildTvodEstSubtitle(offerItem: OfferItem?): String? {
        return (offerItem as? OfferItem.OfferGroupOfferItemImpl)
            ?.run {
                String.format("%s%s %s", contentName, getString(R.string.comma_text), quality)
            }
    }

    private fun createEmailTexts(email: String) {
        _receiptInfo.postValue(
            getReceiptText(
                R.string.payment_offers_msg_receipt_email,
                email,
                R.string.payment_offers_msg_mailchange
            )
        )
    }

    private fun createPhoneTexts(phone: String) {
        _receiptInfo.postValue(
            getReceiptText(
                R.string.payment_offers_msg_receipt_phone,
                phone,
                R.string.payment_offers_msg_phonechange
            )
        )
    }

    /**
     * Pays a content offer with a saved card binding: the interactor prepares an order and
     * sendMessage delivers it over the websocket. Without a content offer nothing is sent. A typed
     * e-mail wins over the registered one, and the phone is always taken from registration data.
     */
    private fun directPay(cardBindingId: String, email: String?) {
        val offerItem = getOfferItemCache() ?: return
        val userReceiptMailPost = email ?: registrationItem?.data?.email
        val userReceiptPhonePost = registrationItem?.data?.mobilePhone

        tvodInteractor
            .prepareOfferItemDirectPayment(
                offerItem,
                cardBindingId,
                userReceiptMailPost,
                userReceiptPhonePost
            )
            ?.also {
                sendMessage(it)
            }
    }

    /**
     * Returns the first message whose key matches exactly. Later duplicates are ignored, and no
     * match gives null.
     */
    private fun findByKey(
        messages: List<Message>,
        keyToFindString: String
    ): String? =
        messages.firstOrNull { it.key == keyToFindString }?.message

    private fun Double.getAmountStr(): String {
        return this.toCorrectPriceWithCurrency(settingsRepository.currencyString)
    }

    /**
     * Balance carried on the pay item itself. Top-up items and a null payItem give null.
     */
    private fun getBalance(): Double? {
        return (payItem as? PayItem.PayContentItem)?.balance
    }

    /**
     * Queries the payment backend with the personal office guid as subject id, plus its token.
     */
    private suspend fun getBalance(personalOfficeInfo: PersonalOfficeInfo): Balance? {
        val response = paymentInteractor.getBalance(
            subjectId = personalOfficeInfo.guid,
            token = personalOfficeInfo.token
        )
        return response
    }

    private suspend fun getBindings(paymentToken: String): GetBindingsResponseType? {
        val response = paymentInteractor.getBindingsResponse(paymentToken)
        return response.toErrorBillingChecker()
    }

    /**
     * Domain code for the actions request. Any failure becomes null, so the request still goes
     * ahead without it.
     */
    private fun getDreId(): String? {
        return coResult {
            drmInteractor.getDomainCode()
        }.getOrNull()
    }

    /**
     * Gives an empty string for anything other than a FilmItem, and loadActions uses this as its
     * default id.
     */
    private fun getFilmId(): String = (payItem as? PayItem.PayContentItem.FilmItem)?.filmId ?: ""

    /**
     * Picks which server message supplies the legal text. Subscriptions use the promo key when a
     * campaign type is set and the no-promo key otherwise. Group offers use the TVOD/EST key only
     * when purchaseType is exactly "TVOD" or "EST"; any other purchase type, or no offer, gives
     * null.
     */
    private fun getLegalTextKey() : String? {
        return when (val offerItemCache = getOfferItemCache()) {
            is OfferItem.OfferSubscriptionOfferItemImpl -> {
                if (offerItemCache.campaignType != null) {
                    LEGAL_PROMO_SVOD
                } else {
                    LEGAL_NO_PROMO_SVOD
                }

            }
            is OfferItem.OfferGroupOfferItemImpl -> {
                if (offerItemCache.purchaseType != null &&
                    (TVOD_PURCHASE_TYPE == offerItemCache.purchaseType ||
                        EST_PURCHASE_TYPE == offerItemCache.purchaseType)) {
                    LEGAL_NO_PROMO_TVOD_EST
                } else null
            }
            null -> {
                null
            }
        }
    }

    /**
     * Builds the main title. For example, a top-up of 300.0 reads as the top_up_for text followed
     * by 300.0 formatted with the currency. Content items show their name, the for_pay text and
     * the offer's total price.
     */
    private fun getName(item: PayItem): String {
        return when (item) {
            is PayItem.PayContentItem.FilmItem -> "${item.offerGroupName} ${getString(R.string.for_pay)} ${item.offerItem?.totalPrice?.getAmountStr()}"
            is PayItem.PayContentItem.Subscription -> "${getString(R.string.connection_header)} ${getString(R.string.for_pay)} ${item.offerItem?.totalPrice?.getAmountStr()}"
            is PayItem.LKPayItem -> "${getString(R.string.top_up_for)} ${item.amount.getAmountStr()}"
        }
    }

    /**
     * Offer of the current content item. It is null for top-ups or before setPayBundle, which
     * makes the content pay paths return early.
     */
    private fun getOfferItemCache() = (payItem as? PayItem.PayContentItem)?.offerItem

    /**
     * Fetches the server message list once and picks each text by key. When the request fails,
     * every server text is null.
     */
    private suspend fun getPaymentMessageResponse(): ChooseCardMessages {
        val response = coResult {
            // A failure of either the token call or the message call becomes null here instead of
            // failing the whole pay-data load.
            paymentInteractor.getCinemaApiPaymentMessage(drmInteractor.getToken()).messages
        }.getOrNull()
        val legalTextKey = getLegalTextKey()
        val legalText = legalTextKey?.let { response?.let { findByKey(response, legalTextKey) } }
        val offerText = response?.let { findByKey(it, OFFER_TEXT_KEY) }
        // For subscriptions, the server renewal text is preferred and the local payment_info
        // string is the fallback. then() ties this value to the subscription check.
        val renewInfo = (payItem is PayItem.PayContentItem.Subscription).then(
            response?.let { findByKey(response, RENEWAL_INFO_KEY) } ?: resourcesProvider.getString(
                R.string.payment_info
            )
        )
        val notAvailPayText = response?.let { findByKey(response, NOTAVAIL_PAY_TEXT_KEY) }
        val lkPaymentSystem = response?.let { findByKey(response, LK_PAYMENT_SYSTEM_KEY) }
        return ChooseCardMessages(legalText, offerText, renewInfo, notAvailPayText, lkPaymentSystem)
    }

    /**
     * Produces "<send text> <address>. <change text>", for example the receipt-email text, the
     * address and the mail-change text. A null address gives null, and posting that clears the
     * receipt line.
     */
    private fun getReceiptText(
        receiptSend: Int,
        receiptAddress: String?,
        receiptChange: Int
    ): String? {
        return if (receiptAddress != null) {
            String.format(
                "%s %s. %s",
                getString(receiptSend),
                receiptAddress,
                getString(receiptChange))
        } else null
    }

    private suspend fun getResponseUserRegInfo(token: String): RegistrationItem {
        return paymentInteractor.getUserRegInfo(token)
    }

    private fun getSecondaryName(item: PayItem): String? {
        return when (item) {
            is PayItem.PayContentItem.FilmItem -> {
                item.offerItem?.run { buildTvodEstSubtitle(this) }
            }

            is PayItem.PayContentItem.Subscription -> {
                if (item.offerItem != null) buildSvodSubtitle(item) else null
            }
            is PayItem.LKPayItem -> resourcesProvider.getString(R.string.account_pay_header)
        }
    }

    private fun getString(resId: Int) = resourcesProvider.getString(resId)

    /**
     * Requests playback actions for the given id, using the film id by default and an empty id for
     * non-film content, together with the domain code. A non-content item returns null without any
     * request. A use-case failure and an unusable result both end as null through getOrNull.
     */
    private suspend fun loadActions(id: String = getFilmId()): VodActions? {
        val payItem = payItem as? PayItem.PayContentItem ?: return null
        val param = GetActionsUseCase.Param(
            id = id,
            domainCode = getDreId(),
            isChannel = payItem.contentType == ContentType.CHANNEL
        )
        val actionsResult: CoroutineResult<VodActions?> =
            when (val result = getActionsUseCase.invoke(param)) {
                is CoroutineResult.Success -> coResult { actionsResultToPayResult(result.value) }
                is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
            }
        return actionsResult.getOrNull()
    }

    /**
     * Chains four steps, each run only after the previous one succeeds: personal office info,
     * registration info, server messages and card bindings. Registration info and bindings are
     * optional, because their own failures become null. A failure of the personal office lookup
     * ends in setError. On success, registration data, the message cache and the cards are applied
     * in that order.
     */
    private suspend fun loadPayDataInternal() {
        val personalOfficeInfo = coResult { drmInteractor.getPersonalOfficeInfo() }
        val regInfo: CoroutineResult<Pair<PersonalOfficeInfo, RegistrationItem?>> =
            when (personalOfficeInfo) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(personalOfficeInfo.value)
                is CoroutineResult.Success -> coResult {
                    val info = personalOfficeInfo.value
                    info to coResult { getResponseUserRegInfo(info.token) }.getOrNull()
                }
            }
        val messagesResponse: CoroutineResult<Triple<PersonalOfficeInfo, RegistrationItem?, ChooseCardMessages>> =
            when (regInfo) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(regInfo.value)
                is CoroutineResult.Success -> coResult {
                    val (info, item) = regInfo.value
                    Triple(info, item, getPaymentMessageResponse())
                }
            }
        val payData: CoroutineResult<Triple<RegistrationItem?, ChooseCardMessages, GetBindingsResponseType?>> =
            when (messagesResponse) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(messagesResponse.value)
                is CoroutineResult.Success -> coResult {
                    val (info, item, messages) = messagesResponse.value
                    Triple(item, messages, coResult { getBindings(info.token) }.getOrNull())
                }
            }
        when (payData) {
            is CoroutineResult.Failure -> setError(payData.value)
            is CoroutineResult.Success -> {
                val (item, messages, bindings) = payData.value
                setRegistrationItem(item)
                setMessagesCache(messages)
                onCardsReceived(bindings?.bindings)
            }
        }
    }

    /**
     * Pays a content offer from the personal account balance by sending a prepared order over the
     * websocket. Without a content offer nothing is sent.
     */
    private fun newLkPay(email: String?) {
        val offerItem = getOfferItemCache() ?: return
        val userReceiptMailPost = email ?: registrationItem?.data?.email
        val userReceiptPhonePost = registrationItem?.data?.mobilePhone

        tvodInteractor
            .prepareOfferItemLkPayment(
                offerItem,
                userReceiptMailPost,
                userReceiptPhonePost
                )
            ?.also {
                sendMessage(it)
            }
    }

    /**
     * A "message" header equal to "Unauthorized" shows the auth error, and any other non-empty
     * header map shows the generic ESB error. Null or empty headers only hide the wait page.
     */
    private fun onApplicationErrorMessageReceived(message: StompMessage) {
        hideWaitPage()
        message.headers.let {
            if (it?.get("message") == "Unauthorized") {
                _onErrorConnection.postValue(getString(R.string.esb_auth_error))
            } else if (!it.isNullOrEmpty()) { _onErrorConnection.postValue(getString(R.string.esb_no_auth_error)) }

        }
    }

    /**
     * Builds the row list: active bindings first, then a balance row when a balance is known, and
     * always the add-card row last. For example, two bindings with one inactive plus a balance of
     * 150.0 give [card, balance, add]. The balance row's last flag is the inverse of bindingOnly.
     */
    private fun onCardsAndBalanceReceived(cards: List<CardBinding>?, balance: Double?) {
        val cardItems = mutableListOf<PaymentMethodItem>()
        cards?.let {
            cardItems.addAll(it.filter { cardBinding -> cardBinding.active }.map { serverBindingToCardBinding(it) })
        }
        // Computed before the balance and add-card rows are appended, so showAddCardMessage
        // reflects only active cards.
        val isEmpty = cardItems.isEmpty()

        balance?.let { it ->
            cardItems.add(
                PaymentMethodItem.LKItem(
                    it,
                    null,
                    getOfferItemCache()?.totalPrice,
                    !payStateValue.bindingOnly
                    )
            )
        }

        cardItems.add(PaymentMethodItem.CreateBindingItem)

        _paymentMethodsRow.postValue(cardItems)
        _showAddCardMessage.postValue(isEmpty)
    }

    /**
     * Top-up items, and channel, serial or film items that carry no balance, take the first branch
     * and pass getBalance() straight through; a null there means no balance row. Every other
     * content item asks the backend for the balance, and a failure there also leaves out the
     * balance row.
     */
    private suspend fun onCardsReceived(cards: List<CardBinding>?) {
        if (
            payItem is PayItem.LKPayItem ||
            ((payItem as? PayItem.PayContentItem)
                ?.contentType in listOf(
                    ContentType.CHANNEL,
                    ContentType.SERIAL,
                    ContentType.FILM
                ) &&
                getBalance() == null)
        ) {
            onCardsAndBalanceReceived(cards, getBalance())
            return
        }
        // Otherwise fetch the balance from the personal office
        val personalOfficeInfo = coResult { drmInteractor.getPersonalOfficeInfo() }
        val balanceResult: CoroutineResult<Balance?> = when (personalOfficeInfo) {
            is CoroutineResult.Failure -> CoroutineResult.Failure(personalOfficeInfo.value)
            is CoroutineResult.Success -> coResult { getBalance(personalOfficeInfo.value) }
        }
        val balanceInfo = balanceResult.getOrNull()
        onCardsAndBalanceReceived(cards, balanceInfo?.balance)
    }

    /**
     * Forces a connection check and maps the result to a text: NO_MDS and NO_INTERNET get their
     * own messages, while ONLINE or null get the general error. Any other state posts nothing.
     */
    private fun onErrorGettingEsbReceived(): Disposable {
        return forceCheckConnection().subscribe { value, _ ->
            when (value) {
                MdsConnectionState.NO_MDS -> {
                    _onErrorConnection.postValue(getString(R.string.esb_adress_no_mds_error))
                }
                MdsConnectionState.NO_INTERNET -> {
                    _onErrorConnection.postValue(getString(R.string.msg_err_nointernet))
                }
                MdsConnectionState.ONLINE -> {
                    _onErrorConnection.postValue(getString(R.string.msg_general_error))
                }
                null -> {
                    _onErrorConnection.postValue(getString(R.string.msg_general_error))
                }
                else -> {}
            }
        }
    }

    /**
     * A missing-MDS failure is wrapped in a BillingException so that setError shows its specific
     * text. Every other failure goes to setError unchanged.
     */
    private fun onEsbAddressReceiveError(throwable: Throwable) {
        if (throwable is AppException.InternetServerException.NoMdsConnectionException) {
            setError(BillingException(getString(R.string.esb_adress_no_mds_error)))
        } else {
            setError(throwable)
        }
    }

    /**
     * Pay data loads only when the settings hold a non-empty esbUrl. Null settings or an empty url
     * show the esb-address error instead.
     */
    private suspend fun onEsbAddressReceived(settings: Settings?) {
        if (!settings?.esbUrl.isNullOrEmpty()) {
            loadPayDataInternal()
        } else { setError(BillingException(getString(R.string.esb_adress_null_error))) }
    }

    private fun onEsbIsNullOrEmptyError() {
        _dialogError.postValue(getString(R.string.esb_adress_null_error))
    }

    /**
     * For direct binding or balance payments, an order without a url still counts as success. For
     * new-card payments it shows the server's not-available text, and nothing at all when that
     * text is missing.
     */
    private fun onPayUrlNull(payLoad: Payload.GetOrder) {
        if (isDirectPayment) {
            _onSuccessPayload.postValue(payLoad)
        } else {
            if (messagesCache?.notAvailPayText != null) {
                _errorGetOrderResult.postValue(messagesCache?.notAvailPayText)
            }
        }
    }

    /**
     * Final step of both top-up flows. A card error shows its own message, and a binding-card
     * success posts the basket. A new-card success posts the basket as the url to open unless it
     * is null or empty. Fetch errors and unrecognised results show the generic billing error.
     */
    private fun onRefillBalanceResult(result: TariffPaymentResult) {
        logger.d(TAG, "onRefillBalanceResult: $result")
        when (result) {
            is TariffPaymentResult.Error.Card ->
                _dialogError.postValue(result.message)
            is TariffPaymentResult.Success.BindingCardPay ->
                _onBalanceRefillFromCardSuccess.postValue(result.basket)
            is TariffPaymentResult.Success.NewCardPay -> {
                if (result.basket.isNullOrEmpty()) {
                    _dialogError.postValue(getString(R.string.err_billing_generic_error))
                    logger.e(
                        TAG,
                        "cannot got to webView without url. Url is empty",
                        Exception()
                    )
                } else {
                    _onPayFromNewCardPrepared.postValue(result.basket)
                }
            }
            is TariffPaymentResult.FetchDataError -> {
                _dialogError.postValue(getString(R.string.err_billing_generic_error))
            }
            else -> {
                _dialogError.postValue(getString(R.string.err_billing_generic_error))
                logger.e(TAG, "cannot recognize TariffPaymentResult", Exception())
            }
        }
    }

    /**
     * Top-ups never show a receipt line. Otherwise the e-mail takes priority over the phone; with
     * neither, nothing is posted and the earlier receipt text stays.
     */
    private fun onRegistrationItemChanged(registrationItem: RegistrationItem) {
        if (payItem is PayItem.LKPayItem) {
            _receiptInfo.postValue(null)
            return
        }
        val email = registrationItem.data.email
        val phone = registrationItem.data.mobilePhone

        if (!email.isNullOrEmpty()) {
            createEmailTexts(email)
        } else if(!phone.isNullOrEmpty()) {
            createPhoneTexts(phone)
        }
    }

    private fun onServerUnavailable() = onSocketError(R.string.esb_no_access_error)

    /**
     * Hides the wait page, shows the error and disconnects the socket. The default text is used
     * for server errors and for the reply timeout; onServerUnavailable passes the no-access text
     * instead.
     */
    private fun onSocketError(resId: Int = R.string.unexpected_error) {
                hideWaitPage()
                _onErrorConnection.postValue(getString(resId))
                tvodInteractor.disconnect()
    }

    /**
     * A non-empty url is forwarded as success. A null or empty url goes to onPayUrlNull.
     */
    private fun onSuccessGetOrderReceived(payLoad: Payload.GetOrder) {
        if (payLoad.url.isNullOrEmpty()) {
            onPayUrlNull(payLoad)
        } else {
            _onSuccessPayload.postValue(payLoad)
        }
    }

    /**
     * Only GetOrder and GetConfirmation payloads reach the success LiveData; other payload types
     * are ignored.
     */
    private fun onSuccessMessageReceived(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> {
                onSuccessGetOrderReceived(payload)
            }
            is Payload.GetConfirmation -> {
                _onSuccessPayload.postValue(payload)
            }
            else -> {}
        }
    }

    /**
     * Dispatches websocket replies. Result errors pass their payload through unchanged, Failure
     * maps to the no-access error, and ServerError maps to the unexpected error.
     */
    private fun onWsMessageReceived(it: WsMessage) {
        logger.d(TAG, "ws message receive $it")
        // Runs for every message type before dispatch. Passing null drops every queued timeout, so
        // if several sends overlap, any single reply cancels all of them.
        timeoutMessageHandler.removeCallbacksAndMessages(null)
        when (it) {
            is WsMessage.ResultSuccess -> {
                onSuccessMessageReceived(it.payload)
            }
            is WsMessage.ResultError -> {
                _onErrorPayload.postValue(it.payload)
            }
            is WsMessage.ApplicationError -> {
                onApplicationErrorMessageReceived(it.payload)
            }
            is WsMessage.Failure -> {
                onServerUnavailable()
            }
            is WsMessage.ServerError -> {
                onSocketError()
            }
            else -> {}
        }
    }

    private fun openInputMailPage(inputMailPayload: InputMailPayload) {
        _inputMailPage.postValue(inputMailPayload)
    }

     /**
      * Pays at once when an e-mail was typed, or when registration data has an e-mail or phone.
      * Otherwise, if a content offer exists, it hands that offer to mailFun to ask for an address.
      */
     private fun payWithEmailCheck(
        email: String?,
        payFun: () -> Unit,
        mailFun: (OfferItem) -> Unit,
        showWaitPage: Boolean = true
    ) {
        if (email.isNullOrEmpty() && registrationItem == null) {
            getOfferItemCache()?.also {
                mailFun(it)
            }
        } else if (!email.isNullOrEmpty()) {
            if (showWaitPage) {
                showWaitPage()
            }
            payFun()
        } else {
            if (
                registrationItem?.data?.email.isNullOrEmpty() &&
                registrationItem?.data?.mobilePhone.isNullOrEmpty()
            ) {
                getOfferItemCache()?.also {
                    mailFun(it)
                }
            } else {
                if (showWaitPage) {
                    showWaitPage()
                }
                payFun()
            }
        }
    }

    /**
     * Top-ups go straight to the new-card top-up with card binding enabled. For content, the
     * add-card screen opens when an address is known, either typed or registered as an e-mail or
     * phone. Otherwise the e-mail page opens with the offer price.
     */
    private fun performPayAddCard(email: String? = null) {
        logger.d(TAG, "performPayAddCard() called with: email = $email")

        if (payItem is PayItem.LKPayItem) {
            performRefillBalanceFromAddCard(bindCard = true)
            return
        }

        isDirectPayment = false

        if (email.isNullOrEmpty() && registrationItem == null) {
            getOfferItemCache()
                ?.also { openInputMailPage(InputMailPayload.AddCard(it.totalPrice)) }
        } else {
            if (!email.isNullOrEmpty()) {
                hideProgressBar()
                // setValue must run on the main thread, so callers of this path need to be there.
                _openAddNewCardScreen.setValue(email)
            } else if (
                !registrationItem?.data?.email.isNullOrEmpty()
                ||
                !registrationItem?.data?.mobilePhone.isNullOrEmpty()
            ) {
                hideProgressBar()
                // This branch posts the same email argument as the previous one, which is null or
                // empty here.
                _openAddNewCardScreen.setValue(email)
            } else {
                getOfferItemCache()
                    ?.also { openInputMailPage(InputMailPayload.AddCard(it.totalPrice)) }
            }
        }
    }

    /**
     * Top-ups with a saved card use the HTTP refill path. Content purchases mark the payment as
     * direct and send a direct order when a receipt contact is known. Otherwise the e-mail page
     * opens carrying the binding id, so the card choice survives the detour.
     */
    private fun performPayBinding(cardBindingId: String, email: String? = null) {
        if (payItem is PayItem.LKPayItem) {
            performRefillBalanceFromBindingCard(cardBindingId)
            return
        }

        isDirectPayment = true

        if (email.isNullOrEmpty() && registrationItem == null) {
            getOfferItemCache()
                ?.also {
                    openInputMailPage(
                        InputMailPayload.BindingCard(
                            it.totalPrice,
                            cardBindingId
                        ))
                }
        } else {
            if (!email.isNullOrEmpty()) {
                showWaitPage()
                directPay(cardBindingId, email)
            } else if (
                !registrationItem?.data?.email.isNullOrEmpty()
                ||
                !registrationItem?.data?.mobilePhone.isNullOrEmpty()
            ) {
                showWaitPage()
                directPay(cardBindingId, email)
            } else {
                getOfferItemCache()
                    ?.also {
                        openInputMailPage(
                            InputMailPayload.BindingCard(
                                it.totalPrice,
                                cardBindingId
                            ))
                    }
            }
        }
    }

    /**
     * Top-up by saved card, in steps that each run only after the previous one succeeds: personal
     * token, registration info, a payment info with a balance basket for the item's amount, then a
     * payment-link request. It relies on performPayBinding having checked that payItem is an
     * LKPayItem before the cast. Any failed step becomes a Card error with its message, or
     * personal_pay_not_available when that message is null.
     */
    private suspend fun performPayBindingInternal(bindingId: String) {
        val personalOfficeInfo = coResult { drmInteractor.getPersonalTokenInfoOrThrow() }
        personalOfficeInfo.exceptionOrNull()?.also {
            if (it is DrmException) {
                // The wait page is hidden at once on a DrmException. The completion handler of
                // performRefillBalanceFromBindingCard hides it again in every case.
                _showWaitPage.postValue(false)
            }
            logger.e(
                TAG,
                "onFailure() called",
                it
            )
        }
        val regInfo: CoroutineResult<Pair<RegistrationItem, PersonalOfficeInfo>> =
            when (personalOfficeInfo) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(personalOfficeInfo.value)
                is CoroutineResult.Success -> coResult {
                    val info = personalOfficeInfo.value
                    getResponseUserRegInfo(info.token) to info
                }
            }
        val paymentInfo: CoroutineResult<Pair<PaymentInfo.PaymentInfoBinding, String>> =
            when (regInfo) {
                is CoroutineResult.Success -> {
                    val (item, info) = regInfo.value
                    CoroutineResult.Success(
                        preparePaymentInfoBinding(
                            item,
                            bindingId,
                            payItem as PayItem.LKPayItem
                        ) to info.token
                    )
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(regInfo.value)
            }
        val paymentLink: CoroutineResult<PayServiceBasketResponseType?> =
            when (paymentInfo) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(paymentInfo.value)
                is CoroutineResult.Success -> coResult {
                    val (binding, token) = paymentInfo.value
                    paymentInteractor.getPaymentLink(binding, token).body()
                }
            }
        // A null body or null results still count as BindingCardPay success, with a null basket.
        val result = when (paymentLink) {
            is CoroutineResult.Failure -> TariffPaymentResult.Error.Card(
                paymentLink.value.message ?: getString(R.string.personal_pay_not_available)
            )
            is CoroutineResult.Success -> TariffPaymentResult.Success.BindingCardPay(paymentLink.value?.results)
        }
        onRefillBalanceResult(result)
    }

    /**
     * Balance payment for content. When the balance is below the price, it posts a top-up item
     * carrying the typed e-mail and starts no payment. Otherwise the usual receipt-contact rules
     * apply and newLkPay sends the order. A top-up item is rejected here with unexpected_error,
     * because a balance cannot refill itself.
     */
    private fun performPayLk(email: String? = null, needRefillBalance: Boolean) {
        if (payItem is PayItem.LKPayItem) {
            logger.e(TAG, "cannot refill LK using LK", IllegalStateException())
            _dialogError.postValue(getString(R.string.unexpected_error))
            return
        }

        isDirectPayment = true

        if (needRefillBalance) {
            _onRefillBalanceFirstClicked.postValue(PayItem.LKPayItem(receiptEmail = email))
        } else if (email.isNullOrEmpty() && registrationItem == null) {
            getOfferItemCache()
                ?.also { openInputMailPage(InputMailPayload.LkCard(it.totalPrice)) }
        } else {
            if (!email.isNullOrEmpty()) {
                showWaitPage()
                newLkPay(email)
            } else if (!registrationItem?.data?.email.isNullOrEmpty()) {
                showWaitPage()
                newLkPay(email)
            } else if (!registrationItem?.data?.mobilePhone.isNullOrEmpty()) {
                showWaitPage()
                newLkPay(email)
            } else {
                getOfferItemCache()
                    ?.also { openInputMailPage(InputMailPayload.LkCard(it.totalPrice)) }
            }
        }
    }

    /**
     * Reloads configuration on IO and, on success, runs the new-card top-up. invokeOnCompletion
     * hides the progress bar whether the job succeeded, failed or was cancelled.
     */
    private fun performRefillBalanceFromAddCard(bindCard: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            showProgressBar()
            when (val result = configInteractor.loadConfiguration()) {
                is CoroutineResult.Failure -> onEsbAddressReceiveError(result.value)
                is CoroutineResult.Success -> performRefillBalanceFromAddCardInternal(bindCard)
            }
        }
            .invokeOnCompletion {
                hideProgressBar()
            }
    }

    /**
     * Same step chain as performPayBindingInternal, but it builds new-card payment info in which
     * bindCard decides whether the card is saved. A failure without a message falls back to
     * err_billing_generic_error.
     */
    private suspend fun performRefillBalanceFromAddCardInternal(bindCard: Boolean) {
        val personalOfficeInfo = coResult { drmInteractor.getPersonalOfficeInfo() }
        val regInfo: CoroutineResult<Pair<RegistrationItem, PersonalOfficeInfo>> =
            when (personalOfficeInfo) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(personalOfficeInfo.value)
                is CoroutineResult.Success -> coResult {
                    val info = personalOfficeInfo.value
                    getResponseUserRegInfo(info.token) to info
                }
            }
        val paymentInfo: CoroutineResult<Pair<PaymentInfo.PaymentInfoNewCard, String>> =
            when (regInfo) {
                is CoroutineResult.Success -> {
                    val (item, info) = regInfo.value
                    CoroutineResult.Success(
                        preparePaymentInfoNewCard(
                            item,
                            bindCard,
                            payItem as PayItem.LKPayItem
                        ) to info.token
                    )
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(regInfo.value)
            }
        val paymentLink: CoroutineResult<PayServiceBasketResponseType?> =
            when (paymentInfo) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(paymentInfo.value)
                is CoroutineResult.Success -> coResult {
                    val (card, token) = paymentInfo.value
                    paymentInteractor.getPaymentLink(card, token).body()
                }
            }
        // A null body becomes NewCardPay with a null basket, which onRefillBalanceResult then
        // turns into the generic error.
        val result = when (paymentLink) {
            is CoroutineResult.Failure -> TariffPaymentResult.Error.Card(
                paymentLink.value.message ?: getString(R.string.err_billing_generic_error)
            )
            is CoroutineResult.Success -> TariffPaymentResult.Success.NewCardPay(paymentLink.value?.results)
        }
        onRefillBalanceResult(result)
    }

    /**
     * Shows the wait page from the IO thread through postValue. Completion hides both the wait
     * page and the progress bar in every case.
     */
    private fun performRefillBalanceFromBindingCard(bindingId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _showWaitPage.postValue(true)
            when (val result = configInteractor.loadConfiguration()) {
                is CoroutineResult.Failure -> onEsbAddressReceiveError(result.value)
                is CoroutineResult.Success -> performPayBindingInternal(bindingId)
            }
        }
            .invokeOnCompletion {
                hideWaitPage()
                hideProgressBar()
            }
    }

    /**
     * A non-empty receipt e-mail on the top-up item beats the registered e-mail, and a missing
     * phone or e-mail becomes an empty string. The payment system comes from the cached server
     * texts and is null until loadPayData has cached them.
     */
    private fun preparePaymentInfoBinding(
        regItem: RegistrationItem,
        bindingId: String,
        item: PayItem.LKPayItem
    ): PaymentInfo.PaymentInfoBinding {
        return PaymentInfo.PaymentInfoBinding(
            paymentSystem = messagesCache?.lkPaymentSystem,
            mobilePhone = regItem.data.mobilePhone.orEmpty(),
            email = item.receiptEmail.takeIf { !item.receiptEmail.isNullOrEmpty() } ?: regItem.data.email.orEmpty(),
            serviceBasket = listOf(ServiceBasket.createBalance(item.amount)),
            payByBinding = true,
            bindingId = bindingId,
            directPayment = true,
            cardOrAgreement = drmInteractor.getDomainCode()
        )
    }

    /**
     * Like the binding form, except that phone and e-mail stay nullable instead of becoming empty
     * strings, and createBinding carries bindCard.
     */
    private fun preparePaymentInfoNewCard(
        regItem: RegistrationItem,
        bindCard: Boolean,
        item: PayItem.LKPayItem
    ): PaymentInfo.PaymentInfoNewCard {
        return PaymentInfo.PaymentInfoNewCard(
            paymentSystem = messagesCache?.lkPaymentSystem,
            mobilePhone = regItem.data.mobilePhone,
            email = item.receiptEmail.takeIf { !item.receiptEmail.isNullOrEmpty() } ?: regItem.data.email,
            serviceBasket = listOf(ServiceBasket.createBalance(item.amount)),
            createBinding = bindCard,
            cardOrAgreement = drmInteractor.getDomainCode()
        )
    }

    private fun sendAddCardPressed() {
        statisticSender.sendStatistic(
            UiNewCardPressed(PurchasesButtonPlace.PAYMENT_METHOD_CHOICE_SCREEN)
        )
    }

    private fun sendBalancePressed() {
        statisticSender.sendStatistic(UiPersonalAccountPressed())
    }

    /**
     * Only film and subscription items are reported; channels, top-ups or a missing item send
     * nothing.
     */
    private fun sendCardPurchaseError(errorCode: String?, errorText: String?) {
        when (val payItem = payItem) {
            is PayItem.PayContentItem.FilmItem ->
                sendVodCardPurchaseError(payItem, errorCode, errorText)
            is PayItem.PayContentItem.Subscription ->
                sendSubscriptionCardPurchaseError(payItem, errorCode, errorText)
            else -> {}
        }
    }

    /**
     * Uses the cached esbUrl when it is non-empty. Otherwise it reloads configuration and uses the
     * esbUrl from that, showing the connection error when loading fails.
     */
    private fun sendMessage(sendOrder: SendOrder) {
        val scope = viewModelScope
        scope.launch(Dispatchers.IO) {
            logger.d(TAG, "ws message send $sendOrder")
            val esbUrl = settingsRepository.inAppConfiguration?.esbUrl
            if (!esbUrl.isNullOrEmpty()) {
                sendWsMessage(sendOrder, esbUrl)
                return@launch
            }
            // apply returns the url itself, so the elvis branch runs only when the loaded settings
            // or their esbUrl are null.
            when (val result = configInteractor.loadConfiguration()) {
                is CoroutineResult.Failure -> onErrorGettingEsbReceived()
                is CoroutineResult.Success ->
                    result.value?.esbUrl?.apply { sendWsMessage(sendOrder, this) } ?: onEsbIsNullOrEmptyError()
            }
        }
    }

    private fun sendSavedCardPressed() {
        statisticSender.sendStatistic(
            UiSavedCardPressed(PurchasesButtonPlace.PAYMENT_METHOD_CHOICE_SCREEN))
    }

    private fun sendSubscriptionCardPurchaseError(
        subscription: PayItem.PayContentItem.Subscription,
        errorCode: String?,
        errorText: String?
    ) {
        (subscription.offerItem as? OfferItem.OfferSubscriptionOfferItemImpl)
            ?.also {
                statisticSender.sendStatistic(
                    StatisticGroupPurchases.CardPurchaseError(
                        channelId = subscription.channelId,
                        channelContentId = subscription.channelContentId,
                        offerId = it.offerId,
                        subscriptionName = subscription.name,
                        errorCode = errorCode,
                        errorText = errorText
                    )
                )
            }
    }

    private fun sendSubscriptionSuccessfulPaymentScreenOpen(subscription: PayItem.PayContentItem.Subscription) {
        (subscription.offerItem as? OfferItem.OfferSubscriptionOfferItemImpl)
            ?.also { offerItem ->
                statisticSender.sendStatistic(
                    UiSuccessfulSubscriptionPaymentScreenShown(
                        offerItem.offerId,
                        subscription.name,
                        subscription.channelId,
                        subscription.channelContentId,
                        subscription.metadataId
                    )
                )
            }
    }

    /**
     * The season id, when present, is reported in place of the film id.
     */
    private fun sendVodCardPurchaseError(
        payItemVal: PayItem.PayContentItem.FilmItem,
        errorCode: String?,
        errorText: String?
    ) {
        (payItemVal.offerItem as? OfferItem.OfferGroupOfferItemImpl)
            ?.also {
                statisticSender.sendStatistic(
                    StatisticGroupPurchases.CardPurchaseError(
                        payItemVal.seasonId ?: payItemVal.filmId,
                        it.contentId,
                        offerId = it.offerId,
                        errorCode = errorCode,
                        errorText = errorText
                    )
                )
            }
    }

    private fun sendVodSuccessfulPaymentScreenOpen(filmItem: PayItem.PayContentItem.FilmItem) {
        (filmItem.offerItem as? OfferItem.OfferGroupOfferItemImpl)
            ?.also { offerItem ->
                statisticSender.sendStatistic(
                    UiSuccessfulVodPaymentScreenShown(
                        offerItem.offerId,
                        filmItem.seasonId ?: filmItem.filmId,
                        offerItem.contentId ?: ""
                    )
                )
            }
    }

    /**
     * Runs on viewModelScope's main dispatcher, where the main-looper handler is armed. A new
     * WebSocketConfig is built for each send, so the personal office token is read at that moment.
     */
    private fun sendWsMessage(sendOrder: SendOrder, esbUrl: String) {
        viewModelScope.launch {
            tvodInteractor.sendWsMessage(
                tvodInteractor.createStompConfig(sendOrder),
                filmName,
                ChooseCardWebSocketConfig(esbUrl, this@ChooseCardViewModel)
            )
            // Armed only after the interactor's send call returns. A reply cancels it; otherwise
            // onSocketError runs 30 seconds later.
            timeoutMessageHandler.sendMessageDelayed(
                timeoutMessageHandler.obtainMessage(),
                WS_RESPONSE_TIMEOUT_MSEC
            )
        }
    }

    private fun serverBindingToCardBinding(cardBinding: CardBinding) =
        PaymentMethodItem.PaymentCardItem(
                cardBinding.paymentSystem,
            cardBinding.maskedPan,
            cardBinding.maskedPan?.toDotMaskedCardPan(),
            cardBinding.autoPayment,
            cardBinding.bindingId
        )

    /**
     * A BillingException's message is shown as it is. Anything else shows the message of a default
     * BillingException.
     */
    private fun setError(throwable: Throwable) {
        _dialogError.postValue(if (throwable is BillingException) throwable.message else BillingException().message)
    }

    private fun setFilmName(offerItem: OfferItem?) {
        filmName = when (offerItem) {
            is OfferItem.OfferGroupOfferItemImpl -> offerItem.contentName
            is OfferItem.OfferSubscriptionOfferItemImpl -> offerItem.contentName
            else -> ""
        }
    }

    /**
     * A null value leaves the cache null and posts nothing.
     */
    private fun setMessagesCache(value: ChooseCardMessages?) {
        messagesCache = value
        value?.also {
            _serverMessages.postValue(it)
        }
    }

    /**
     * Content items get the promo decision and show the legal button. Top-ups hide both the promo
     * and legal buttons.
     */
    private fun setPayItem(item: PayItem) {
        buildTitle(item)
            .also {
                _title.postValue(it)
            }

        if (item is PayItem.PayContentItem) {
            setFilmName(item.offerItem)

            tryAddPromoButton(item.offerItem)

            _legalButton.postValue(true)
        }

        if (item is PayItem.LKPayItem) {
            _promoButton.postValue(false)
            _legalButton.postValue(false)
        }

        setPayState(item)
    }

    /**
     * bindingOnly is true only for a subscription whose offer is an OfferSubscriptionOfferItem
     * flagged bindingOnly. Top-ups leave the previous state unchanged.
     */
    private fun setPayState(item: PayItem) {
        val isSub = item is PayItem.PayContentItem.Subscription

        val payItemVal = item as? PayItem.PayContentItem
        if (payItemVal != null) {
            val offerItem = payItemVal.offerItem
            payStateValue = PayState(
                bindingOnly = isSub && offerItem is OfferSubscriptionOfferItem && offerItem.bindingOnly
            )
            // Uses setValue, so setPayBundle must be called on the main thread, unlike the
            // postValue calls used elsewhere.
            _payState.value = payStateValue
        }

    }

    private fun setRegistrationItem(value: RegistrationItem?) {
        registrationItem = value
        value?.also {
            onRegistrationItemChanged(it)
        }
    }

    private fun showWaitPage() {
        _showWaitPage.postValue(true)
    }

    private fun startPay(payFun: () -> Unit, showWaitPage: Boolean = true) {
        if (showWaitPage) {
            showWaitPage()
        }
        payFun()
    }

    /**
     * Group offers and a null offer post nothing. Subscription impls show the promo button only
     * when a campaign type is set, and any other offer type hides it.
     */
    private fun tryAddPromoButton(offerItem: OfferItem?) {
        val isOfferGroupOffer = offerItem is OfferItem.OfferGroupOfferItemImpl

        if(!isOfferGroupOffer) {
            offerItem?.also { offerIt ->
                if (offerIt is OfferItem.OfferSubscriptionOfferItemImpl) {
                    _promoButton.postValue(offerIt.campaignType != null)
                } else {
                    _promoButton.postValue(false)
                }
            }
        }
    }

    /**
     * Null unless the current offer is a subscription offer.
     */
    fun getCampaignId() = (getOfferItemCache() as? OfferSubscriptionOfferItem)
        ?.campaignId

    fun hideProgressBar() {
        _showProgressBar.postValue(false)
    }

    fun hideWaitPage() {
        _showWaitPage.postValue(false)
    }

    /**
     * On success it posts the PayResult built from freshly loaded actions, which may itself be
     * null. A thrown failure posts nothing.
     */
    fun loadActionsForSuccessConfirmation() {
        viewModelScope
            .launch(Dispatchers.IO) {
                val result = coResult {
                    loadActions()
                }
                if (result is CoroutineResult.Success) {
                    _filmActions.postValue(buildPayResult(result.value))
                }
            }
    }

    /**
     * Public reload entry point. It hides the wait page, loads configuration on IO and, when an
     * esbUrl is present, the full pay data. The progress bar is hidden on completion in every
     * case.
     */
    fun loadPayData() {
        hideWaitPage()

        viewModelScope.launch(Dispatchers.IO) {
            showProgressBar()
            logger.d(TAG, "loadPayData started")
            when (val result = configInteractor.loadConfiguration()) {
                is CoroutineResult.Failure -> onEsbAddressReceiveError(result.value)
                is CoroutineResult.Success -> onEsbAddressReceived(result.value)
            }
        }
            .invokeOnCompletion {
                logger.d(TAG, "loadPayData finished")
                hideProgressBar()
            }
    }

    /**
     * Public new-card payment for content. It shows the wait page before checking for an offer,
     * then sends an order that asks for a binding to be created.
     */
    fun newBindingPay(email: String?) {
        showWaitPage()
        val offerItem = getOfferItemCache() ?: return

        val userReceiptMailPost = email ?: registrationItem?.data?.email
        val userReceiptPhonePost = registrationItem?.data?.mobilePhone

        tvodInteractor
            .prepareOfferItemNewBindingPayment(
                offerItem,
                createBinding = true,
                userReceiptMailPost,
                userReceiptPhonePost
            )
            ?.also { sendMessage(it) }
    }

    /**
     * Dropping pending timeouts keeps the handler from firing onSocketError after the model is
     * cleared; disposing ends the websocket subscription.
     */
    override fun onCleared() {
        super.onCleared()
        timeoutMessageHandler.removeCallbacksAndMessages(null)
        payDisposable?.dispose()
    }

    /**
     * Handles row clicks, and each recognised click is reported to statistics first. A saved card
     * needs a bindingId, otherwise only a warning is logged. The add-card row starts the new-card
     * flow, and the balance row either pays or first asks for a top-up.
     */
    fun onItemClicked(item: Any) {
        when (item) {
            is PaymentMethodItem.PaymentCardItem -> {
                sendSavedCardPressed()
                item.bindingId
                    ?.also {
                        performPayBinding(it)
                    }
                    ?: logger.w(TAG, "Card with no bindingId is clicked: $item")
            }
            is PaymentMethodItem.CreateBindingItem -> {
                sendAddCardPressed()
                performPayAddCard()
            }
            is PaymentMethodItem.LKItem -> {
                sendBalancePressed()
                // isBelowTariffPrice decides between paying from the balance now and asking for a
                // top-up first.
                performPayLk(needRefillBalance = item.isBelowTariffPrice)
            }
            else -> logger.w(TAG, "unsupported item clicked: $item")
        }
    }

    /**
     * Resumes the flow that the e-mail page interrupted, chosen by the payload kind. Balance
     * payments skip the below-price check here. A null or unknown payload, or a card payload
     * without a binding id, only hides the progress bar.
     */
    fun performPayWithEmailReceived(inputMailPayload: InputMailPayload?, email: String?) {
        logger.d(
            TAG,
            "performPayWithEmailReceived() called with: inputMailPayload = $inputMailPayload, email = $email"
        )
        showProgressBar()

        when (inputMailPayload) {
            is InputMailPayload.LkCard -> {
                performPayLk(email, needRefillBalance = false)
            }
            is InputMailPayload.AddCard -> {
                performPayAddCard(email)
            }
            is InputMailPayload.BindingCard -> {
                inputMailPayload.bindingId
                    ?.also { performPayBinding(it, email) }
                    ?: run {
                        logger.d(
                            TAG,
                            "performPayWithEmailReceived() cannot perform pay with card. Binding Id is null"
                        )
                        hideProgressBar()
                    }
            }
            null -> hideProgressBar()
            else -> hideProgressBar()
        }
    }

    /**
     * Reports the first content item's error code, and sends its message only when that code is
     * null. Empty contentItems give neither a code nor a text.
     */
    fun sendCardPurchaseError(payload: Payload.GetConfirmation) {
        val errorCode = payload.contentItems
            .firstOrNull()
            ?.errorCode
        sendCardPurchaseError(
            errorCode = errorCode,
            errorText = if (errorCode == null) {
                payload.contentItems
                    .firstOrNull()
                    ?.message
            } else null
        )
    }

    /**
     * Order errors carry no code, only the payload message.
     */
    fun sendCardPurchaseError(payload: Payload.GetOrder) {
        sendCardPurchaseError(
            errorCode = null,
            errorText = payload.message
        )
    }

    fun sendChooseCardScreenOpen() {
        statisticSender.sendStatistic(
            UiSelectPaymentScreenShown()
        )
    }

    fun sendErrorPaymentScreenOpen() {
        statisticSender.sendStatistic(
            UiPaymentErrorScreenShown())

    }

    /**
     * Subscription offers are reported as a subscription success-screen press; any other offer, or
     * none, counts as VOD.
     */
    fun sendSuccessPayActionButtonPressed() {
        val offerItem = (payItem as? PayItem.PayContentItem)?.offerItem

        statisticSender.sendStatistic(
            UiGoButtonPressed(
                when (offerItem) {
                    is OfferSubscriptionOfferItem -> PurchasesButtonPlace.PAY_SUBSCRIPTION_SUCCESS_SCREEN
                    else -> PurchasesButtonPlace.PAY_VOD_SUCCESS_SCREEN
                }
            )
        )
    }

    /**
     * Only film and subscription items are reported.
     */
    fun sendSuccessfulPaymentScreenOpen() {
        logger.d(TAG, "payment succesfull with payload: $payItem")
        when (val payItem = payItem) {
                   is PayItem.PayContentItem.FilmItem ->
                sendVodSuccessfulPaymentScreenOpen(payItem)
            is PayItem.PayContentItem.Subscription ->
                sendSubscriptionSuccessfulPaymentScreenOpen(payItem)
            else -> {}
        }
    }

    /**
     * Stores the item first, because setPayItem and every later pay path read the field.
     */
    fun setPayBundle(payItem: PayItem) {
        this.payItem = payItem

        setPayItem(payItem)
    }

    fun setResult(resultCode: Int) {
        _resultCode.postValue(resultCode)
    }

    fun showProgressBar() {
        _showProgressBar.postValue(true)
    }
}

private const val MESSAGE = "message"
