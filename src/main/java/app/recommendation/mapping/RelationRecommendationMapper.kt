/*
 * Translates each kind of relation recommendation into the matching content source and keeps only
 * identifiers. Every branch reads the feed's id. The other ids taken depend on the kind: a
 * channel, a show, a programme with its channel, VOD metadata, a promotion or a collection. An
 * application carries only the feed.
 */
package app.recommendation.mapping

import app.tv.vod.ContentSource
import com.zenrorio.vod.model.relation.RelationRecommendations

class RelationRecommendationMapper : RelationMapper {

    override fun map(value: RelationRecommendations): ContentSource {
        // The when is an expression with no else branch, so the compiler requires every subtype to
        // be covered, and adding a new kind of relation means adding a branch here.
        return when (value) {
            is RelationRecommendations.Channel -> {
                val feedItem = value.feed.data
                val channel = value.channel.data
                ContentSource.ChannelSource(
                    feed = feedItem.id,
                    channelId = channel.id
                )
            }

            is RelationRecommendations.PushVod -> {
                val feedItem = value.feed.data
                val show = value.show.data
                ContentSource.PushVodSource(
                    feed = feedItem.id,
                    show = show.id
                )
            }

            is RelationRecommendations.BestOnTv -> {
                val feedItem = value.feed.data
                val pro = value.program.data
                val channel = value.channel.data
                // BestOnTv and BroadcastProgram take the same three ids but build different source
                // types, so consumers can still tell the two kinds apart.
                ContentSource.BestOnTvSource(
                    feed = feedItem.id,
                    program = pro.id,
                    channel = channel.id
                )
            }

            is RelationRecommendations.Application -> {
                val feedItem = value.feed.data
                // An application recommendation names no target item, so its source holds only the
                // feed id.
                ContentSource.ApplicationSource(
                    feed = feedItem.id
                )
            }

            is RelationRecommendations.BroadcastProgram -> {
                val feedItem = value.feed.data
                val pro = value.program.data
                val channel = value.channel.data
                ContentSource.BroadcastProgramSource(
                    feed = feedItem.id,
                    program = pro.id,
                    channel = channel.id
                )
            }

            is RelationRecommendations.IpVod -> {
                val feedItem = value.feed.data
                val vodMetadata = value.vodMetadata.data
                // The VOD metadata id goes into metadataId rather than into a show field as in
                // PushVod.
                ContentSource.IpVodSource(
                    feed = feedItem.id,
                    metadataId = vodMetadata.id
                )
            }

            is RelationRecommendations.Promotion -> {
                val feedItem = value.feed.data
                val promotion = value.promotion.data
                ContentSource.PromotionSource(
                    feed = feedItem.id,
                    promotion = promotion.id
                )
            }

            is RelationRecommendations.Collections -> {
                val feedItem = value.feed.data
                val collection = value.collection.data
                // Collections map to a VOD collection source keyed by the collection id.
                ContentSource.CollectionVodSource(
                    feed = feedItem.id,
                    collectionId = collection.id
                )
            }
        }
    }
}
