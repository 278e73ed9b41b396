package com.zenrorio.feature.moreinfo.model

/**
 * A VOD more-info object: the film's id and name, either of which may be missing.
 */
interface IMoreInfoBaseObjectVod : IMoreInfoObject {
    val id: String?
    val name: String?
}
