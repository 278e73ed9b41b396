/*
 * Keeps channels and categories in memory. Channels go into a set, category contents and category
 * records are stored by id, and the visible channel list is rebuilt from the set each time content
 * statuses arrive. Readers filter favorites by their status, and each collection is locked on
 * itself.
 */
package app.categories

import app.category.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.walle.ContentStatus
import java.util.Collections

class CategoryChannelRepository : CategoryChannelStore {

    /**
     * Every channel put since the last clear. The visible list and the id map are derived from it.
     */
    private val channelSet: MutableSet<ChannelItem> = Collections.synchronizedSet(mutableSetOf())
    /**
     * Holds the favorite channels that are available live, rebuilt by setContentStatuses. clear
     * does not empty it.
     */
    private val channelList: MutableList<ChannelItem> = Collections.synchronizedList(mutableListOf())
    private val channelsByCategory: MutableMap<String, List<ChannelItem>> = Collections.synchronizedMap(mutableMapOf())
    private val categoriesById: MutableMap<String, Category> = Collections.synchronizedMap(mutableMapOf())

    @Synchronized
    override fun clear() {
        synchronized(channelSet) {
            channelSet.clear()
        }
        synchronized(categoriesById) {
            categoriesById.clear()
        }
        synchronized(channelsByCategory) {
            channelsByCategory.clear()
        }
    }

    /**
     * Keys are ids with the hyphens removed and values are the original ids, so "ab-12" is stored
     * under "ab12". If two ids reduce to the same key, the later one wins.
     */
    override fun getOriginalIds(): Map<String, String> = synchronized(channelSet) {
        channelSet
                .map { it.id }
                .associateBy { it.replace("-", "") }
    }

    override fun putChannel(channel: ChannelItem) {
        channelSet.add(channel)
    }

    override fun putCategoryChannels(categoryId: String, channels: List<ChannelItem>) {
        synchronized(channelsByCategory) {
            channelsByCategory[categoryId] = channels
        }
    }

    /**
     * Returns null when the category was never stored. Otherwise it returns the favorites whose
     * live status is not forbidden, keeping channels that have no status entry.
     */
    override fun getChannelsForCategory(categoryId: String, contentStatuses: HashMap<String, ChannelContentDescription>): List<ChannelItem>? =
            synchronized(channelsByCategory) {
                channelsByCategory[categoryId]
                        ?.filter { it.isFavorite }
                        ?.filter { contentStatuses[it.id]?.liveStatus != ContentStatus.CS_FORBIDDEN }
            }

    override fun setContentStatuses(contentStatuses: HashMap<String, ChannelContentDescription>) {
        // Locks channelList and then channelSet, and copies the set before filtering it. A channel
        // without a status entry counts as available live.
        synchronized(channelList) {
            channelList.clear()

            synchronized(channelSet) {
                channelSet.toList()
                        .filter { it.isFavorite }
                        .filterTo(channelList) {
                            contentStatuses[it.id]?.isLiveAvailable ?: true
                        }
            }
        }
    }

    override fun getChannels(): List<ChannelItem> {
        // Returns a copy taken under the lock, so later rebuilds leave it unchanged.
        return synchronized(channelList) {
            channelList.toList()
        }
    }

    override fun putCategory(id: String, category: Category) {
        synchronized(categoriesById) {
            categoriesById[id] = category
        }
    }

    override fun getCategoryName(id: String): String? {
        return synchronized(categoriesById) {
            categoriesById[id]?.name
        }
    }

    override fun getCategoryType(id: String): CategoryType? {
        return synchronized(categoriesById) {
            categoriesById[id]?.type
        }
    }

    override fun getCategories(): List<Category> = synchronized(categoriesById) {
        categoriesById.values.toList()
    }
}
