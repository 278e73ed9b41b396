/*
 * Plain class, not a data class, implementing VodCollectionContentItems; instances compare by
 * reference, not by field values.
 */
package com.zenrorio.vod.model.collection

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.Pagination

class VodCollectionContentItemsImpl(
    override val links: HashMap<String, String>?,
    override val pagination: Pagination,
    override val items: List<BaseVodData>
): VodCollectionContentItems
