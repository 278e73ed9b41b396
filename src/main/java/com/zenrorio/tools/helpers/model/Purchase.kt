/*
 * BaseVodData implementation that adds an id and an optional expiry message; when omitted,
 * monetizationLabel defaults to null and position defaults to 0.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

open class Purchase(
    val id: String,
    override val vodType: VodType,
    override val name: String,
    override val posterUrl: String?,
    override val verticalPosterUrl: String?,
    val expireMessage: String?,
    override val metadataId: String?,
    override val monetizationLabel: MonetizationLabel? = null,
    override val position: Int = 0
) : BaseVodData
