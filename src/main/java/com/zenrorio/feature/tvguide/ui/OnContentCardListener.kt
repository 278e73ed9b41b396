/*
 * Receives the guide event whose content card should be opened.
 */
package com.zenrorio.feature.tvguide.ui

import com.zenrorio.tv.model.EpgEvent

interface OnContentCardListener {
    fun onContentCardOpen(epgEvent: EpgEvent)
}
