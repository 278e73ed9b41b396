/*
 * Defines the analytics events for the collections screens. Each event reports the group
 * "collections", a name string and a params map that always holds a "source" key, which is null
 * for the screen-shown and collection-shown events. The base constructor seeds params with source,
 * and the NamedCollectionEvent init block then appends each subclass's pairs. That init runs after
 * the base initializers, so the map already exists when it runs. Screen events are singletons,
 * while the parameterised events are data classes whose equality follows their constructor values.
 */
package app.analytics.collections

import app.tv.types.SelectionType
import statistics.AnalyticsEvent

sealed class CollectionEvent private constructor(
    source: SelectionType?,
    eventName: Any
) : AnalyticsEvent {

    /**
     * eventName is typed Any and converted with toString; named subclasses override name with the
     * same string they pass up here.
     */
    override val name: String = eventName.toString()

    override val group: String
        get() = "collections"

    override val params: HashMap<String, Any?> = hashMapOf(
        "source" to source
    )

    object CollectionsScreenShownEvent : CollectionEvent(
        eventName = "UiCollectionsScreenShown",
        source = null
    )

    object CollectionsGridScreenShownEvent : CollectionEvent(
        eventName = "UiCollectionsGridScreenShown",
        source = null
    )

    sealed class NamedCollectionEvent(
        override val name: String,
        source: SelectionType?,
        vararg pairs: Pair<String, Any?>
    ) : CollectionEvent(source, name) {
        init {
            // A later key overwrites an earlier one, and null values are kept as entries. For
            // example, BannerPressedEvent(null, "Top", null, null, 2) stores five keys, three of
            // them null.
            params.putAll(pairs)
        }

        // gridName is reported under the "feedName" key, not under a key of its own.
        data class MoreButtonPressedEvent(
            private val source: SelectionType?,
            private val gridName: String?
        ) : NamedCollectionEvent(
            name = "UiMoreCollectionButtonPressed",
            source = source,
            "feedName" to gridName
        ) {
            override fun toString(): String =
                "UiMoreCollectionButtonPressed(source=$source, gridName=$gridName)"
        }

        data class BannerPressedEvent(
            private val bannerPosition: Int?,
            private val collectionName: String?,
            private val source: SelectionType?,
            private val feedName: String?,
            private val gridPosition: Int?
        ) : NamedCollectionEvent(
            name = "UiBannerCollectionPressed",
            source = source,
            "collectionBannerPosition" to bannerPosition,
            "collectionName" to collectionName,
            "collectionGridPosition" to gridPosition,
            "feedName" to feedName
        ) {
            override fun toString(): String =
                "UiBannerCollectionPressed(collectionBannerPosition=$bannerPosition, name=$collectionName, " +
                    "source=$source, feedName=$feedName, collectionGridPosition=$gridPosition)"
        }

        data class CollectionShownEvent(
            private val position: Int?,
            private val collectionName: String
        ) : NamedCollectionEvent(
            name = "UiCollectionShown",
            source = null,
            "collectionPosition" to position,
            "collectionName" to collectionName
        ) {
            override fun toString(): String =
                "UiCollectionShown(position=$position, name=$collectionName)"
        }
    }
}
