package com.zenrorio.tv.channels.models

import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

/**
 * These overrides only forward to the CommonActions defaults and change no behaviour.
 */
interface AttrChannelActions : CommonActions {

    override fun containsActions(action: TvodAction): Boolean =
        super.containsActions(action)

    override fun isNoneAction(): Boolean {
        return super.isNoneAction()
    }

}
