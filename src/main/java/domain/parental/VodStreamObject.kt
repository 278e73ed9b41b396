/*
 * Bundles one VOD item's stream and trailer URLs, actions, price, resume position, and error or
 * warning state for StreamObject consumers.
 */
package domain.parental

import app.error.ErrorInfo
import com.zenrorio.vod.actions.model.VodActions as VodItem
import com.zenrorio.vod.actions.model.actionsv2.MelneNiaActions as StreamObject

/**
 * Only isFavorite is a var, so equality and copy() use its current value; every other field is
 * fixed at construction.
 */
data class VodStreamObject(
    val trailerUrl: String?,
    val streamUrl: String?,
    val contentId: String?,
    val actions: VodItem,
    val showId: String,
    val text: String? = null,
    val error: ErrorInfo? = null,
    val minPrice: Double,
    var isFavorite: Boolean? = false,
    override val startWatchSecond: Int?,
    val duration: Int? = null,
    override val isViewingStarted: Boolean?,
    val melneNiaString: String? = null,
    val shouldSetInitialFocusOnButtons: Boolean,
    val warningTextToShow: String? = null,
    val isWatchRestrictedByError: Boolean,
) : StreamObject
