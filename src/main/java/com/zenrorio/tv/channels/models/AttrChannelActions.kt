package com.zenrorio.tv.channels.models

import com.zenrorio.channels.model.ads.Advertisement
import com.zenrorio.channels.model.ads.Scte35
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

/**
 * A channel's actions: the CommonActions overrides only forward to their defaults; scte35 and
 * advertisementList carry the channel's ad marks and linear ads.
 */
interface AttrChannelActions : CommonActions {

    override fun containsActions(action: TvodAction): Boolean =
        super.containsActions(action)

    override val isNoneAction: Boolean
        get() = super.isNoneAction

    val scte35: Scte35?

    val advertisementList: List<Advertisement>?

}
