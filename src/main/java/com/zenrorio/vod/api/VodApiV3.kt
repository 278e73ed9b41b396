/*
 * Declares the suspending VOD calls of API 3.0: a collection and its content items, a section's
 * feeds, a genre group's films and a feed's items. Three list calls share one shape of paging and
 * filtering: a nullable limit and offset, a map of filters and a nullable ordering, with the
 * platform and platform id defaulted from Constant. loadVodFeeds differs: it has no defaults, and
 * its limit and offset are non-null.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.vod.model.DTOCollection
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.actions.ActionsApi

/** The content server's VOD calls of API 3.0; VodApiImplV3 gives them their Retrofit routes. */
interface VodApiV3 : ActionsApi {
    /**
     * Unlike the list calls, the platform id here has no default, and the answer is a single
     * DTOCollection.
     */
    suspend fun getCollectionById(
        collectionId: String,
        platformId: String
    ): Item.ReceiveSingleItem<DTOCollection>

    suspend fun loadVodCollectionContentItems(
        collectionId: String,
        limit: Int?,
        offset: Int?,
        filters: Map<String, String>,
        ordering: String?,
        platform: String = Constant.PLATFORM,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOVodCollectionItem>

    /**
     * Every argument, timezone included, is the caller's, and limit and offset cannot be null.
     */
    suspend fun loadVodFeeds(
        section: String,
        timezone: String,
        platform: String,
        limit: Int,
        offset: Int,
        platformId: String
    ): Item.ReceiveArrayItem<DTOVodFeeds>

    suspend fun loadGenreMovies(
        groupId: String,
        filterVodType: String,
        limit: Int?,
        offset: Int?,
        filters: Map<String, String>,
        ordering: String?,
        platform: String = Constant.PLATFORM,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * feedId and vodTypes may be null, which no other call here allows for its id argument.
     */
    suspend fun getFeedItems(
        feedId: String?,
        limit: Int?,
        offset: Int?,
        vodTypes: String?,
        filters: Map<String, String>,
        ordering: String?,
        platform: String = Constant.PLATFORM,
        platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOVodItem>
}
