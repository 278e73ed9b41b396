package com.zenrorio.tv.channels.models

import app.vod.actions3.ActionButtonNameSerializer
import com.zenrorio.channels.model.ads.Advertisement
import com.zenrorio.channels.model.ads.Scte35
import com.zenrorio.common.SerialError
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.vod.actions.model.ActionButtonNameImpl
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response that omits any key still decodes, and callers must
 * treat each value as possibly absent. Keys are matched by the kebab-case SerialName values, so
 * properties can be renamed freely but a SerialName cannot. Only tvis is not part of
 * AttrChannelActions.
 */
@Serializable
data class DTOChannelActionsAttributes(
    @SerialName("actions")
    override val actions: List<TvodAction>? = null,
    @SerialName("text")
    override val text: String? = null,
    @SerialName("error")
    override val error: SerialError? = null,
    @SerialName("is-favorite")
    override val isFavorite: Boolean? = null,
    @SerialName("action-buttons-text")
    @Serializable(
        with = ActionButtonNameSerializer::class
    )
    override val actionButtonText: ActionButtonNameImpl? = null,
    @SerialName("balance")
    override val balance: Double? = null,
    @SerialName("balance-message")
    override val balanceMessage: String? = null,
    @SerialName("expire-message")
    override val expireMessage: String? = null,
    @SerialName("min-price")
    override val minPrice: Double? = null,
    @SerialName("tvis")
    val tvis: String? = null,
    @SerialName("scte-35")
    override val scte35: Scte35? = null,
    @SerialName("advertisement")
    override val advertisementList: List<Advertisement>? = null,
    @SerialName("offer-groups")
    override val offerGroups: List<OfferGroupImpl>? = null,
    @SerialName("rightholder-text")
    override val rightHolderText: String? = null
) : AttrChannelActions
