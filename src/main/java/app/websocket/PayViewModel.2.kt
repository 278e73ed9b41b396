/*
 * Runs a payment-method selection screen for a PayItem, which is either a content purchase (film
 * or subscription offer) or a personal-account top-up. setPayItem stores the item and fills the
 * header and flags, and loadPayData then chains the status, registration, server texts, saved
 * cards and optional balance calls into the payment-method list. Content purchases go out as
 * orders over the socket API. Replies come back through onWebSocketMessage and are routed to
 * payload, order, confirmation-text or info-message streams. Top-ups instead call PaymentApi to
 * bind a saved card or add a new one, then publish the returned form URL.
 */
package app.websocket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.GetActionsUseCase
import app.analytics2.NewCardPressedEvent
import app.analytics2.PersonalAccountPressedEvent
import app.analytics2.PurchaseEvent
import app.analytics2.SavedCardPressedEvent
import app.analytics2.SelectPaymentScreenShownEvent
import statistics.StatisticSender
import app.cardchoice.ChooseCardMessages
import app.cardchoice.RecurrentState
import app.common.android.ResourceHelper
import app.config.ClientConfig
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.settings.SettingsRepository
import app.auth.session.SessionService
import io.reactivex.disposables.Disposable
import app.extensions.MessageException
import app.extensions.CurrencyFormat.formatPrice
import com.zenrorio.tools.extensions.toDotMaskedCardPan
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem as SubscriptionOffer
import app.payment.PaymentApi
import app.payment.socket.PaymentSocketApi
import app.paymentresult.PaymentResult
import app.result.Result
import app.result.getOrNull
import events.StompEvent
import stomp.StompMessage
import app.tv.types.SubscriptionScreenType as ScreenName
import app.ui.ScreenHeader
import com.zenrorio.ui.presenters.row.TitleActionButtonRowPresenter
import app.viewmodel2.SignalStatusViewModel
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.Message
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.android.payment.model.billing.PaymentInfo
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.android.payment.model.billing.ServiceBasket
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.PersonalOfficeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import java.util.concurrent.CancellationException

/**
 * Writes most of its state with LiveData.value, so callers and its coroutines (launched on
 * Dispatchers.Main) stay on the main thread; only recurrentState and emailInput use postValue.
 * Analytics events go through statisticSender on clicks and on purchase outcomes.
 */
class PayViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val tvodInteractor: PaymentSocketApi,
    private val settingsRepository: SettingsRepository,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val getActionsUseCase: GetActionsUseCase,
    private val statisticSender: StatisticSender,
    private val resourcesProvider: ResourceHelper,
    private val baseUrlProvider: ClientConfig,
) : SignalStatusViewModel(ottSignalStatusHelper) {
    /**
     * lateinit, so reading it before setPayItem throws. offerCode, getOfferItem, getAccountPrice,
     * loadMessages and showRegistrationHint all read it.
     */
    private lateinit var payItem: PayItem
    /**
     * Stays null until loadPayDataInternal succeeds. While null, payment info carries no offer
     * text and handleOrderPayload publishes no confirmation text.
     */
    private var paymentTexts: ChooseCardMessages? = null
    /**
     * Null until loaded, and also null when only the registration request failed, because that
     * failure is reduced to null rather than aborting the load. Orders fall back to its email and
     * phone when no email is passed in.
     */
    private var registrationItem: RegistrationItem? = null
    /**
     * Taken from the offer's contentName in updateOfferId and sent with every socket order; an
     * empty string is sent when it is null.
     */
    private var offerId: String? = null
    /**
     * Set to true for saved-card and personal-account payments and to false for new-card payments.
     * handleOrderPayload reads it to choose between publishing the order and showing the renewal
     * text.
     */
    private var bindingFlow: Boolean = false

    private val header = MutableLiveData<ScreenHeader.Info>()
    private val registrationHint = MutableLiveData<String?>()
    private val progress = MutableLiveData<Boolean>()
    private val loading: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    private val errorMessage = MutableLiveData<String?>()
    private val confirmationText = MutableLiveData<String>()
    private val payloadEvent = MutableLiveData<Payload>()
    private val infoMessage = MutableLiveData<String>()
    private val orderEvent = MutableLiveData<Payload>()
    private val navigationEvent = MutableLiveData<Int>()
    private val contentState = MutableLiveData<TitleActionButtonRowPresenter.TitleActionRow?>()
    private val inputMailEvent = SingleLiveEvent<InputMailPayload>()
    private val paymentMethods = MutableLiveData<List<PaymentMethodItem>>()
    private val paymentMethodsEmpty = MutableLiveData<Boolean>()
    private val emailInput: MutableLiveData<String?> = SingleLiveEvent<String?>()
    private val paymentTextsState = MutableLiveData<ChooseCardMessages>()
    private val hasOfferLive = MutableLiveData<Boolean>()
    private val isSubscriptionLive = MutableLiveData<Boolean>()
    private val recurrentState = MutableLiveData<RecurrentState>()
    private val refillUrlLive = MutableLiveData<String?>()
    private val refillError = MutableLiveData<String?>()
    private val newCardUrl = MutableLiveData<String>()
    private val lkPayRequest = MutableLiveData<PayItem>()

    val hasOfferStateValue: LiveData<Boolean> = hasOfferLive
    val isSubscriptionState: LiveData<Boolean> = isSubscriptionLive
    val paymentTextsValueState: LiveData<ChooseCardMessages> = paymentTextsState
    val paymentMethodsStateValue: LiveData<List<PaymentMethodItem>> = paymentMethods
    val paymentMethodsEmptyStateValue: LiveData<Boolean> = paymentMethodsEmpty
    val emailInputStateValue: MutableLiveData<String?> = emailInput
    val headerState: LiveData<ScreenHeader.Info> = header
    val registrationHintState: LiveData<String?> = registrationHint
    val errorMessageState: LiveData<String?> = errorMessage
    val loadingStateValue: LiveData<Boolean> = loading
    val progressState: LiveData<Boolean> = progress
    val confirmationTextState: MutableLiveData<String> = confirmationText
    val payloadState: LiveData<Payload> = payloadEvent
    val orderEventState: LiveData<Payload> = orderEvent
    val navigationState: LiveData<Int> = navigationEvent
    val contentStateValue: LiveData<TitleActionButtonRowPresenter.TitleActionRow?> = contentState
    val infoMessageState: LiveData<String> = infoMessage
    val inputMailState: LiveData<InputMailPayload> = inputMailEvent
    val recurrentStateValue: LiveData<RecurrentState> = recurrentState
    val refillUrlState: LiveData<String?> = refillUrlLive
    val refillErrorState: LiveData<String?> = refillError

    /** The promo campaign of the subscription offer being paid, for its rules document. */
    val offerCode: String?
        get() = ((payItem as? PayItem.PayContentItem)?.offerItem as? OfferItem.OfferSubscriptionOfferItemImpl)?.campaignId
    val newCardUrlState: LiveData<String> = newCardUrl
    val lkPayRequestState: LiveData<PayItem> = lkPayRequest

    /**
     * Last computed recurrence, starting at false. refreshPaymentMethods passes its negation into
     * the personal-account row, so a recurrent subscription marks that row with false.
     */
    private var recurrentFlag = RecurrentState(false)
    /**
     * Subscribes once, at construction, so socket events can arrive as soon as the object exists.
     * onCleared disposes it so the callback stops reaching this instance.
     */
    private var subscription: Disposable? = tvodInteractor.subscribe { onWebSocketMessage(it) }

    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
    }

    fun getPayItem(): PayItem {
        return payItem
    }

    /**
     * Chooses the receipt email in order: the top-up's receiptEmail if non-empty, else the
     * registration email, else "". For example, receiptEmail "" with registration email "a@b"
     * gives "a@b". A missing phone becomes "". The single basket holds the top-up amount.
     */
    private fun buildBindingPaymentInfo(
        item: RegistrationItem,
        bindingId: String,
        lkItem: PayItem.LKPayItem
    ): PaymentInfo.PaymentInfoBinding {
        var email = lkItem.receiptEmail
        if (email == null || email.length == 0) {
            email = item.data.email ?: ""
        }
        val offerText = paymentTexts?.offerText
        val deviceId = drmInteractor.getHwId()
        val phone = item.data.mobilePhone ?: ""
        val baskets = listOf(ServiceBasket.createBalance(lkItem.amount))
        return PaymentInfo.PaymentInfoBinding(offerText, phone, email, baskets, true, bindingId, true, deviceId)
    }

    /**
     * Unlike the binding variant, it ignores lkItem.receiptEmail and passes the registration phone
     * and email through even when they are null. Recurrence comes from the caller;
     * startBindingFlow passes true.
     */
    private fun buildNewCardPaymentInfo(
        item: RegistrationItem,
        isRecurrent: Boolean,
        lkItem: PayItem.LKPayItem
    ): PaymentInfo.PaymentInfoNewCard {
        val offerText = paymentTexts?.offerText
        val deviceId = drmInteractor.getHwId()
        val phone = item.data.mobilePhone
        val email = item.data.email
        val baskets = listOf(ServiceBasket.createBalance(lkItem.amount))
        return PaymentInfo.PaymentInfoNewCard(offerText, phone, email, baskets, isRecurrent, deviceId)
    }

    /**
     * Sends NewCardPressedEvent; onItemClick calls it when the placeholder row is clicked.
     */
    private fun trackPaymentMethodChoiceShown() {
        statisticSender.send(NewCardPressedEvent(ScreenName.PAYMENT_METHOD_CHOICE_SCREEN))
    }

    /**
     * Sends PersonalAccountPressedEvent; onItemClick calls it when the personal-account row is
     * clicked.
     */
    private fun trackPaymentMethodChoiceClick() {
        statisticSender.send(PersonalAccountPressedEvent(ScreenName.PAYMENT_METHOD_CHOICE_SCREEN))
    }

    /**
     * Reports a purchase-error analytics event only for film and subscription items; top-up items
     * send nothing. handleConfirmation and handleOrderDelivery call it.
     */
    private fun payForItem(errorCode: String?, errorMessage: String?) {
        when (val item = payItem) {
            is PayItem.PayContentItem.FilmItem -> trackFilmPay(item, errorCode, errorMessage)
            is PayItem.PayContentItem.Subscription -> trackSubscriptionPay(item, errorCode, errorMessage)
            else -> {}
        }
    }

    /**
     * A failed fetch does not throw: the Failure becomes a null list, so every server text comes
     * back null. The renewal info of a non-subscription item always comes from a local string
     * resource. CancellationException is rethrown so coroutine cancellation still propagates.
     */
    private suspend fun loadMessages(): ChooseCardMessages {
        val result: Result<List<Message>?> = try {
            Result.Success((paymentInteractor.getCinemaApiPaymentMessage(drmInteractor.getAccessToken(), "") as Messages?)?.messages)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val list = result.getOrNull()
        val legalKey = getLegalTextKey()
        // Legal text is looked up only when the offer type maps to a legal key; otherwise it stays
        // null even if the list has entries.
        val legalText = if (legalKey != null) list?.let { findMessage(it, legalKey) } else null
        val offerText = list?.let { findMessage(it, "ott.payment.binding.offertext") }
        val renewalInfo = if (payItem is PayItem.PayContentItem.Subscription) {
            list?.let { findMessage(it, "ott.payment.renewalinfo") }
        } else {
            resourcesProvider.getStringValue(2131952337)
        }
        val notAvailableText = list?.let { findMessage(it, "ott.payment.bank.notavailpaytext") }
        val bankCode = list?.let { findMessage(it, "ott.payment.bank.code") }
        return ChooseCardMessages(legalText, offerText, renewalInfo, notAvailableText, bankCode)
    }

    /**
     * Fetches a fresh status on each send so the socket order carries a current token. Replies do
     * not come back here; they arrive later through onWebSocketMessage. Any failure other than
     * cancellation, whether from the status call or the send, shows the load error.
     */
    private fun sendOrder(order: SendOrder, isSubscriptionOffer: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val info = drmInteractor.checkStatus()
                tvodInteractor.sendWsMessage(order, offerId.orEmpty(), baseUrlProvider.getSocketUrl(), info.token, isSubscriptionOffer)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                showLoadError()
            }
        }
    }

    private fun trackCardClick(item: PaymentMethodItem.PaymentCardItem) {
        statisticSender.send(
            SavedCardPressedEvent(
                ScreenName.PAYMENT_METHOD_CHOICE_SCREEN,
                item.position
            )
        )
    }

    /**
     * Sends nothing unless the offer is an OfferSubscriptionOfferItemImpl, since the event needs
     * its offerId.
     */
    private fun trackSubscriptionPay(
        subscription: PayItem.PayContentItem.Subscription,
        errorCode: String?,
        errorMessage: String?
    ) {
        val offerItem = subscription.offerItem as? OfferItem.OfferSubscriptionOfferItemImpl
            ?: return
        val event = PurchaseEvent.CardPurchaseErrorEvent(
            channelId = subscription.channelId,
            channelContentId = subscription.channelContentId,
            offerId = offerItem.offerId,
            subscriptionName = subscription.name,
            errorCode = errorCode,
            errorText = errorMessage
        )
        statisticSender.send(event)
    }

    /**
     * Returns null when value is null, so callers then clear the hint. For example, a prefix "P",
     * a value "x@y" and a suffix "S" give "P x@y. S".
     */
    private fun formatHint(prefixRes: Int, value: String?, suffixRes: Int): String? {
        return value?.let {
            String.format(
                "%s %s. %s",
                getString(prefixRes),
                value,
                getString(suffixRes)
            )
        }
    }

    /**
     * Only group offers are reported. contentId prefers seasonId and falls back to filmId.
     */
    private fun trackFilmPay(item: PayItem.PayContentItem.FilmItem, errorCode: String?, errorMessage: String?) {
        val offerItem = item.offerItem as? OfferItem.OfferGroupOfferItemImpl
            ?: return
        val event = PurchaseEvent.CardPurchaseErrorEvent(
            contentId = item.seasonId ?: item.filmId,
            offerId = offerItem.offerId,
            errorCode = errorCode,
            errorText = errorMessage
        )
        statisticSender.send(event)
    }

    /**
     * The cast fails with an exception if the response has another type; every caller wraps this
     * call in a Throwable handler.
     */
    private suspend fun loadRegistration(token: String) = paymentInteractor.getBindingStatus(token) as RegistrationItem

    /**
     * index becomes the card's position, which trackCardClick sends as the analytics position. The
     * pan is kept both raw and in dot-masked form.
     */
    private fun CardBinding.toPaymentCardItem(index: Int): PaymentMethodItem.PaymentCardItem {
        return PaymentMethodItem.PaymentCardItem(
            paymentSystem,
            maskedPan,
            maskedPan?.toDotMaskedCardPan(),
            autoPayment,
            bindingId,
            index
        )
    }

    /**
     * A MessageException's own text is shown as is; any other error is replaced by a generic
     * resource string.
     */
    private fun handleErrorResponse(e: Throwable) {
        errorMessage.value = if (e is MessageException) {
            e.message
        } else {
            MessageException(resourcesProvider.getStringValue(2131951900)).message
        }
    }

    private fun getPayItemDescription(item: PayItem): String? {
        return when (item) {
            is PayItem.PayContentItem.FilmItem -> getFilmTitle(item.offerItem)
            is PayItem.PayContentItem.Subscription -> getSubscriptionTitle(item)
            is PayItem.LKPayItem -> getString(2131951646)
        }
    }

    /**
     * Offer types other than the two known ones set an empty string rather than null.
     */
    private fun updateOfferId(item: OfferItem) {
        offerId = when (item) {
            is OfferItem.OfferGroupOfferItemImpl -> item.contentName
            is OfferItem.OfferSubscriptionOfferItemImpl -> item.contentName
            else -> ""
        }
    }

    /**
     * A null argument clears the field but leaves the last published texts in paymentTextsState.
     */
    private fun setPaymentTexts(texts: ChooseCardMessages?) {
        this.paymentTexts = texts
        if (texts != null) {
            paymentTextsState.value = texts
        }
    }

    /**
     * Only prepares the screen and does not load data; loadPayData does that and is also installed
     * as the retry action. Every content item, films included, sets isSubscriptionLive to true.
     * Top-ups reset both the offer and subscription flags to false.
     */
    private fun startPay(item: PayItem) {
        showLoading()
        setRetryAction { loadPayData() }
        header.value = buildContentInfo(item)
        if (item is PayItem.PayContentItem) {
            updateOfferId(item.offerItem)
            updateSubscriptionFlags(item.offerItem)
            isSubscriptionLive.value = true
        }
        if (item is PayItem.LKPayItem) {
            hasOfferLive.value = false
            isSubscriptionLive.value = false
        }
        updateRecurrent(item)
    }

    /**
     * Recurrent only for a subscription item whose offer is a SubscriptionOffer with a non-null
     * zentaNixOfferId. A top-up item leaves recurrentFlag and recurrentState unchanged. postValue
     * delivers asynchronously, so the new value reaches observers after the current main-thread
     * work.
     */
    private fun updateRecurrent(item: PayItem) {
        val isSubscription = item is PayItem.PayContentItem.Subscription
        if (item is PayItem.PayContentItem) {
            val offerItem = item.offerItem
            recurrentFlag = RecurrentState(isSubscription && offerItem is SubscriptionOffer && offerItem.zentaNixOfferId != null)
            recurrentState.postValue(recurrentFlag)
        }
    }

    private fun getString(id: Int): String = resourcesProvider.getStringValue(id)

    /**
     * A null item keeps whatever hint is already shown.
     */
    private fun setRegistrationItem(item: RegistrationItem?) {
        this.registrationItem = item
        if (item != null) {
            showRegistrationHint(item)
        }
    }

    /**
     * Hides progress first, so a socket close or error never leaves the spinner running.
     */
    private fun showInfoMessage(id: Int = 2131952575) {
        hideProgress()
        infoMessage.value = getString(id)
    }

    /**
     * Runs four steps in order: status, registration, messages, then bindings. A status failure
     * short-circuits every later step into the same Failure, which handleErrorResponse shows. A
     * registration or bindings failure is reduced to null, so the screen still fills. Each step is
     * wrapped so cancellation propagates instead of turning into a Failure.
     */
    private suspend fun loadPayDataInternal() {
        val infoResult: Result<PersonalOfficeInfo> = try {
            Result.Success(drmInteractor.checkStatus())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val registrationResult: Result<Pair<PersonalOfficeInfo, RegistrationItem?>> = when (infoResult) {
            is Result.Success -> try {
                val info = infoResult.value
                val registration: Result<RegistrationItem?> = try {
                    Result.Success(loadRegistration(info.token))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                // getOrNull lets a missing registration pass through as null instead of failing
                // the chain.
                Result.Success(info to registration.getOrNull())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(infoResult.value)
        }
        val messagesResult: Result<Triple<PersonalOfficeInfo, RegistrationItem?, ChooseCardMessages>> =
            when (registrationResult) {
                is Result.Success -> try {
                    val (info, registration) = registrationResult.value
                    Result.Success(Triple(info, registration, loadMessages()))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                is Result.Failure -> Result.Failure(registrationResult.value)
            }
        val result: Result<Triple<RegistrationItem?, ChooseCardMessages, GetBindingsResponseType?>> =
            when (messagesResult) {
                is Result.Success -> try {
                    val (info, registration, messages) = messagesResult.value
                    val bindings: Result<GetBindingsResponseType?> = try {
                        Result.Success(loadBindings(info.token))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.Failure(e)
                    }
                    // A failed card request yields null bindings, and the list is then built from
                    // the balance row and placeholder only.
                    Result.Success(Triple(registration, messages, bindings.getOrNull()))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                is Result.Failure -> Result.Failure(messagesResult.value)
            }
        when (result) {
            is Result.Failure -> handleErrorResponse(result.value)
            is Result.Success -> {
                val (registration, messages, bindingResponse) = result.value
                "loadPayDataInternal: success result. regData: $registration, messages: $messages, bindingResponseType: $bindingResponse"
                // The registration is set before the methods update, so the hint is in place
                // before updatePaymentMethods makes its further network calls.
                setRegistrationItem(registration)
                setPaymentTexts(messages)
                updatePaymentMethods(bindingResponse?.bindings)
            }
        }
    }

    private fun showProgress() {
        progress.value = true
    }

    /**
     * Group offers and null leave hasOfferLive untouched. A subscription offer sets it to whether
     * campaignId is present, and any other type sets it to false.
     */
    private fun updateSubscriptionFlags(item: OfferItem?) {
        when (item) {
            is OfferItem.OfferGroupOfferItemImpl -> return
            null -> return
            is OfferItem.OfferSubscriptionOfferItemImpl -> hasOfferLive.value = item.campaignId != null
            else -> hasOfferLive.value = false
        }
    }

    /**
     * Returns silently for top-up items, which have no offer. A null email falls back to the
     * registration email.
     */
    private fun payWithLk(email: String?) {
        val offerItem = getOfferItem() ?: return
        val order = tvodInteractor.createLkOrder(
            offerItem,
            email ?: registrationItem?.data?.email,
            registrationItem?.data?.mobilePhone
        )
        sendOrder(order, offerItem.isSubscription)
    }

    /**
     * A "message" header equal to "Unauthorized" gets its own text. Any other non-empty header map
     * gets a second text. With null or empty headers, only progress is hidden.
     */
    private fun handleSocketError(error: StompMessage) {
        hideProgress()
        if (error.headers?.get("message") == "Unauthorized") {
            infoMessage.value = getString(2131951924)
        } else {
            val details = error.headers
            if (details != null && !details.isEmpty()) {
                infoMessage.value = getString(2131951929)
            }
        }
    }

    /**
     * Only active cards are listed, numbered from 1 among themselves, so [active, inactive,
     * active] gets positions 1 and 2. isEmpty is taken before the personal-account row and the
     * placeholder are added, so it reflects saved cards only. The placeholder always comes last.
     */
    private fun refreshPaymentMethods(list: List<CardBinding>?, balance: Double?) {
        val items = ArrayList<PaymentMethodItem>()
        if (list != null) {
            items.addAll(
                list
                    .filter { it.active }
                    .mapIndexed { idx, card -> card.toPaymentCardItem(idx + 1) }
            )
        }
        val isEmpty = items.isEmpty()
        if (balance != null) {
            items.add(
                PaymentMethodItem.LKItem(
                    balance,
                    null,
                    getOfferItem()?.totalPrice,
                    !recurrentFlag.recurrent
                )
            )
        }
        items.add(PaymentMethodItem.Placeholder)
        paymentMethods.value = items
        paymentMethodsEmpty.value = isEmpty
    }

    /**
     * In the early branch getAccountPrice is always null: a top-up is not a content item, and
     * skipBalance requires null. So no personal-account row is added there. Otherwise the balance
     * is fetched, and any status or balance failure also yields a null balance and no row.
     */
    private suspend fun updatePaymentMethods(list: List<CardBinding>?) {
        val isLk = payItem is PayItem.LKPayItem
        val contentItem = payItem as? PayItem.PayContentItem
        val contentType = contentItem?.contentType
        // Channels, serials and films without a personal account price skip the balance request
        val skipBalance = contentType != null &&
            listOf(ContentType.CHANNEL, ContentType.SERIAL, ContentType.FILM).contains(contentType) &&
            getAccountPrice() == null
        if (isLk || skipBalance) {
            refreshPaymentMethods(list, getAccountPrice())
            return
        }
        val infoResult: Result<PersonalOfficeInfo> = try {
            Result.Success(drmInteractor.checkStatus())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val balanceResult: Result<Balance?> = when (infoResult) {
            is Result.Success -> try {
                Result.Success(refillBalance(infoResult.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(infoResult.value)
        }
        val balance = balanceResult.getOrNull()
        refreshPaymentMethods(list, balance?.balance)
    }

    /**
     * Builds one of three titles. For a TRYANDBUY campaign with a positive price, it shows that
     * price before the follow-up price and duration. For TRYANDBUY with a zero or null price, a
     * fixed resource replaces the price. Any other campaign gets name, separator and duration. It
     * returns null when the offer is not a SubscriptionOffer.
     */
    private fun getSubscriptionTitle(subscription: PayItem.PayContentItem.Subscription): String? {
        val offer = subscription.offerItem as? SubscriptionOffer ?: return null
        if (offer.campaignType == CampaignType.TRYANDBUY) {
            val price = offer.price
            if (price != null && price > 0.0) {
                return String.format(
                    "%s \u00ab%s\u00bb %s %s %s %s %s %s / %s",
                    getString(2131952271),
                    subscription.name,
                    getString(2131952502),
                    offer.duration,
                    getString(2131952006),
                    formatPrice(price, settingsRepository.currencyString),
                    getString(2131952010),
                    offer.zentaNixOfferPrice?.let { formatPrice(it, settingsRepository.currencyString) },
                    offer.zentaNixOfferDuration
                )
            }
            return String.format(
                "%s \u00ab%s\u00bb %s %s %s %s %s / %s",
                getString(2131952271),
                subscription.name,
                getString(2131952502),
                offer.duration,
                getString(2131952501),
                getString(2131952010),
                offer.zentaNixOfferPrice?.let { formatPrice(it, settingsRepository.currencyString) },
                offer.zentaNixOfferDuration
            )
        }
        return String.format("%s%s %s", subscription.name, getString(2131951807), offer.duration)
    }

    /**
     * A confirmation ends the socket exchange, so it disconnects before the payload is published.
     */
    private fun handlePayload(payload: Payload) {
        if (payload is Payload.GetConfirmation) {
            tvodInteractor.disconnect()
        }
        payloadEvent.value = payload
    }

    private fun buildContentInfo(item: PayItem): ScreenHeader.Info {
        return ScreenHeader.Info(getPayItemTitle(item), getPayItemDescription(item))
    }

    private fun showLoadError() {
        errorMessage.value = getString(2131951928)
    }

    /**
     * Returns null for anything other than a group offer.
     */
    private fun getFilmTitle(item: OfferItem): String? {
        val offer = item as? OfferItem.OfferGroupOfferItemImpl ?: return null
        return String.format("%s%s %s", offer.contentName, getString(2131951807), offer.monetizationModelDescription)
    }

    private fun showBindingHint(email: String) {
        registrationHint.value = formatHint(2131952348, email, 2131952346)
    }

    /**
     * GetOrder payloads go to the order path and every other payload to handlePayload. Errors show
     * socket messages, and a closed connection shows the default info message. Other events are
     * ignored.
     */
    private fun onWebSocketMessage(message: StompEvent) {
        "ws message receive $message"
        when (message) {
            is StompEvent.Message -> if (message.payload is Payload.GetOrder) handleOrderMessage(message.payload) else handlePayload(message.payload)
            is StompEvent.Error -> handleSocketError(message.message)
            is StompEvent.Closed -> showInfoMessage()
            else -> {}
        }
    }

    private fun showCardHint(phone: String) {
        registrationHint.value = formatHint(2131952350, phone, 2131952347)
    }

    /**
     * In binding flows the order is published for the UI to act on. Otherwise the renewal info,
     * when loaded, is offered as confirmation text, and with no texts nothing is published.
     */
    private fun handleOrderPayload(order: Payload.GetOrder) {
        if (bindingFlow) {
            orderEvent.value = order
        } else {
            paymentTexts?.renewalInfo?.let { confirmationText.value = it }
        }
    }

    /**
     * Returns silently for top-up items. A null email falls back to the registration email, and
     * the phone always comes from registration.
     */
    private fun payWithBinding(bindingId: String, email: String?) {
        val offerItem = getOfferItem() ?: return
        val order = tvodInteractor.createBindingOrder(
            offerItem,
            bindingId,
            email ?: registrationItem?.data?.email,
            registrationItem?.data?.mobilePhone
        )
        sendOrder(order, offerItem.isSubscription)
    }

    /**
     * Maps the result to the screen. A message goes to errorMessage. A binding URL is published
     * even when null. A new-card URL is published only when non-empty, and otherwise a generic
     * error is shown. Any other result also shows the generic error.
     */
    private fun handleRefillResult(result: PaymentResult) {
        "onRefillBalanceResult: $result"
        when (result) {
            is PaymentResult.Error.Message -> errorMessage.value = result.message
            is PaymentResult.Success.BindingUrl -> refillUrlLive.value = result.url
            is PaymentResult.Success.NewCardUrl -> {
                val url = result.url
                if (url != null && url.length != 0) {
                    newCardUrl.value = result.url!!
                } else {
                    errorMessage.value = getString(2131951900)
                    Exception()
                }
            }
            else -> {
                errorMessage.value = getString(2131951900)
                Exception()
            }
        }
    }

    /**
     * If several messages share a key, the first one wins.
     */
    private fun findMessage(list: List<Message>, key: String): String? {
        return list.firstOrNull { it.key == key }?.message
    }

    /**
     * Top-ups clear the hint. For content, email takes precedence over phone, and with neither the
     * current hint is left as is.
     */
    private fun showRegistrationHint(item: RegistrationItem) {
        if (payItem is PayItem.LKPayItem) {
            registrationHint.value = null
            return
        }
        val email = item.data.email
        val phone = item.data.mobilePhone
        if (email != null && email.length != 0) {
            showBindingHint(email)
        } else if (phone != null && phone.length != 0) {
            showCardHint(phone)
        }
    }

    private fun formatAmount(price: Double): String = formatPrice(price, settingsRepository.currencyString)

    private fun showExpiredMessage() {
        showInfoMessage(2131951928)
    }

    /**
     * Present only for content items; it decides both the balance skip and the balance of the
     * personal-account row.
     */
    private fun getAccountPrice(): Double? {
        return (payItem as? PayItem.PayContentItem)?.balance
    }

    /**
     * A non-empty URL is published as an order straight away. A null or empty URL goes to
     * handleOrderPayload, which chooses by bindingFlow.
     */
    private fun handleGetOrder(order: Payload.GetOrder) {
        val url = order.url
        if (url != null) {
            if (url.length > 0) {
                orderEvent.value = order
            } else {
                handleOrderPayload(order)
            }
        } else {
            handleOrderPayload(order)
        }
    }

    /**
     * Passes a fixed "abonent" as the first argument along with the guid and token from the
     * status.
     */
    private suspend fun refillBalance(info: PersonalOfficeInfo) =
        paymentInteractor.getBalance("abonent", info.guid, info.token) as Balance?

    private fun handleOrderMessage(payload: Payload) {
        // Confirmations are published to orderEvent here, unlike handlePayload, which disconnects
        // and publishes to payloadEvent.
        when (payload) {
            is Payload.GetOrder -> handleGetOrder(payload)
            is Payload.GetConfirmation -> orderEvent.value = payload
            else -> {}
        }
    }

    private suspend fun loadBindings(token: String) =
        paymentInteractor.getCards(token) as GetBindingsResponseType?

    private fun requestEmail(payload: InputMailPayload) {
        // The UI answers with onInputMailReceived, which passes the same payload back.
        inputMailEvent.value = payload
    }

    /**
     * A top-up starts the new-card flow at once. For content, if an email argument or a
     * registration email or phone exists, loading is hidden and the given email is posted, which
     * may be null, for the UI to continue. Otherwise the UI is asked for an email with the offer's
     * total price.
     */
    private fun performPayAddCard(email: String? = null) {
        "performPayAddCard() called with: email = $email"
        if (payItem is PayItem.LKPayItem) {
            startBindingFlow()
        } else {
            bindingFlow = false
            val registrationData = registrationItem?.data
            if (!email.isNullOrEmpty() || !registrationData?.email.isNullOrEmpty() || !registrationData?.mobilePhone.isNullOrEmpty()) {
                hideLoading()
                emailInput.postValue(email)
            } else {
                val offerItem = getOfferItem() ?: return
                requestEmail(InputMailPayload.AddCard(offerItem.totalPrice))
            }
        }
    }

    /**
     * A top-up pays with the saved card through PaymentApi. For content, with any contact known,
     * progress is shown and a socket binding order is sent. Otherwise an email is requested,
     * carrying the bindingId so the reply can resume here.
     */
    private fun performPayBindingCard(bindingId: String, email: String? = null) {
        if (payItem is PayItem.LKPayItem) {
            payWithAddedCard(bindingId)
        } else {
            bindingFlow = true
            val registrationData = registrationItem?.data
            if (!email.isNullOrEmpty() || !registrationData?.email.isNullOrEmpty() || !registrationData?.mobilePhone.isNullOrEmpty()) {
                showProgress()
                payWithBinding(bindingId, email)
            } else {
                val offerItem = getOfferItem() ?: return
                requestEmail(InputMailPayload.BindingCard(offerItem.totalPrice, bindingId))
            }
        }
    }

    /**
     * Follows the same chain as payWithNewCard: status, registration, binding payment info, then
     * bindCard. The cast to LKPayItem holds because only the top-up branch of
     * performPayBindingCard reaches this. A DrmException from the status clears progress early,
     * and the rest of the chain still fails through.
     */
    private suspend fun payWithBindingAsync(bindingId: String) {
        val infoResult: Result<PersonalOfficeInfo> = try {
            Result.Success(drmInteractor.checkStatus())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val infoError = infoResult.exceptionOrNull()
        if (infoError != null && infoError is DrmException) {
            progress.value = false
        }
        val registrationResult: Result<Pair<RegistrationItem, PersonalOfficeInfo>> = when (infoResult) {
            is Result.Success -> try {
                val info = infoResult.value
                Result.Success(loadRegistration(info.token) to info)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(infoResult.value)
        }
        val paymentInfoResult: Result<Pair<PaymentInfo.PaymentInfoBinding, String>> = when (registrationResult) {
            is Result.Success -> {
                val (registration, info) = registrationResult.value
                Result.Success(
                    buildBindingPaymentInfo(registration, bindingId, payItem as PayItem.LKPayItem) to info.token
                )
            }
            is Result.Failure -> Result.Failure(registrationResult.value)
        }
        val result: Result<PayServiceBasketResponseType?> = when (paymentInfoResult) {
            is Result.Success -> try {
                val (paymentInfo, token) = paymentInfoResult.value
                Result.Success((paymentInteractor.bindCard(paymentInfo, token) as Response<PayServiceBasketResponseType?>).body())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(paymentInfoResult.value)
        }
        // A failure sends an analytics event, with a code only for ClientError, and shows either
        // the DrmException's non-empty message or a fixed resource text. A success publishes the
        // form URL, which may be null.
        when (result) {
            is Result.Failure -> {
                val error = result.value
                val message = error.message
                val errorCode = (error as? AppException.InAppError.ClientError)?.code?.toString()
                statisticSender.send(
                    PurchaseEvent.CardPurchaseErrorEvent(errorCode = errorCode, errorText = message)
                )
                var text = getString(2131952355)
                if (error is DrmException) {
                    val drmMessage = error.message
                    if (drmMessage != null && drmMessage.length > 0) {
                        text = drmMessage
                    }
                }
                handleRefillResult(PaymentResult.Error.Message(text))
            }
            is Result.Success -> handleRefillResult(PaymentResult.Success.BindingUrl(result.value?.formUrl))
        }
    }

    /**
     * A subscription offer maps to a promo or no-promo key depending on campaignId. A group offer
     * maps to "legalNoPromo" only when its purchase type is "TVOD" or "EST". Everything else maps
     * to null, and then no legal text is looked up.
     */
    private fun getLegalTextKey(): String? {
        return when (val offerItem = getOfferItem()) {
            is OfferItem.OfferSubscriptionOfferItemImpl ->
                if (offerItem.campaignId != null) "legalPromoSVOD" else "legalNoPromoSVOD"
            is OfferItem.OfferGroupOfferItemImpl -> {
                val type = offerItem.purchaseType
                if (type != null && ("TVOD" == type || "EST" == type)) "legalNoPromo" else null
            }
            null -> null
        }
    }

    /**
     * Top-up items cannot pay from the personal account and get an error message instead. When the
     * balance is below the tariff, a top-up request carrying the receipt email is published and no
     * order is sent. Otherwise it follows the same contact check as the saved-card path.
     */
    private fun performPayLkCard(email: String? = null, needsRefill: Boolean) {
        if (payItem is PayItem.LKPayItem) {
            IllegalStateException()
            errorMessage.value = getString(2131952575)
            return
        }
        bindingFlow = true
        if (needsRefill) {
            lkPayRequest.value = PayItem.LKPayItem(receiptEmail = email)
            return
        }
        val registrationData = registrationItem?.data
        if (!email.isNullOrEmpty() || !registrationData?.email.isNullOrEmpty() || !registrationData?.mobilePhone.isNullOrEmpty()) {
            showProgress()
            payWithLk(email)
        } else {
            val offerItem = getOfferItem() ?: return
            requestEmail(InputMailPayload.LkCard(offerItem.totalPrice))
        }
    }

    /**
     * Content titles combine the name, or a fixed label for subscriptions, with the formatted
     * total price. Top-ups use a label plus the amount.
     */
    private fun getPayItemTitle(item: PayItem): String {
        return when (item) {
            is PayItem.PayContentItem.FilmItem -> String.format(
                "%s %s %s",
                item.offerItem.contentName,
                getString(2131952005),
                formatAmount(item.offerItem.totalPrice)
            )
            is PayItem.PayContentItem.Subscription -> String.format(
                "%s %s %s",
                getString(2131951828),
                getString(2131952005),
                formatAmount(item.offerItem.totalPrice)
            )
            is PayItem.LKPayItem -> getString(2131952549) + " " + formatAmount(item.amount)
        }
    }

    /**
     * Null for top-ups, which makes every order path return early.
     */
    private fun getOfferItem(): OfferItem? {
        return (payItem as? PayItem.PayContentItem)?.offerItem
    }

    /**
     * invokeOnCompletion hides loading on success, failure or cancellation.
     */
    private fun startBindingFlow() {
        viewModelScope.launch(Dispatchers.Main) {
            showLoading()
            payWithNewCard(true)
        }.invokeOnCompletion { hideLoading() }
    }

    /**
     * Any failure in status, registration or addNewCard sends an analytics event and shows the
     * error's message, or a generic text when there is none. Success hands the form URL to
     * handleRefillResult, which accepts only a non-empty URL.
     */
    private suspend fun payWithNewCard(isRecurrent: Boolean) {
        val infoResult: Result<PersonalOfficeInfo> = try {
            Result.Success(drmInteractor.checkStatus())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val registrationResult: Result<Pair<RegistrationItem, PersonalOfficeInfo>> = when (infoResult) {
            is Result.Success -> try {
                val info = infoResult.value
                Result.Success(loadRegistration(info.token) to info)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(infoResult.value)
        }
        val paymentInfoResult: Result<Pair<PaymentInfo.PaymentInfoNewCard, String>> = when (registrationResult) {
            is Result.Success -> {
                val (registration, info) = registrationResult.value
                Result.Success(
                    buildNewCardPaymentInfo(registration, isRecurrent, payItem as PayItem.LKPayItem) to info.token
                )
            }
            is Result.Failure -> Result.Failure(registrationResult.value)
        }
        val result: Result<PayServiceBasketResponseType?> = when (paymentInfoResult) {
            is Result.Success -> try {
                val (paymentInfo, token) = paymentInfoResult.value
                Result.Success((paymentInteractor.addNewCard(paymentInfo, token) as Response<PayServiceBasketResponseType?>).body())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(paymentInfoResult.value)
        }
        when (result) {
            is Result.Failure -> {
                val error = result.value
                val message = error.message
                val errorCode = (error as? AppException.InAppError.ClientError)?.code?.toString()
                statisticSender.send(
                    PurchaseEvent.CardPurchaseErrorEvent(errorCode = errorCode, errorText = message)
                )
                handleRefillResult(PaymentResult.Error.Message(error.message ?: getString(2131951900)))
            }
            is Result.Success -> handleRefillResult(PaymentResult.Success.NewCardUrl(result.value?.formUrl))
        }
    }

    /**
     * Progress is shown inside the coroutine, and both loading and progress are cleared however it
     * ends.
     */
    private fun payWithAddedCard(bindingId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            progress.value = true
            payWithBindingAsync(bindingId)
        }.invokeOnCompletion {
            hideLoading()
            hideProgress()
        }
    }

    /**
     * Only the first content item is read. Its message is reported only when it has no error code.
     * For example, errorCode "E1" sends code "E1" with a null text, while a null code sends the
     * item's message.
     */
    fun handleConfirmation(payload: Payload.GetConfirmation) {
        val errorCode = payload.contentItems.firstOrNull()?.errorCode
        var errorMessage: String? = null
        if (errorCode == null) {
            errorMessage = payload.contentItems.firstOrNull()?.message
        }
        payForItem(errorCode, errorMessage)
    }

    /**
     * An order delivery is reported with no error code, using the order's message as the error
     * text.
     */
    fun handleOrderDelivery(payload: Payload.GetOrder) {
        payForItem(null, payload.message)
    }

    fun trackScreenOpen() {
        statisticSender.send(SelectPaymentScreenShownEvent())
    }

    /**
     * Must be called before any method that reads payItem; it also resets the header and flags
     * through startPay.
     */
    fun setPayItem(payItem: PayItem) {
        this.payItem = payItem
        startPay(payItem)
    }

    fun sendNavigation(id: Int) {
        navigationEvent.value = id
    }

    fun hideLoading() {
        loading.value = false
    }

    fun hideProgress() {
        progress.value = false
    }

    fun showLoading() {
        loading.value = true
    }

    /**
     * Clears progress, then loads. Loading, which startPay showed, is hidden once the coroutine
     * completes in any way.
     */
    fun loadPayData() {
        hideProgress()
        viewModelScope.launch(Dispatchers.Main) {
            loadPayDataInternal()
        }.invokeOnCompletion { hideLoading() }
    }

    /**
     * Sends a socket order for the current offer, with a null email falling back to the
     * registration email. Top-ups have no offer and return right after progress is shown.
     */
    fun payWithOffer(email: String?) {
        showProgress()
        val offerItem = getOfferItem() ?: return
        val order = tvodInteractor.createOrder(
            offerItem,
            true,
            email ?: registrationItem?.data?.email,
            registrationItem?.data?.mobilePhone
        )
        sendOrder(order, offerItem.isSubscription)
    }

    /**
     * Card rows pay with their binding, and a card without a bindingId does nothing. The
     * placeholder adds a new card. The personal-account row pays from the balance, or requests a
     * top-up when the balance is below the tariff price.
     */
    fun onItemClick(item: Any) {
        when (item) {
            is PaymentMethodItem.PaymentCardItem -> {
                trackCardClick(item)
                val bindingId = item.bindingId
                if (bindingId != null) {
                    performPayBindingCard(bindingId)
                } else {
                    "Card with no bindingId is clicked: $item"
                }
            }
            is PaymentMethodItem.Placeholder -> {
                trackPaymentMethodChoiceShown()
                performPayAddCard()
            }
            is PaymentMethodItem.LKItem -> {
                trackPaymentMethodChoiceClick()
                performPayLkCard(needsRefill = item.isBelowTariffPrice)
            }
            else -> {
                "unsupported item clicked: $item"
            }
        }
    }

    fun getOfferDescription(): String? {
        return (getOfferItem() as? SubscriptionOffer)?.offerDescription
    }

    /**
     * Shows loading before routing. A null payload, or a BindingCard without a bindingId, hides it
     * again. LkCard always continues with needsRefill false, so no top-up request is made from
     * here.
     */
    fun onInputMailReceived(payload: InputMailPayload?, email: String?) {
        "performPayWithEmailReceived() called with: inputMailPayload = $payload, email = $email"
        showLoading()
        when (payload) {
            is InputMailPayload.LkCard -> performPayLkCard(email, false)
            is InputMailPayload.AddCard -> performPayAddCard(email)
            is InputMailPayload.BindingCard -> payload.bindingId?.let {
                performPayBindingCard(
                    it,
                    email
                )
            } ?: hideLoading()
            null -> hideLoading()
            else -> {
                "performPayWithEmailReceived: unsuported input email payload received: $payload"
            }
        }
    }

    /**
     * Both null and empty emails fall back to a fixed resource string.
     */
    fun getEmailOrDefault(email: String?): String {
        return if (email.isNullOrEmpty()) getString(2131951763) else email
    }

    companion object {
    }
}
