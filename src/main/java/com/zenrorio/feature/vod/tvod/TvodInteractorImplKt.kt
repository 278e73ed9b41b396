@file:JvmName("TvodInteractorImplKt")

package com.zenrorio.feature.vod.tvod

import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.OrderItem
import com.zenrorio.tvod.model.SendOrder

private const val ACCOUNT_PURCHASE_TYPE = "ACCOUNT"
private const val STANDARD_PURCHASE_TYPE = "STANDARD"

/**
 * This `when` has no else branch. Adding an OfferItem subtype therefore fails to compile until it
 * is mapped here. Subscription offers pass no purchaseType or contentId, so OrderItem's defaults
 * apply.
 */
private fun toOrderItem(offerItem: OfferItem): OrderItem {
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
 * Account payment uses the ACCOUNT purchase type and never creates a card binding.
 */
internal fun OfferItem.toLkSendOrder(
    emailAddress: String?,
    mobilePhone: String?,
    platformAttribute: String?
): SendOrder {
    return SendOrder.AppSendOrder(
        purchaseType = ACCOUNT_PURCHASE_TYPE,
        emailAddress = emailAddress,
        mobilePhone = mobilePhone,
        platformId = TvodInteractorImpl.TVOD_PLATFORM_ID,
        platformAttribute = platformAttribute,
        orderItems = arrayListOf(toOrderItem(this)),
        createBinding = false,
        publicKeyFromClient = true
    )
}

/**
 * Standard payment with no cardBindingId. createBinding is passed through unchanged.
 */
internal fun OfferItem.toBindingSendOrder(
    createBinding: Boolean,
    emailAddress: String?,
    mobilePhone: String?,
    platformAttribute: String?
): SendOrder {
    return SendOrder.AppSendOrder(
        createBinding = createBinding,
        purchaseType = STANDARD_PURCHASE_TYPE,
        publicKeyFromClient = true,
        emailAddress = emailAddress,
        orderItems = arrayListOf(toOrderItem(this)),
        mobilePhone = mobilePhone,
        platformId = TvodInteractorImpl.TVOD_PLATFORM_ID,
        platformAttribute = platformAttribute
    )
}

/**
 * Standard payment against an existing binding, with createBinding always false. All three
 * builders set publicKeyFromClient to true.
 */
internal fun OfferItem.toDirectBindingSendOrder(
    cardBindingId: String?,
    emailAddress: String?,
    mobilePhone: String?,
    platformAttribute: String?
): SendOrder {
    return SendOrder.AppSendOrder(
        purchaseType = STANDARD_PURCHASE_TYPE,
        cardBindingId = cardBindingId,
        createBinding = false,
        publicKeyFromClient = true,
        emailAddress = emailAddress,
        orderItems = arrayListOf(toOrderItem(this)),
        mobilePhone = mobilePhone,
        platformId = TvodInteractorImpl.TVOD_PLATFORM_ID,
        platformAttribute = platformAttribute
    )
}
