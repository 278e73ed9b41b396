package app.vod.movie

import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction

/** An item that caches its loaded actions and the per-season action states. */
interface MovieHolder {
    var vodActionsCache: VodActions?
    val persons: List<SeasonAction>?
}
