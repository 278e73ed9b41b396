/*
 * Holds the TV guide's channel and category lookup tables in memory as synchronized maps, filled
 * through the addIn setters and read through the getters. Service ids link to channel items and to
 * mds ids in both directions, and category ids link to Category objects and to their channel
 * lists. The filtered allowedChannels list changes only in updateAllowedChannels, which rebuilds
 * it from the service-id channels and a status map keyed by content id.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.walle.ContentStatus

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.internal.toImmutableList

internal class ChannelDirectoryImpl : ChannelDirectory {
    /**
     * Keyed by mds id with the service id as value, the inverse of serviceIdToMdsIdMap.
     */
    private val channelIdToServiceIdMap: MutableMap<String, String> =
        Collections.synchronizedMap(HashMap())
    private val serviceIdToChannelMap: MutableMap<String, ChannelItem> =
        Collections.synchronizedMap(HashMap())
    private val serviceIdToMdsIdMap: MutableMap<String, String> =
        Collections.synchronizedMap(HashMap())
    /**
     * Linked maps keep insertion order, so the category list and the getCategoryKey fallback
     * follow the order in which categories were added.
     */
    private val categoriesIdToChannelsMap: MutableMap<String, List<ChannelItem>> =
        Collections.synchronizedMap(LinkedHashMap())
    private val categoriesIdToCategoryMap: MutableMap<String, Category> =
        Collections.synchronizedMap(LinkedHashMap())
    private val allowedChannels: MutableList<Channel> = Collections.synchronizedList(ArrayList())

    /**
     * Each helper locks the synchronized wrapper itself, which is the monitor the wrapper uses
     * internally, so iterating values or chaining reads cannot interleave with a put or clear.
     */
    private inline fun <T> withCategoryIdToCategory(block:()->T):T {
        synchronized(categoriesIdToCategoryMap) {
            return block.invoke()
        }
    }

    private inline fun <T> withCategoryIdToChannelMap(block:()->T):T {
        synchronized(categoriesIdToChannelsMap) {
            return block.invoke()
        }
    }

    // channelIdToServiceIdMap shares the lock of serviceIdToMdsIdMap
    private inline fun <T> withChannelIdToServiceIdMap(block:()->T):T {
        synchronized(serviceIdToMdsIdMap) {
            return block.invoke()
        }
    }

    private inline fun <T> withServiceIdToChannelMap(block: () -> T):T {
        synchronized(serviceIdToChannelMap) {
            return block.invoke()
        }
    }

    private inline fun <T> withServiceIdToMdsIdMap(block:()->T):T {
        synchronized(serviceIdToMdsIdMap) {
            return block.invoke()
        }
    }

    override fun addInCategoriesIdToCategoryMap(id: String, category: Category) {
        withCategoryIdToCategory { categoriesIdToCategoryMap[id] = category }
    }

    override fun addInCategoriesIdToChannelsMap(categoryId: String, channels: List<ChannelItem>) {
        withCategoryIdToChannelMap { categoriesIdToChannelsMap[categoryId] = channels }
    }

    override fun addInServiceIdToChannelMap(serviceId: String, channel: ChannelItem) {
        withServiceIdToChannelMap { serviceIdToChannelMap[serviceId] = channel }
    }

    /**
     * Writes both directions; reusing an mds id for a new service id repoints the reverse entry
     * but leaves the old service id's forward entry in place.
     */
    override fun addInServiceIdToMdsIdMap(serviceId: String, mdsId: String) {
        channelIdToServiceIdMap[mdsId] = serviceId
        serviceIdToMdsIdMap[serviceId] = mdsId
    }

    /**
     * Clears each map under its own lock in turn; allowedChannels is untouched and keeps its
     * contents until updateAllowedChannels runs again.
     */
    @Synchronized
    override fun clearData() {
        withServiceIdToChannelMap { serviceIdToChannelMap.clear() }
        withServiceIdToMdsIdMap { serviceIdToMdsIdMap.clear() }
        withChannelIdToServiceIdMap { channelIdToServiceIdMap.clear() }
        withCategoryIdToCategory { categoriesIdToCategoryMap.clear() }
        withCategoryIdToChannelMap { categoriesIdToChannelsMap.clear() }
    }

    override fun getAllowedChannels(): List<Channel> {
        synchronized(allowedChannels){
            // Copies under the list's own monitor, so the caller never sees a list that
            // updateAllowedChannels has cleared but not yet refilled.
            return allowedChannels.toImmutableList()
        }
    }

    override fun getCategoriesList(): List<Category> {
        return withCategoryIdToCategory { categoriesIdToCategoryMap.values.toList() }
    }

    override fun getCategoryKey(pattern: String): String {
        withCategoryIdToCategory {
            // With categories a:"All" then f:"Favorites", pattern "fav" gives "f"; "news" matches
            // none and falls back to the first category's id field (not its map key); an empty map
            // gives "".
            return categoriesIdToCategoryMap.firstNotNullOfOrNull {
                if (it.value.name.contains(pattern, ignoreCase = true))
                    it.key
                else null
            }
                ?: categoriesIdToCategoryMap.values.firstOrNull()?.id
                ?: ""
        }
    }

    override fun getCategoryName(id: String): String? {
        return withCategoryIdToCategory { categoriesIdToCategoryMap[id]?.name }
    }

    override fun getCategoryType(id: String): CategoryType? {

        return withCategoryIdToCategory { categoriesIdToCategoryMap[id]?.categoryType }
    }

    override fun getChannelMdsIdByServiceId(serviceId: String): String? {
        return withServiceIdToMdsIdMap { serviceIdToMdsIdMap[serviceId] }
    }

    override fun getChannelServiceIdByMdsId(mdsId: String): String? {
        return withServiceIdToMdsIdMap { channelIdToServiceIdMap[mdsId] }
    }

    override fun getChannelsContentIds(): Map<String, String> {
        return withServiceIdToChannelMap {
            // Keys are content ids with hyphens removed and values are the original ids, so
            // "ab-12" is stored as "ab12" to "ab-12"; when two ids collide once stripped, the
            // later one wins.
            serviceIdToChannelMap.values.map { it.contentId }.associateBy { it.replace("-", "") }
        }
    }

    override fun getChannelsForCategory(
        categoryId: String,
        contentStatuses: HashMap<String, ChannelContentDescription>
    ): List<ChannelItem>? {
        return withCategoryIdToChannelMap {
            // Returns null for an unknown category; a channel with no status entry passes the
            // second filter, because null differs from CS_FORBIDDEN.
            categoriesIdToChannelsMap[categoryId]
                ?.filter { it.isFavorite } //“Hide Channel” service information
                ?.filter {
                    //Viewing channel every status except CS_FORBIDDEN
                    contentStatuses[it.contentId]?.live != ContentStatus.CS_FORBIDDEN
                }?.toList()
        }
    }

    override fun updateAllowedChannels(contentStatuses: HashMap<String, ChannelContentDescription>) {
        //Method to set the filtered channels list
        synchronized(allowedChannels) {
            allowedChannels.clear()
            withServiceIdToChannelMap {
                serviceIdToChannelMap.values.asSequence()
                    .filter { it.isFavorite }  //“Hide Channel” service information
                    .filter {
                        //Allow channel when no status exists
                        contentStatuses[it.contentId]?.isLiveEnabled() ?: true
                    }.toCollection(allowedChannels)
            }
        }
    }
}
