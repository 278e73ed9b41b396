/*
 * Button labels keyed by action; get accepts any Action and returns null when no label is mapped.
 */
package com.zenrorio.vod.actions.model.actionsv3

import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ActionButtonName {

    val actionsToNames: Map<TvodAction, String>

    fun get(action: Action): String? {
        return actionsToNames[action]
    }

}
