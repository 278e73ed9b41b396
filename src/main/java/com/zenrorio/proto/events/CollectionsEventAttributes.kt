/*
 * Attribute keys for collection events; SOURCE and COLLECTION_NAME match the same-named keys in
 * EventAttributes and VodEventAttributes by value.
 */
package com.zenrorio.proto.events

object CollectionsEventAttributes {
    const val COLLECTION_NAME = "collectionName"
    const val SOURCE = "source"
    const val COLLECTION_POSITION = "collectionPosition"
    const val COLLECTION_BANNER_POSITION = "collectionBannerPosition"
    const val GRID_POSITION = "collectionGridPosition"
    const val FEED_NAME = "feedName"
}
