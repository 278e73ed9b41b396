/*
 * Holds the subscription-period model for a purchase screen and turns screen input into one-shot
 * LiveData events for authorization, navigation, period display and service-package reload. A
 * model comes in through setPayload: a service package flagged for reload is sent out as a reload
 * request and not kept, and any other model is cached and posted to subscriptionPeriods. The
 * getters, the purchase handlers and onActionButtonClicked all read that cache, so they return
 * null or defaults, or do nothing, until a model has been stored. Statistics go straight to
 * StatisticSender and do not touch the cache.
 */
package com.zenrorio.feature.services.inactive

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseStatusFragment
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiCompositionPurchaseButtonPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSelectSubscriptionButtonPressed
import com.zenrorio.feature.statistic.pages.purchases.UiSubscriptionScreenShown
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.events.purchases.PurchasesSource
import com.zenrorio.util.architecture.SingleLiveEvent

class SubscriptionPeriodViewModel(
    private val statisticSender: StatisticSender
) : ViewModel() {

    val auth: LiveData<Unit>
        get() = _auth

    val action: LiveData<SubscriptionAction>
        get() = _action

    val subscriptionPeriods: LiveData<SubscriptionPeriodsModel>
        get() = _subscriptionPeriods

    val reloadServicePackage: LiveData<CheckServicePurchaseStatusFragment.Payload>
        get() = _reloadServicePackage

    /**
     * Null until storeSubscriptionModel runs, either directly or through the non-reload branch of
     * setPayload. While it is null, subscribe, tryAndBuy and onActionButtonClicked post nothing.
     */
    private var subscriptionPeriodCache: SubscriptionPeriodsModel? = null
    private val _subscriptionPeriods = SingleLiveEvent<SubscriptionPeriodsModel>()
    private val _action = SingleLiveEvent<SubscriptionAction>()
    private val _auth = SingleLiveEvent<Unit>()
    private val _reloadServicePackage =
        SingleLiveEvent<CheckServicePurchaseStatusFragment.Payload>()

    /**
     * Navigation choices posted on action: ToContent carries the whole cached model, and ToBuy and
     * ToTryAndBuy carry only the chosen period.
     */
    sealed class SubscriptionAction {
        class ToContent(val subscriptionPeriodsModel: SubscriptionPeriodsModel) :
            SubscriptionAction()

        class ToBuy(val period: SubscriptionItem.Period) :
            SubscriptionAction()

        class ToTryAndBuy(val period: SubscriptionItem.Period) :
            SubscriptionAction()
    }

    /**
     * Unlike getCheckServicePurchaseStatusFragmentPayload, this passes needAuth through, and it
     * leaves the cache untouched, so getters keep returning the previous model or null.
     */
    private fun reloadServicePackage(periodsModel: SubscriptionPeriodsModel) {
        _reloadServicePackage.postValue(
            CheckServicePurchaseStatusFragment.Payload(
                id = periodsModel.serviceId,
                contentType = ContentType.SERVICE_PACKAGE,
                needAuth = periodsModel.needAuth
            )
        )
    }

    /**
     * The cache is written before the post, so an observer reacting to subscriptionPeriods reads
     * the same model through the getters.
     */
    private fun setSubscriptionPeriodCache(value: SubscriptionPeriodsModel?) {
        subscriptionPeriodCache = value
        _subscriptionPeriods.postValue(value)
    }

    private fun startAuth() {
        _auth.postValue(Unit)
    }

    /**
     * Changes the cached instance in place and posts no event. Later subscribe or tryAndBuy calls
     * on the same model then skip the auth step. The change is lost once a new model is stored.
     */
    fun freeSubscriptionModelFromAuthFlag() {
        subscriptionPeriodCache?.needAuth = false
    }

    fun getChannelContentId(): String? {
        return subscriptionPeriodCache?.channelContentId
    }

    fun getChannelId(): String? {
        return subscriptionPeriodCache?.channelId
    }

    /**
     * The id depends on the content type. A SERVICE_PACKAGE model yields serviceId, while a FILM
     * or any other type yields reloadActionsId. With no cache the result is null.
     */
    fun getCheckServicePurchaseStatusFragmentPayload(): CheckServicePurchaseStatusFragment.Payload? {
        val subscriptionModel = subscriptionPeriodCache
        return subscriptionModel?.let {
            CheckServicePurchaseStatusFragment.Payload(
                if (subscriptionModel.contentType == ContentType.SERVICE_PACKAGE) {
                    subscriptionModel.serviceId
                } else {
                    subscriptionModel.reloadActionsId
                },
                subscriptionModel.contentType
            )
        }
    }

    fun getContentType(): ContentType {
        return subscriptionPeriodCache?.contentType ?: ContentType.NONE
    }

    fun getMetadataId(): String? {
        return subscriptionPeriodCache?.metadataId
    }

    fun getServiceId(): String? {
        return subscriptionPeriodCache?.serviceId
    }

    fun getServiceName(): String {
        return subscriptionPeriodCache?.getDetailsName() ?: ""
    }

    fun getSubscriptionsDetails(): SubscriptionItem.Details? {
        return subscriptionPeriodCache?.details
    }

    fun getUserBalance(): Double? {
        return subscriptionPeriodCache?.balance
    }

    /**
     * Emits nothing when no model is cached.
     */
    fun onActionButtonClicked() {
        subscriptionPeriodCache?.let { model ->
            _action.postValue(
                SubscriptionAction.ToContent(model)
            )
        }
    }

    fun sendContentButtonPressed() {
        statisticSender.sendStatistic(
            UiCompositionPurchaseButtonPressed(
                getServiceName()
            )
        )
    }

    fun sendPeriodPressed(offerId: String, subscriptionName: String) {
        statisticSender.sendStatistic(
            UiSelectSubscriptionButtonPressed(
                offerId = offerId,
                subscriptionName = subscriptionName
            )
        )
    }

    /**
     * The content type picks the purchase source: CHANNEL maps to TV_VIDEO_PLAYER, FILM and SERIAL
     * map to VOD_CONTENT_CARD, and SERVICE_PACKAGE maps to PROFILE_SUBSCRIPTIONS. It works from
     * the model passed in, not from the cache.
     */
    fun sendScreenOpenedStatistic(periodsModel: SubscriptionPeriodsModel?) {
        periodsModel?.let {
            val statsSend = when (periodsModel.contentType) {
                ContentType.CHANNEL -> {
                    UiSubscriptionScreenShown(
                        subscriptionName = periodsModel.getDetailsName(),
                        source = PurchasesSource.TV_VIDEO_PLAYER,
                        serviceId = periodsModel.serviceId
                    )
                }
                ContentType.FILM,
                ContentType.SERIAL -> {
                    UiSubscriptionScreenShown(
                        subscriptionName = periodsModel.getDetailsName(),
                        source = PurchasesSource.VOD_CONTENT_CARD,
                        serviceId = periodsModel.serviceId
                    )
                }
                ContentType.SERVICE_PACKAGE -> {
                    UiSubscriptionScreenShown(
                        subscriptionName = periodsModel.getDetailsName(),
                        source = PurchasesSource.PROFILE_SUBSCRIPTIONS,
                        serviceId = periodsModel.serviceId
                    )
                }
                // NONE builds no event, so nothing is sent for it, just as nothing is sent for a
                // null model.
                ContentType.NONE -> null
            }
            statsSend?.let { statisticSender.sendStatistic(it) }
        }
    }

    /**
     * For example, a SERVICE_PACKAGE model with needReload true posts a reload payload and is not
     * cached. A FILM model with needReload true is cached anyway, because the reload branch
     * applies only to service packages.
     */
    fun setPayload(periodsModel: SubscriptionPeriodsModel) {
        if (periodsModel.contentType == ContentType.SERVICE_PACKAGE && periodsModel.needReload) {
            reloadServicePackage(periodsModel)
        } else {
            storeSubscriptionModel(periodsModel)
        }
    }

    fun storeSubscriptionModel(periodsModel: SubscriptionPeriodsModel) {
        setSubscriptionPeriodCache(periodsModel)
    }

    /**
     * needAuth is read from the cached model at click time, so a freeSubscriptionModelFromAuthFlag
     * call made before this one lets the purchase go ahead without auth.
     */
    fun subscribe(item: SubscriptionItem.Period.SubscriptionPeriod) {
        subscriptionPeriodCache?.let { model ->
            // Ask for authorization first if required, otherwise go straight to purchase
            model.needAuth.then(
                ::startAuth,
                {
                    _action.postValue(
                        SubscriptionAction.ToBuy(item)
                    )
                }
            )
        }
    }

    /**
     * Same gate as subscribe: with no cached model nothing is posted, and needAuth decides between
     * the auth event and ToTryAndBuy.
     */
    fun tryAndBuy(item: SubscriptionItem.Period.TryAndBuy) {
        subscriptionPeriodCache?.let { model ->
            model.needAuth.then(
                ::startAuth,
                {
                    _action.postValue(
                        SubscriptionAction.ToTryAndBuy(item)
                    )
                }
            )
        }
    }
}
