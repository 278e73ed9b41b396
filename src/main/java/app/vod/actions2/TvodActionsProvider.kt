package app.vod.actions2

import app.vod.actions.ActionsInfo
import com.zenrorio.channels.model.ads.Scte35
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

/**
 * Base asset with action type
 */
interface TvodActionsProvider : ActionsInfo {
    /**
     * May be null, so callers must handle an asset without it.
     */
    val scte35: Scte35?

    /**
     * Action with information - [TvodAction]
     */
    val actions2: List<TvodAction>
}
