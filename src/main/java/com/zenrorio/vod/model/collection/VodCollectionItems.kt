/*
 * Contract for one page of VOD collections, each typed as RecommendationImpl.VodCollection, plus
 * pagination.
 */
package com.zenrorio.vod.model.collection

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination

interface VodCollectionItems {
    val links: HashMap<String, String>?
    val pagination: Pagination
    val items:  List<RecommendationImpl.VodCollection>
}
