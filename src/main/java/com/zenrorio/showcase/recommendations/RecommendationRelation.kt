/*
 * Models what a recommendation links to as a closed set of variants, so a when over them can be
 * exhaustive; each variant has a nullable feed.
 */
package com.zenrorio.showcase.recommendations

sealed class RecommendationRelation {
    data class Channel(
        val feed: String?,
        val channel: String?
    ) : RecommendationRelation()

    data class BroadcastProgram(
        val feed: String?,
        val program: String?,
        val channel: String?
    ) : RecommendationRelation()

    /**
     * Has the same fields as BroadcastProgram but is a separate type, so the two can be told
     * apart.
     */
    data class BestOnTv(
        val feed: String?,
        val program: String?,
        val channel: String?
    ) : RecommendationRelation()

    data class Application(
        val feed: String?
    ) : RecommendationRelation()

    data class Promotion(
        val feed: String?,
        val promotion: String?
    ) : RecommendationRelation()

    data class PushVod(
        val feed: String?,
        val show: String?
    ) : RecommendationRelation()

    data class IpVod(
        val feed: String?,
        val vodMetadata: String?
    ) : RecommendationRelation()

    /**
     * This is the only variant with a non-null field, so collectionId must always be given.
     */
    data class CollectionVod(
        val feed: String?,
        val collectionId: String
    ) : RecommendationRelation()
}
