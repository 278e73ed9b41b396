/*
 * Analytics events in the "collections" group. Each event has an action name and a params map that
 * starts with the button place under "source". Subclasses with attributes add further keyed values
 * to that map.
 */
package com.zenrorio.feature.statistic.pages.collections

import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.proto.CollectionButtonPlace

sealed class StatisticGroupCollections(
    source: CollectionButtonPlace? = CollectionButtonPlace.BANNER,
    val _action: Any? = null
) : RawStatisticEvent {
    /**
     * The objects pass a string, so this returns it unchanged. A null _action would produce the
     * text "null".
     */
    override val action: String get() = _action.toString()
    override val group: String get() = "collections"
    /**
     * The map is mutable so the attributes subclass can add entries after this constructor creates
     * it. "source" is stored even when it is null.
     */
    override val params = hashMapOf<String, Any?>("source" to source)

    object UiCollectionsScreenShown: StatisticGroupCollections(_action = "UiCollectionsScreenShown")
    object UiCollectionsGridScreenShown: StatisticGroupCollections(_action = "UiCollectionsGridScreenShown")
    /**
     * Overrides action and also forwards it as _action, so both carry the same name.
     */
    sealed class CollectionsGroupWithAttributes(override val action: String, source: CollectionButtonPlace?, vararg attributes: Pair<String, Any?>?) :
        StatisticGroupCollections(source = source, _action = action) {
        init {
            // Only whole null pairs are dropped. A pair with a null value, such as
            // "collectionPosition" to null, is still added.
            params += attributes.filterNotNull()
        }

        // Passing source = null puts "source" to null into params instead of BANNER. A position of
        // 3 adds "collectionPosition" to 3.
        data class UiCollectionShown(
            val position: Int?,
            val name: String,
        ): CollectionsGroupWithAttributes(
            action = "UiCollectionShown",
            source = null,
            "collectionPosition" to position,
            "collectionName" to name
        )

        data class UiBannerCollectionPressed(
            val collectionBannerPosition: Int?,
            val name: String?,
            val source: CollectionButtonPlace?,
            val feedName: String?,
            val collectionGridPosition: Int?
        ): CollectionsGroupWithAttributes(
            action = "UiBannerCollectionPressed",
            source = source,
            "collectionBannerPosition" to collectionBannerPosition,
            "collectionName" to name,
            "collectionGridPosition" to collectionGridPosition,
            "feedName" to feedName
        )


        // gridName is sent under the "feedName" key.
        data class UiMoreCollectionButtonPressed(
            val source: CollectionButtonPlace?,
            val gridName: String?
        ): CollectionsGroupWithAttributes(
            action = "UiMoreCollectionButtonPressed",
            source = source,
            "feedName" to gridName
        )
    }
}
