/*
 * Declares a directory of categories and channels. Callers fill it through the add methods, read
 * it back by category id, service id or mds id, and empty it with clearData.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel

/**
 * The getters by id answer null for an unknown id. Status maps are typed HashMap, so callers
 * can't pass a read-only Map.
 */
interface ChannelDirectory {

    fun getCategoriesList(): List<Category>

    fun getAllowedChannels(): List<Channel>

    /**
     * This is returned as a read-only Map, unlike the HashMap parameters the update methods take.
     */
    fun getChannelsContentIds(): Map<String, String>

    fun updateAllowedChannels(contentStatuses: HashMap<String, ChannelContentDescription>)

    fun getCategoryType(id: String): CategoryType?

    fun getCategoryName(id: String): String?

    fun getChannelsForCategory(categoryId: String, contentStatuses: HashMap<String, ChannelContentDescription>): List<ChannelItem>?

    fun addInServiceIdToChannelMap(serviceId: String, channel: ChannelItem)

    fun addInCategoriesIdToChannelsMap(categoryId: String, channels: List<ChannelItem>)

    fun addInCategoriesIdToCategoryMap(id: String, category: Category)

    fun getChannelMdsIdByServiceId(serviceId: String): String?

    fun getChannelServiceIdByMdsId(mdsId: String): String?

    fun addInServiceIdToMdsIdMap(serviceId: String, mdsId: String)

    /**
     * Unlike the id getters, this returns a non-null String, so an implementation must return a
     * key even when the pattern matches nothing.
     */
    fun getCategoryKey(pattern: String): String

    /**
     * After this call the id getters can answer null until the add methods run again.
     */
    fun clearData()

}
