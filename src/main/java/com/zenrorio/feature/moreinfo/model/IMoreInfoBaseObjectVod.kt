package com.zenrorio.feature.moreinfo.model

import app.buy.Identifiable

/**
 * Redeclares id as a String for VOD more-info objects.
 */
interface IMoreInfoBaseObjectVod : Identifiable, IMoreInfoObject {
    override val id: String
}
