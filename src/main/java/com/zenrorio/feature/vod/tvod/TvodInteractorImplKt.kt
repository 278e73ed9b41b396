/*
 * Builds the SendOrder payloads for the three payment routes from a single offer. Each order holds
 * exactly one OrderItem from toOrderItem, the fixed platform id and the vendor id passed as
 * platformAttribute. The routes differ only in directPayment, createBinding and bindingId.
 */
@file:JvmName("TvodInteractorImplKt")

package com.zenrorio.feature.vod.tvod

import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.OrderItem
import com.zenrorio.tvod.model.SendOrder

private const val ACCOUNT_PURCHASE_TYPE = "ACCOUNT"
private const val STANDARD_PURCHASE_TYPE = "STANDARD"

/**
 * The when has no else branch, so it compiles only while these two cases cover every OfferItem.
 * Subscription offers send no purchase type or content id, leaving those OrderItem fields at their
 * defaults.
 */
internal fun toOrderItem(offerItem: OfferItem): OrderItem {
    return when (offerItem) {
        is OfferItem.OfferGroupOfferItemImpl -> OrderItem(
            offerItem.contentCode,
            offerItem.contentName,
            offerItem.offerId,
            offerItem.totalPrice,
            offerItem.purchaseType,
            offerItem.contentId
        )
        is OfferItem.OfferSubscriptionOfferItemImpl -> OrderItem(
            offerItem.contentCode,
            offerItem.contentName,
            offerItem.offerId,
            offerItem.totalPrice
        )
    }
}

/**
 * Account payment uses the ACCOUNT purchase type (a direct payment from the balance) and never
 * creates a card binding. No order names a bank page.
 */
internal fun OfferItem.toLkSendOrder(
    emailAddress: String?,
    mobilePhone: String?,
    platformAttribute: String?
): SendOrder {
    // Of the three routes, only this one sets directPayment to true, and each call creates a new
    // one-item list.
    return SendOrder.AppSendOrder(
        bankSite = "",
        directPayment = true,
        email = emailAddress,
        phone = mobilePhone,
        platformId = TvodInteractorImpl.TVOD_PLATFORM_ID,
        platformAttribute = platformAttribute,
        offerItems = arrayListOf(toOrderItem(this)),
        createBinding = false
    )
}

/**
 * Standard payment with no binding id. createBinding is passed through unchanged.
 */
internal fun OfferItem.toBindingSendOrder(
    createBinding: Boolean,
    emailAddress: String?,
    mobilePhone: String?,
    platformAttribute: String?
): SendOrder {
    // bindingId is not set, so the AppSendOrder default applies.
    return SendOrder.AppSendOrder(
        bankSite = "",
        createBinding = createBinding,
        directPayment = false,
        email = emailAddress,
        offerItems = arrayListOf(toOrderItem(this)),
        phone = mobilePhone,
        platformId = TvodInteractorImpl.TVOD_PLATFORM_ID,
        platformAttribute = platformAttribute
    )
}

/**
 * Standard payment against an existing binding, with createBinding always false.
 */
internal fun OfferItem.toDirectBindingSendOrder(
    cardBindingId: String?,
    emailAddress: String?,
    mobilePhone: String?,
    platformAttribute: String?
): SendOrder {
    // cardBindingId may be null, and it is passed through without a check.
    return SendOrder.AppSendOrder(
        bankSite = "",
        directPayment = false,
        bindingId = cardBindingId,
        createBinding = false,
        email = emailAddress,
        offerItems = arrayListOf(toOrderItem(this)),
        phone = mobilePhone,
        platformId = TvodInteractorImpl.TVOD_PLATFORM_ID,
        platformAttribute = platformAttribute
    )
}
