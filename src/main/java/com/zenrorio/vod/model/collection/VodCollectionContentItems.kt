/*
 * Contract for one page of collection content: items, pagination and optional links.
 */
package com.zenrorio.vod.model.collection

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.Pagination

interface VodCollectionContentItems {
    val links: HashMap<String, String>?
    val pagination: Pagination
    val items: List<BaseVodData>

}
