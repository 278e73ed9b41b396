/*
 * Implements the directory as a process-wide singleton holding four maps. Each add method replaces
 * one entry while holding that map's own lock, and clearData empties all four.
 */
package com.zenrorio.phoenix.providers.channel

import com.zenrorio.core.mds.models.Category
import com.zenrorio.phoenix.Channel

object ChannelDirectoryImpl : ChannelDirectory {

    private val serviceIdToChannelMap: HashMap<String, Channel> = HashMap()

    private val serviceIdToMdsIdMap: HashMap<String, String> = HashMap()

    /**
     * LinkedHashMap keeps the category entries in insertion order when iterated. The two
     * service-id maps are plain HashMaps and keep no order.
     */
    private val categoriesIdToChannelsMap: HashMap<String, List<Channel>> = LinkedHashMap()

    private val categoriesIdToCategoryMap: HashMap<String, Category> = LinkedHashMap()

    override fun addInCategoriesIdToCategoryMap(id: String, category: Category) {
        synchronized(categoriesIdToCategoryMap) {
            categoriesIdToCategoryMap[id] = category
        }
    }

    override fun addInServiceIdToMdsIdMap(serviceId: String, mdsId: String) {
        synchronized(serviceIdToMdsIdMap) {
            serviceIdToMdsIdMap[serviceId] = mdsId
        }
    }

    override fun addInServiceIdToChannelMap(serviceId: String, channel: Channel) {
        synchronized(serviceIdToChannelMap) {
            serviceIdToChannelMap[serviceId] = channel
        }
    }

    /**
     * The list is stored as given, so any previous list under this key is replaced rather than
     * merged.
     */
    override fun addInCategoriesIdToChannelsMap(categoryId: String, channels: List<Channel>) {
        synchronized(categoriesIdToChannelsMap) {
            categoriesIdToChannelsMap[categoryId] = channels
        }
    }

    /**
     * Holds the object lock, then each map's lock in turn, the same map locks the add
     * methods take.
     */
    @Synchronized
    override fun clearData() {
        synchronized(serviceIdToChannelMap) {
            serviceIdToChannelMap.clear()
        }
        synchronized(serviceIdToMdsIdMap) {
            serviceIdToMdsIdMap.clear()
        }
        synchronized(categoriesIdToCategoryMap) {
            categoriesIdToCategoryMap.clear()
        }
        synchronized(categoriesIdToChannelsMap) {
            categoriesIdToChannelsMap.clear()
        }
    }

    /**
     * The getters return the backing maps themselves, so callers see later adds and clears. They
     * take none of the locks that the add methods use.
     */
    override fun getServiceIdToChannelMap() = serviceIdToChannelMap
    override fun getCategoriesIdToChannelsMap() = categoriesIdToChannelsMap
    override fun getCategoriesIdToCategoryMap() = categoriesIdToCategoryMap
    override fun getServiceIdToMdsIdMap() = serviceIdToMdsIdMap
}
