/*
 * Drives a payment result screen. startPayment records the outcome, payload and item, publishes
 * success and payload, then loadPayResult fetches actions for film items on the main dispatcher
 * and maps them into a PayResult while toggling a loading event. The click handlers then read the
 * stored success flag and item to pick which analytics event to send, and emit a one-shot finish
 * event. startPayment must run before any success path, because payItem is lateinit and is read
 * there.
 */
package pay.viewmodel

import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.kotlinutil.CoroutineResult
import app.analytics2.GoButtonPressedEvent
import app.analytics2.PaymentErrorScreenShownEvent
import app.analytics2.SuccessfulSubscriptionPaymentScreenShownEvent
import app.analytics2.SuccessfulVodPaymentScreenShownEvent
import app.auth.session.SessionService
import app.tv.types.SubscriptionScreenType
import com.zenrorio.vod.actions.model.VodActions as VodItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.feature.pay.model.ContentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticSender
import com.zenrorio.util.architecture.SingleLiveEvent

class PaymentViewModel(
    private val getActionsUseCase: GetActionsUseCase,
    private val drmInteractor: SessionService,
    private val statisticSender: StatisticSender
) : ViewModel() {

    companion object {
        private val TAG = PaymentViewModel::class.java.simpleName
    }

    /**
     * Result, success and payload use plain MutableLiveData, which keeps the last value for
     * observers that attach later; loading and finish use SingleLiveEvent instead.
     */
    private val resultLiveData = MutableLiveData<PayResult?>()
    private val successLiveData = MutableLiveData<Boolean>()
    private val payloadLiveData = MutableLiveData<String>()
    private val loadingLiveData = SingleLiveEvent<Boolean>()
    private val finishLiveData = SingleLiveEvent<Unit>()

    val finishEvent: LiveData<Unit> = finishLiveData
    val resultState: LiveData<PayResult?> = resultLiveData
    val payloadState: LiveData<String> = payloadLiveData
    val loadingState: LiveData<Boolean> = loadingLiveData
    val successState: LiveData<Boolean> = successLiveData

    /**
     * These three are written only by startPayment, so paymentSuccess is true only once payItem
     * has been set.
     */
    private var paymentSuccess: Boolean = false
    private var payload: String? = null
    private lateinit var payItem: PayItem

    fun loadPayResult(payItem: PayItem) {
        // Loading is raised synchronously, before the coroutine suspends on the request, and
        // lowered only after the result is posted.
        loadingLiveData.value = true
        viewModelScope.launch(Dispatchers.Main) {
            val actions = requestActionsAsync(payItem)
            // The result can be null, for a content type that has no mapping or for a film or
            // serial whose details did not arrive.
            resultLiveData.value = buildPayResult(actions, payItem)
            loadingLiveData.value = false
        }
    }

    fun onFinishClicked() {
        // Go-button statistics go out only after a successful payment, but the finish event is
        // emitted in both cases.
        if (paymentSuccess) {
            openSuccessScreen()
        }
        finishLiveData.value = Unit
    }

    fun onResultClicked() {
        // A failed payment only reports the error screen and never touches payItem.
        if (paymentSuccess) {
            handlePaymentSuccess()
        } else {
            sendPaymentCancelled()
        }
    }

    /**
     * Only a successful action result that holds a VodItem yields details; any other result gives
     * null.
     */
    private fun extractDetails(result: ActionsMapper.ActionsResult): VodItem? =
        (result as? ActionsMapper.ActionsResult.Success.Action)?.action as? VodItem

    private fun buildPayResult(
        data: VodItem?,
        payItem: PayItem
    ): PayResult? {
        // Subscription, channel and LK balance results need no fetched data, while serial and film
        // results need it and become null without it.
        return when (payItem) {
            is PayItem.PayContentItem -> {
                when (payItem.contentType) {
                    ContentType.SERVICE_PACKAGE -> PayResult.Subscription
                    ContentType.CHANNEL -> PayResult.Channel
                    // For example, actions containing WATCH and timestamps [a, null, b] give a
                    // watchable Serial with timestamps [a, b]; a missing actions list or viewing
                    // flag becomes false.
                    ContentType.SERIAL -> data?.let {
                        PayResult.Vod.Serial(
                            data.playbackEpisodeId,
                            data.actions?.contains(TvodAction.WATCH) ?: false,
                            data.streamUrl,
                            data.contentId,
                            data.isViewingStarted ?: false,
                            data.startWatchSecond,
                            streamTimestamps = data.streamTimestamps?.filterNotNull() ?: emptyList()
                        )
                    }
                    ContentType.FILM -> data?.let {
                        PayResult.Vod.Film(
                            data.actions?.contains(TvodAction.WATCH) ?: false,
                            data.streamUrl,
                            data.contentId,
                            data.isViewingStarted ?: false,
                            data.startWatchSecond,
                            streamTimestamps = data.streamTimestamps?.filterNotNull() ?: emptyList()
                        )
                    }
                    else -> null
                }
            }
            is PayItem.LKPayItem -> PayResult.LKBalance
        }
    }

    // Cancellation is rethrown, any other failure yields null
    private fun requestDrmToken(): String? {
        return try {
            // The value from getDeviceName is passed on as the domainCode of the actions request.
            drmInteractor.getDeviceName()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    private suspend fun requestActionsAsync(payItem: PayItem): VodItem? {
        // Only FilmItem triggers the use case; every other item returns null without a request.
        return when (payItem) {
            is PayItem.PayContentItem.FilmItem -> {
                val param = GetActionsUseCase.Param(
                    id = payItem.filmId,
                    domainCode = requestDrmToken(),
                    isChannel = payItem.contentType == ContentType.CHANNEL
                )
                // A failed CoroutineResult, or a success whose action is not a VodItem, ends as
                // null.
                val actions = getActionsUseCase(param)
                (actions as? CoroutineResult.Success)?.value?.let { extractDetails(it) }
            }
            else -> null
        }
    }

    fun openSuccessScreen() {
        // The subscription screen type is chosen only for a content item with a subscription
        // offer; anything else, including an LK item, counts as VOD.
        val subscriptionScreenType =
            if ((payItem as? PayItem.PayContentItem)?.offerItem is OfferSubscriptionOfferItem) {
                SubscriptionScreenType.PAY_SUBSCRIPTION_SUCCESS_SCREEN
            } else {
                SubscriptionScreenType.PAY_VOD_SUCCESS_SCREEN
            }
        statisticSender.send(GoButtonPressedEvent(subscriptionScreenType))
    }

    private fun handlePaymentSuccess() {
        // Items other than film and subscription items send no success statistics.
        when (val item = payItem) {
            is PayItem.PayContentItem.FilmItem -> sendFilmStats(item)
            is PayItem.PayContentItem.Subscription -> sendSubscriptionStats(item)
            else -> Unit
        }
    }

    private fun sendPaymentCancelled() {
        statisticSender.send(PaymentErrorScreenShownEvent())
    }

    private fun sendFilmStats(payItem: PayItem.PayContentItem.FilmItem) {
        // Statistics are sent only for group offers. metadataId falls back to filmId when seasonId
        // is null, and a null contentId becomes an empty string.
        val offerItem = payItem.offerItem as? OfferItem.OfferGroupOfferItemImpl
        if (offerItem != null) {
            statisticSender.send(
                SuccessfulVodPaymentScreenShownEvent(
                    offerId = offerItem.offerId,
                    metadataId = payItem.seasonId ?: payItem.filmId,
                    contentId = offerItem.contentId.orEmpty()
                )
            )
        }
    }

    private fun sendSubscriptionStats(payItem: PayItem.PayContentItem.Subscription) {
        // Only subscription offer implementations produce an event; any other offer type sends
        // nothing.
        val offerItem = (payItem.offerItem as? OfferItem.OfferSubscriptionOfferItemImpl)
        if (offerItem != null) {
            statisticSender.send(
                SuccessfulSubscriptionPaymentScreenShownEvent(
                    offerId = offerItem.offerId,
                    subscriptionName = payItem.name,
                    channelId = payItem.channelId,
                    channelContentId = payItem.channelContentId,
                    titleId = payItem.metadataId
                )
            )
        }
    }

    fun startPayment(
        success: Boolean,
        payload: String?,
        payItem: PayItem
    ) {
        // The fields are stored before any LiveData update, so an observer that reacts at once and
        // calls a click handler finds payItem already set.
        this.paymentSuccess = success
        this.payload = payload
        this.payItem = payItem
        successLiveData.value = success
        // A null payload leaves the previously published payload unchanged.
        if (payload != null) {
            payloadLiveData.value = payload
        }
        // The result is loaded for the same item just stored, so the click handlers and the result
        // screen refer to one payment.
        loadPayResult(payItem)
    }
}
