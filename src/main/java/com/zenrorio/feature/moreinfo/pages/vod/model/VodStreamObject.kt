package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.MelneNiaActions

/**
 * isFavorite is the only mutable field and defaults to false. startWatchSecond and
 * isViewingStarted come from MelneNiaActions.
 */
data class VodStreamObject(
    val trailerUrl: String?,
    val streamUrl: String?,
    val contentId: String?,
    val actions: VodActions,
    val showId: String,
    val text: String? = null,
    val error: IError? = null,
    val minPrice: Double,
    var isFavorite: Boolean? = false,
    override val startWatchSecond: Int?,
    override val isViewingStarted: Boolean?,
    val melneNiaString: String? = null,
    val shouldSetInitialFocusOnButtons: Boolean,
) : MelneNiaActions
