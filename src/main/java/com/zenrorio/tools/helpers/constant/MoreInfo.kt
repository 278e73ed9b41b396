/*
 * Overlay kind that carries data; equality compares all four constructor fields.
 */
package com.zenrorio.tools.helpers.constant

import com.zenrorio.tv.model.EpgEvent

data class MoreInfo(
    val epgEvent: EpgEvent?,
    val categoryId: String,
    val progress: Long,
    val isCurrentlyWatchedArchive: Boolean
) : OverlayFragment()
