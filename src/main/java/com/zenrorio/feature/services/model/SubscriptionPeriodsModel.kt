/*
 * Describes subscription-period data that can be passed as a Parcelable, with balance, auth,
 * reload, content type and channel fields that stay settable after creation, plus a short-copy and
 * a display-name accessor.
 */
package com.zenrorio.feature.services.model

import android.os.Parcelable

import com.zenrorio.service.items.status.StatusCode

import com.zenrorio.feature.pay.model.ContentType

interface SubscriptionPeriodsModel : Parcelable {
    val serviceId: String
    val details: SubscriptionItem.Details?
    val periods: List<Parcelable?>?
    var balance: Double?
    var needAuth: Boolean
    var reloadActionsId: String
    var contentType: ContentType
    val statusCode: StatusCode?
    val needReload: Boolean
    var channelId: String?
    var channelContentId: String?
    var metadataId: String?
    val btnContentEnabled: Boolean

    /** Copy that keeps only the short details, with button content and reload turned off. */
    fun toShortCopy(): SubscriptionPeriodsModel
    fun getDetailsName(): String
}
