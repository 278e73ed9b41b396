/*
 * Adds an item type and collection id to the base VOD data.
 */
package com.zenrorio.vod.model

interface VodItem : BaseVodData {
    val itemType: VodItemType?
    val collectionId: String?
}
