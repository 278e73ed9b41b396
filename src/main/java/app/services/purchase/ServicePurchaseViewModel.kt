/*
 * Holds the subscription periods model for a purchase screen and turns user clicks and
 * purchase-check outcomes into one-shot view events and analytics. setPayload either stores the
 * model through applyModel, which also publishes it to payloadView, or, for a service package that
 * needs reloading, first asks the view to run a purchase check. That check's result comes back
 * through onPurchaseAction and may supply a new model. The needAuth flag on the stored model
 * decides whether period clicks lead to a purchase or to the already-purchased event, and
 * clearPendingRenewal resets it. The read-only properties derive ids, name and price from whatever
 * model is stored, giving null, "" or NONE before one is stored.
 */
package app.services.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.analytics2.CompositionPurchaseButtonPressedEvent
import app.analytics2.SelectSubscriptionButtonPressedEvent
import app.analytics2.SubscriptionScreenShownEvent
import app.common.android.ResourceHelper
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.util.architecture.SingleLiveEvent
import purchasecheck.PurchaseCheckAction
import app.tv.types.VideoSourceType
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseAction
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseStatusFragment
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import statistics.StatisticSender

class ServicePurchaseViewModel(
    private val statisticSender: StatisticSender,
    private val resourcesProvider: ResourceHelper
) : ViewModel() {
    companion object {
        private val TAG = ServicePurchaseViewModel::class.java.simpleName
    }

    sealed class PurchaseEvent {
        class PeriodSelected(val period: SubscriptionItem.Period) : PurchaseEvent()
        class TryAndBuySelected(val period: SubscriptionItem.Period) : PurchaseEvent()
        class OpenDetails(val subscriptionPeriodsModel: SubscriptionPeriodsModel) : PurchaseEvent()
    }

    /**
     * Null until a model is applied; a service package passed to setPayload with needReload set is
     * not stored here.
     */
    private var model: SubscriptionPeriodsModel? = null
    private val modelView = SingleLiveEvent<SubscriptionPeriodsModel>()
    private val periodsView = SingleLiveEvent<PurchaseEvent>()
    private val alreadyPurchasedView = SingleLiveEvent<Unit>()
    private val _checkPurchaseView = SingleLiveEvent<CheckServicePurchaseStatusFragment.Payload>()
    private val _errorView = SingleLiveEvent<String>()
    private val _periodChoiceView = SingleLiveEvent<Unit>()
    private val _activeServiceView = SingleLiveEvent<ServicePackagePayload>()
    private val _closeToRootView = SingleLiveEvent<Unit>()
    private val _closeView = SingleLiveEvent<Unit>()

    val alreadyPurchaseView: LiveData<Unit> get() = alreadyPurchasedView
    val periodView: LiveData<PurchaseEvent> get() = periodsView
    val payloadView: LiveData<SubscriptionPeriodsModel> get() = modelView
    val checkPurchaseView: LiveData<CheckServicePurchaseStatusFragment.Payload> get() = _checkPurchaseView
    val errorView: LiveData<String> get() = _errorView
    val periodChoiceView: LiveData<Unit> get() = _periodChoiceView
    val activeServiceView: LiveData<ServicePackagePayload> get() = _activeServiceView
    val closeToRootView: LiveData<Unit> get() = _closeToRootView
    val closeView: LiveData<Unit> get() = _closeView

    /**
     * The subscription id and offer id come from the model's channelContentId and channelId
     * respectively.
     */
    val subscriptionId: String?
        get() {
            return model?.channelContentId
        }

    val offerId: String?
        get() {
            return model?.channelId
        }

    /**
     * The id sent to the check depends on content type: a service package uses serviceId, and
     * every other type uses reloadActionsId.
     */
    val checkPurchasePayload: CheckServicePurchaseStatusFragment.Payload?
        get() {
            return model?.run {
                val id = if (this.contentType == ContentType.SERVICE_PACKAGE) {
                    this.serviceId
                } else {
                    this.reloadActionsId
                }
                CheckServicePurchaseStatusFragment.Payload(id, this.contentType)
            }
        }

    val contentType: ContentType
        get() {
            return model?.contentType ?: ContentType.NONE
        }

    val productId: String?
        get() {
            return model?.metadataId
        }

    val serviceId: String?
        get() {
            return model?.serviceId
        }

    val serviceName: String
        get() {
            return model?.getDetailsName() ?: ""
        }

    val subscriptionDetails: SubscriptionItem.Details?
        get() {
            return model?.details
        }
    val price: Double?
        get() {
            return model?.balance
        }

    fun clearPendingRenewal() {
        // Makes later period and try-and-buy clicks post normal selections instead of the
        // already-purchased event; does nothing when no model is stored.
        model?.needAuth = false
    }

    fun requestPeriodDetails() {
        model?.let {
            periodsView.postValue(PurchaseEvent.OpenDetails(it))
        }
    }

    fun onPurchaseAction(action: CheckServicePurchaseAction) {
        // These branches assign value rather than calling postValue, so onPurchaseAction must run
        // on the main thread.
        when (action.action) {
            PurchaseCheckAction.TO_ACTIVE_SERVICE_PACKAGE -> serviceId?.let {
                _activeServiceView.value = ServicePackagePayload(it, serviceName)
            }
            PurchaseCheckAction.TO_PERIOD_CHOICE -> {
                _periodChoiceView.value = Unit
                // The elvis branch runs only when the action carries no model, because
                // setPeriodsModel returns Unit; the stored model then just has needAuth cleared.
                action.subscriptionPeriodsModel?.let {
                    setPeriodsModel(it)
                } ?: clearPendingRenewal()
            }
            // Falls back to a string from resourcesProvider when the action carries no message.
            PurchaseCheckAction.TO_ERROR -> _errorView.value =
                action.errorMessage ?: resourcesProvider.getStringValue(2131952575)
            PurchaseCheckAction.CLOSE_TO_ROOT -> _closeToRootView.value = Unit
            PurchaseCheckAction.CLOSE -> _closeView.value = Unit
            else -> {/*No-op*/
            }
        }
    }

    fun onOpenServiceClicked() {
        statisticSender.send(CompositionPurchaseButtonPressedEvent(serviceName))
    }

    fun onOfferSelected(offerId: String, subscriptionName: String) {
        statisticSender.send(SelectSubscriptionButtonPressedEvent(offerId, subscriptionName))
    }

    /**
     * Uses the model passed in, not the stored one; the content type picks the reported source,
     * and NONE or a null model sends nothing.
     */
    fun sendContentOpen(model: SubscriptionPeriodsModel?) {
        model?.run {
            val event = when (contentType) {
                ContentType.CHANNEL -> SubscriptionScreenShownEvent(
                    subscriptionName = getDetailsName(),
                    source = VideoSourceType.TV_VIDEO_PLAYER,
                    serviceId = serviceId
                )
                ContentType.SERIAL, ContentType.FILM -> SubscriptionScreenShownEvent(
                    subscriptionName = getDetailsName(),
                    source = VideoSourceType.VOD_CONTENT_CARD,
                    serviceId = serviceId
                )
                ContentType.SERVICE_PACKAGE -> SubscriptionScreenShownEvent(
                    subscriptionName = getDetailsName(),
                    source = VideoSourceType.PROFILE_SUBSCRIPTIONS,
                    serviceId = serviceId
                )
                ContentType.NONE -> null
            }
            if (event != null) {
                statisticSender.send(event)
            }
        }
    }

    fun setPayload(givenModel: SubscriptionPeriodsModel) {
        // Only a service package flagged needReload goes through a purchase check; every other
        // model is applied at once, so on the check path the model stays unset until a
        // TO_PERIOD_CHOICE action supplies one.
        if (givenModel.contentType == ContentType.SERVICE_PACKAGE && givenModel.needReload) {
            postCheckPurchase(givenModel)
        } else {
            setPeriodsModel(givenModel)
        }
    }

    private fun applyModel(y: SubscriptionPeriodsModel?) {
        model = y
        // While _errorView holds a value, the model is still stored but is not pushed to modelView.
        if (y != null && _errorView.value == null) {
            modelView.value = y
        }
    }

    private fun postCheckPurchase(model: SubscriptionPeriodsModel) {
        // The type is always SERVICE_PACKAGE, and the model's needAuth is passed along with its
        // serviceId.
        _checkPurchaseView.postValue(
            CheckServicePurchaseStatusFragment.Payload(
                model.serviceId,
                ContentType.SERVICE_PACKAGE,
                model.needAuth
            )
        )
    }

    private fun postAlreadyPurchased() {
        alreadyPurchasedView.postValue(Unit)
    }

    fun setPeriodsModel(periodsModel: SubscriptionPeriodsModel) {
        applyModel(periodsModel)
    }

    fun onPeriodClicked(item: SubscriptionItem.Period.SubscriptionPeriod) {
        // A null model counts as not needing auth, so the selection is posted.
        if (model?.needAuth == true) {
            postAlreadyPurchased()
        } else {
            periodsView.postValue(PurchaseEvent.PeriodSelected(item))
        }
    }

    fun onTryAndBuyClicked(item: SubscriptionItem.Period.TryAndBuy) {
        if (model?.needAuth == true) {
            postAlreadyPurchased()
        } else {
            periodsView.postValue(PurchaseEvent.TryAndBuySelected(item))
        }
    }
}
