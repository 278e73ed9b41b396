package app.tv.vod

/**
 * Each variant keeps the feed id plus the ids of its content; BannerMapperImpl reads only the
 * channel, metadata and collection ids.
 */
sealed class ContentSource {
    class IpVodSource(
        val feed: String?,
        val metadataId: String?
    ) : ContentSource()

    class CollectionVodSource(
        val feed: String?,
        val collectionId: String?
    ) : ContentSource()

    class ChannelSource(
        val feed: String?,
        val channelId: String?,
    ) : ContentSource()

    class PushVodSource(
        val feed: String?,
        val show: String?
    ) : ContentSource()

    class BestOnTvSource(
        val feed: String?,
        val program: String?,
        val channel: String?
    ) : ContentSource()

    class ApplicationSource(
        val feed: String?
    ) : ContentSource()

    class BroadcastProgramSource(
        val feed: String?,
        val program: String?,
        val channel: String?
    ) : ContentSource()

    class PromotionSource(
        val feed: String?,
        val promotion: String?
    ) : ContentSource()
}
