/*
 * JSON:API "feeds" resource whose recommendations relationship is resolved against the response
 * document.
 */
package com.zenrorio.core.mds.models

import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "feeds")
class RestFeeds : Resource(){
    private lateinit var recommendations : HasMany<RestRecomendation>

    /**
     * The list is resolved from the document's included resources and copied into a new ArrayList,
     * so callers can change the list freely.
     */
    fun getRestRecommendations() : List<RestRecomendation> {
        return ArrayList(recommendations.get(document))
    }
}
