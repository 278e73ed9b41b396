/*
 * Describes where content was reached from as a sealed set of variants. Each variant carries a
 * nullable feed plus its own identifiers. Because the set is sealed, a when over it can be
 * exhaustive without an else branch.
 */
package app.tv.vod

sealed class ContentSource {
    data class BroadcastProgram(
        val feed: String?,
        val program: String?,
        val channel: String?
    ) : ContentSource()

    data class PushVod(
        val feed: String?,
        val show: String?
    ) : ContentSource()

    data class IpVod(
        val feed: String?,
        val metadataId: String?,
    ) : ContentSource()

    data class BestOnTv(
        val feed: String?,
        val program: String?,
        val channel: String?
    ) : ContentSource()

    data class Promotion(
        val feed: String?,
        val promotion: String?
    ) : ContentSource()

    data class Application(
        val feed: String?
    ) : ContentSource()

    /**
     * Unlike the other variants' fields, collectionId is non-null, so a CollectionVod cannot be
     * built without it.
     */
    data class CollectionVod(
        val feed: String?,
        val collectionId: String
    ) : ContentSource()

    data class Channel(
        val feed: String?,
        val channelId: String?
    ) : ContentSource()
}
