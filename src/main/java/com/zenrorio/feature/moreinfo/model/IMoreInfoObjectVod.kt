package com.zenrorio.feature.moreinfo.model

/**
 * A VOD more-info object with its vertical poster.
 */
interface IMoreInfoObjectVod : IMoreInfoBaseObjectVod {
    val verticalPosterUrl: String?
}
