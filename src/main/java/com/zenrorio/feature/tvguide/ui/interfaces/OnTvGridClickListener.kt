/*
 * Single callback that receives a TvGuidClickAction through onClick.
 */
package com.zenrorio.feature.tvguide.ui.interfaces

import com.zenrorio.feature.tvguide.model.TvGuidClickAction

interface OnTvGridClickListener {
    fun onClick(
        playEvent: TvGuidClickAction
    )
}
