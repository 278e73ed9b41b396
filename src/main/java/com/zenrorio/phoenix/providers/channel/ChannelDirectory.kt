/*
 * Declares a store of lookup maps keyed by service id and by category id. Each add method puts one
 * entry, the getters expose the maps, and clearData empties them.
 */
package com.zenrorio.phoenix.providers.channel

import com.zenrorio.core.mds.models.Category
import com.zenrorio.phoenix.Channel

interface ChannelDirectory {
    fun addInServiceIdToChannelMap(serviceId: String, channel: Channel)
    fun addInServiceIdToMdsIdMap(serviceId: String, mdsId: String)
    fun addInCategoriesIdToChannelsMap(categoryId: String, channels: List<Channel>)
    fun addInCategoriesIdToCategoryMap(id: String, category: Category)
    fun clearData()
    fun getServiceIdToChannelMap(): Map<String, Channel>
    fun getCategoriesIdToChannelsMap(): Map<String, List<Channel>>
    fun getCategoriesIdToCategoryMap(): Map<String, Category>
    fun getServiceIdToMdsIdMap(): Map<String, String>
}
