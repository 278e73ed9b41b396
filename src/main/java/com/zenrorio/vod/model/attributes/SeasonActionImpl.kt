package com.zenrorio.vod.model.attributes

import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The actions of one season of a serial, as the VOD actions answer lists them. */
@Serializable
@Parcelize
data class SeasonActionImpl(
    override val id: String? = null,
    override val actions: List<TvodAction>? = null,
    @SerialName("offer-groups")
    override val offerGroups: List<OfferGroupImpl>? = null,
    @SerialName("expire-message")
    override val expireMessage: String? = null,
    @SerialName("min-price")
    override val minPrice: Double? = null,
) : SeasonAction, Parcelable
