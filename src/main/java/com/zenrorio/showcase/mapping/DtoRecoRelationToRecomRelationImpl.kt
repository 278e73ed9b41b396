/*
 * Converts a received RelationRecommendations into a RecommendationRelation, with one branch per
 * variant. Each nested reference arrives wrapped as x.data.id, and only that id is kept. The
 * result therefore holds plain ids: the feed id in every case, plus the channel, program,
 * promotion, show, VOD metadata or collection id that the variant carries.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.vod.model.relation.RelationRecommendations

class DtoRecoRelationToRecomRelationImpl : DtoRecoRelationToRecomRelation {

    override fun map(value: RelationRecommendations): RecommendationRelation {
        // The when is an expression with no else branch, so each new RelationRecommendations
        // variant needs its own branch here before this compiles. Application keeps only its feed
        // id, and Collections becomes CollectionVod with collectionId.
        return when (value) {
            is RelationRecommendations.Channel -> RecommendationRelation.Channel(
                feed = value.feed.data.id,
                channel = value.channel.data.id
            )
            is RelationRecommendations.BroadcastProgram -> RecommendationRelation.BroadcastProgram(
                feed = value.feed.data.id,
                program = value.program.data.id,
                channel = value.channel.data.id
            )
            is RelationRecommendations.BestOnTv -> RecommendationRelation.BestOnTv(
                feed = value.feed.data.id,
                program = value.program.data.id,
                channel = value.channel.data.id
            )
            is RelationRecommendations.Application -> RecommendationRelation.Application(value.feed.data.id)
            is RelationRecommendations.Promotion -> RecommendationRelation.Promotion(
                feed = value.feed.data.id,
                promotion = value.promotion.data.id
            )
            is RelationRecommendations.PushVod -> RecommendationRelation.PushVod(
                feed = value.feed.data.id,
                show = value.show.data.id
            )
            is RelationRecommendations.IpVod -> RecommendationRelation.IpVod(
                feed = value.feed.data.id,
                vodMetadata = value.vodMetadata.data.id
            )

            is RelationRecommendations.Collections -> RecommendationRelation.CollectionVod(
                feed = value.feed.data.id,
                collectionId = value.collection.data.id
            )
        }
    }
}
