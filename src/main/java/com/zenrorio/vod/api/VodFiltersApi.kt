/*
 * Declares the filterable listing calls with defaults, so callers pass only what differs; the
 * names and parameter order match the listing calls in VodApiImplV3. Overriding implementations
 * inherit these defaults, and Kotlin forbids them from redeclaring their own.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.DTOVodItem

internal interface VodFiltersApi {
    /**
     * limit and offset have no defaults here, so each call must pass them, even as null; the
     * default vod type is serial_with_season.
     */
    suspend fun loadGenreMovies(
        groupId: String,
        filterVodType: String = "serial_with_season",
        limit: Int?,
        offset: Int?,
        filters: Map<String, String> = emptyMap(),
        ordering: String? = null,
        platform: String = Constant.PLATFORM,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOVodItem>

    suspend fun getFeedItems(
        feedId: String? = null,
        limit: Int? = null,
        offset: Int? = null,
        vodTypes: String? = null,
        filters: Map<String, String> = emptyMap(),
        ordering: String? = null,
        platform: String = Constant.PLATFORM,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOVodItem>

    suspend fun loadVodCollectionContentItems(
        collectionId: String,
        limit: Int? = null,
        offset: Int? = null,
        filters: Map<String, String> = emptyMap(),
        ordering: String? = null,
        platform: String = Constant.PLATFORM,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOVodCollectionItem>
}
