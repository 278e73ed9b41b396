/*
 * Declares the suspending VOD calls of API 2.0, each answering the server's wrapper around either
 * a single item or an array. Through ActionsApi, the same object also serves the actions calls.
 * Five of the seven calls take their platform or platform id from Constant when not given.
 * loadGenres makes its caller pass the platform, and loadVodsForPersonRole takes none.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.api.ShowcaseApi
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.actions.ActionsApi

/** The content server's VOD calls of API 2.0; VodApiImplV2 gives them their Retrofit routes. */
interface VodApiV2 : ActionsApi {
    /**
     * Loads one item by its id, and the answer wraps a single DTOVodDataImpl rather than a list.
     */
    suspend fun loadMetadata(
        id: String,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveSingleItem<DTOVodDataImpl>

    /**
     * Takes the same id and platform id as loadMetadata but answers an array of DTOVodDataImpl
     * instead of one item.
     */
    suspend fun loadSeasonsSerialMetadata(
        id: String,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOVodDataImpl>

    suspend fun loadBanner(
        platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOFeeds>

    /**
     * With no limit or offset given, it asks for ShowcaseApi.MAX_PAGINATION_ITEMS items from
     * offset 0. Any later page needs the caller to pass its own offset.
     */
    suspend fun loadRecommendations(
        metadataId: String,
        isSerialsIncluded: Boolean,
        limit: Int = ShowcaseApi.MAX_PAGINATION_ITEMS,
        offset: Int = 0,
        platform: String = Constant.PLATFORM,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * Takes the current episode's id rather than the serial's and answers a single item.
     */
    suspend fun loadNextEpisode(
        currentEpisodeId: String,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveSingleItem<DTOVodDataImpl>

    suspend fun loadVodsForPersonRole(
        personId: String,
        personPost: String,
        offset: Int,
        isSerialsIncluded: Boolean
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * limit and offset are nullable but have no default, so every caller must name them, even to
     * pass null.
     */
    suspend fun loadGenres(
        filterVodType: String,
        limit: Int?,
        offset: Int?,
        platform: String
    ): Item.ReceiveArrayItem<DTOVodGenres>
}
