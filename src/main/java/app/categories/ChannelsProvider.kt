package app.categories

import app.epg.model.Channel2
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.tv.categories.type.CategoryType
import io.reactivex.Observable
import androidx.lifecycle.LiveData
import app.category.Category
import com.zenrorio.tv.channels.ChannelItem

/** The channel list, refreshed between start and stop. */
interface ChannelsProvider {
    fun start()

    fun stop()

    fun findChannelById(id: String?): Channel2?

    fun findChannelByServiceId(serviceId: String): Channel2?

    fun findCategoryItemForChannel(channel: Channel2): CategoryItem?

    /** Emits each time the categories and their channels are reloaded. */
    fun getChannelsUpdateSubject(): Observable<*>

    fun getCategoryType(id: String): CategoryType?

    fun getContentDescription(serviceId: String): ChannelContentDescription = getContentStatus(serviceId)

    /** The content's statuses; an unknown id gets all-unknown ones. */
    fun getContentStatus(contentId: String): ChannelContentDescription

    fun isContentLive(contentId: String): Boolean

    fun isContentCatchUpAvailable(contentId: String): Boolean

    fun isContentStartOver(contentId: String): Boolean

    /** The channels of the database that some non-empty category holds. */
    suspend fun findCategoriesWithAvailableChannels(): List<Channel2>

    fun hasRestrictedCategory(categories: MutableList<String>): Boolean

    /** Loads the categories with their channels from the server. */
    fun loadCategories()

    fun getNonEmptyCategories(): List<Category>

    /** Every channel of every category. */
    fun getAllCategories(): List<ChannelItem>

    /** The categories in the order the guide lists them. */
    fun getOrderedCategories(): List<Category>

    fun getChannelsForCategory(categoryId: String): List<Channel2>

    fun getFirstCategoryId(): String?

    /** Emits each time the channels' content statuses change. */
    fun getStatusLiveData(): LiveData<Any>
}
