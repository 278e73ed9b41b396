/*
 * Holds the attributes of one service package for reading from or writing to a serialized form
 * with kebab-case keys, bundling status, dates, day and queue counts, media links, prolong offers,
 * extra params and offer items in one immutable value.
 */
package com.zenrorio.service.tariff

import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.AdditionalParamsImpl
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.model.innapptype.InappType
import com.zenrorio.service.tariff.prolongoffer.ProlongOfferImpl

/**
 * Only service-name and status-code must be present; every other key may be absent, and
 * kotlinx.serialization then uses the null default, so an input holding just those two keys
 * decodes with all remaining fields null. Each SerialName fixes the key in the data, so renaming a
 * property keeps the format while editing a SerialName changes it. Nested types such as StatusCode
 * and ProlongOfferImpl must be serializable too.
 */
@kotlinx.serialization.Serializable
data class AttributesServicePackage(
    @kotlinx.serialization.SerialName("service-name")
    val serviceName: String,
    @kotlinx.serialization.SerialName("status-code")
    val statusCode: StatusCode,
    @kotlinx.serialization.SerialName("start-date")
    val startDate: String? = null,
    @kotlinx.serialization.SerialName("end-date")
    val endDate: String? = null,
    @kotlinx.serialization.SerialName("rest-days")
    val restDays: Int? = null,
    @kotlinx.serialization.SerialName("inapp-type")
    val inappType: InappType? = null,
    @kotlinx.serialization.SerialName("service-short-description")
    val serviceShortDescription: String? = null,
    @kotlinx.serialization.SerialName("service-full-description")
    val serviceFullDescription: String? = null,
    @kotlinx.serialization.SerialName("service-min-price")
    val serviceMinPrice: Double? = null,
    @kotlinx.serialization.SerialName("logo-url")
    val logoUrl: String? = null,
    @kotlinx.serialization.SerialName("horizontal-poster-url")
    val horizontalPosterUrl: String? = null,
    @kotlinx.serialization.SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @kotlinx.serialization.SerialName("allowance-id")
    val allowanceId: String? = null,
    @kotlinx.serialization.SerialName("rest-queue-cards")
    val restQueueCards: Int? = null,
    @kotlinx.serialization.SerialName("rest-queue-days")
    val restQueueDays: Int? = null,
    @kotlinx.serialization.SerialName("current-prolong-offer")
    val currentProlongOffer: ProlongOfferImpl? = null,
    @kotlinx.serialization.SerialName("allowed-prolong-offers")
    val allowedProlongOffer: List<ProlongOfferImpl>? = null,
    @kotlinx.serialization.SerialName("additional-params")
    val additionalParams: List<AdditionalParamsImpl>? = null,
    @kotlinx.serialization.SerialName("offer-items")
    val offerItems: List<OfferItem.OfferSubscriptionOfferItemImpl>? = null
)
