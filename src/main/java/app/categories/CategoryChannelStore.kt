package app.categories

import app.category.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem

/**
 * The guide's channels and categories as the category manager keeps them between loads; the
 * channel lists it answers are filtered by the channels' content statuses.
 */
interface CategoryChannelStore {
    fun clear()

    /** Channel ids by their id without dashes. */
    fun getOriginalIds(): Map<String, String>

    fun putChannel(channel: ChannelItem)

    fun putCategoryChannels(categoryId: String, channels: List<ChannelItem>)

    fun getChannelsForCategory(categoryId: String, contentStatuses: HashMap<String, ChannelContentDescription>): List<ChannelItem>?

    /** Keeps, of the stored channels, those whose live content is not forbidden. */
    fun setContentStatuses(contentStatuses: HashMap<String, ChannelContentDescription>)

    fun getChannels(): List<ChannelItem>

    fun putCategory(id: String, category: Category)

    fun getCategoryName(id: String): String?

    fun getCategoryType(id: String): CategoryType?

    fun getCategories(): List<Category>
}
