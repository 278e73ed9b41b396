/*
 * Data-class BaseVodData entry for one item inside a VOD collection.
 */
package com.zenrorio.vod.model.collection

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * Only position has a default, -1; every other argument must be passed, even when null.
 */
data class VodCollectionContentItemImpl(
    override val posterUrl: String? ,
    override val name: String? ,
    override val monetizationLabel: MonetizationLabel?,
    override val vodType: VodType?,
    override val metadataId: String?,
    override val position: Int = -1,
    override val verticalPosterUrl: String?
): BaseVodData
