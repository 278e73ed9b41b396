package app.tv.vod

import com.zenrorio.vod.model.relation.RelationRecommendations

/**
 * Each variant keeps the feed relation plus one nullable id, and BannerMapperImpl reads only that
 * id.
 */
sealed class ContentSource {
    class IpVodSource(
        val feed: RelationRecommendations?,
        val metadataId: String?
    ) : ContentSource()

    class CollectionVodSource(
        val feed: RelationRecommendations?,
        val collectionId: String?
    ) : ContentSource()

    class ChannelSource(
        val feed: RelationRecommendations?,
        val channelId: String?,
    ) : ContentSource()
}
