/*
 * Non-data class implementing VodCollectionItems, so equality is by reference and no copy method
 * exists.
 */
package com.zenrorio.vod.model.collection

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination

class VodCollectionItemsImpl(
    override val links: HashMap<String, String>?,
    override val pagination: Pagination,
    override val items: List<RecommendationImpl.VodCollection>
): VodCollectionItems
