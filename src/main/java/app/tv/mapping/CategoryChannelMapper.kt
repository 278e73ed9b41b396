/*
 * Turns a received array of category DTOs and their included resources into Category objects with
 * channel lists. map indexes each category's related channel ids, inverts that index into
 * channel-to-categories, then builds each category from the included DTOChannels it references.
 * Each channel is given the ids of every category that lists it. Favourite-type categories are
 * kept with no channels, and other categories are kept only if at least one channel survives
 * mapping and filtering.
 */
package app.tv.mapping

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.CategoryImpl
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.DTOChannel

class CategoryChannelMapper(
    private val dtoChannelToChannelMapper: DtoChannelToChannelMapper
) : CategoryListMapper {

    /**
     * Matches a relationship to an included resource by id alone; the DTOChannel cast in
     * mapChannels then skips resources that are not channels.
     */
    private val isRelated: (RelationShip, SerialData) -> Boolean = { relation, serial ->
        relation.id == serial.id
    }

    override fun map(value: Item.ReceiveArrayItem<DTOCategory>): List<Category> {
        // Category id to related channel ids, holding only categories that list at least one
        // channel.
        val categoryChannelMap = mutableMapOf<String, List<String>>()

        value.data.filterNotNull().map { category ->
            val categoryId = category.id
            val channelsId = category.relationships?.channels?.data?.map { channelPayload ->
                channelPayload.id
            } ?: listOf()
            // toMap keeps the last pair for a repeated category id.
            categoryId to channelsId
        }.toMap().forEach { entry ->
            if (!entry.value.isNullOrEmpty()) {
                categoryChannelMap[entry.key] = entry.value
            }
        }

        // Inverts the index: A to [c1, c2] and B to [c2] gives c1 to [A] and c2 to [A, B].
        val channelCategoryMap = categoryChannelMap.values.flatten()
            .distinct()
            .map { channelId ->
                channelId to categoryChannelMap.filter { entry ->
                    entry.value.contains(channelId)
                }.map { entry ->
                    entry.key
                }
            }.toMap()

        // Walks the raw list so output follows input order; null entries reach the else branch and
        // are dropped.
        return value.data
            .mapNotNull { category ->
                val channelsId = category?.relationships?.channels?.data

                val channelsItem = value.included?.filterNotNull()

                when {
                    // Favourites get an empty channel list even when they carry relations.
                    category?.attributes?.type == CategoryType.FAVORITE -> {

                        createCategory(category, listOf())
                    }

                    channelsId != null && channelsItem != null -> {
                        val categoryChannels = mapChannels(channelsId, channelsItem, channelCategoryMap)
                        // A category whose channels all fail mapping or filtering is dropped.
                        if (categoryChannels.isNotEmpty()) {

                            createCategory(category, categoryChannels)
                        } else {
                            null
                        }
                    }

                    else -> {
                        null
                    }
                }
            }
    }

    /**
     * The category gets its own mutable copy of the channel list.
     */
    private fun createCategory(category: DTOCategory, channels: List<ChannelItem>): Category {
        return CategoryImpl(
            category.id,
            category.attributes.name,
            category.attributes.position,
            channels.toMutableList(),
            category.attributes.categoryIcon,
            category.attributes.type
        )
    }

    // Maps the included channels referenced by the relations and keeps only playable ones.
    private fun mapChannels(
        relations: List<RelationShip>,
        included: List<SerialData>,
        channelCategoryMap: Map<String, List<String>>
    ): List<ChannelItem> {
        // Output follows relation order; a resource matching several relations, or repeated in
        // included, is emitted once per match.
        return relations.map { relation ->
            included.filter { serial ->
                isRelated(relation, serial)
            }.mapNotNull { serial ->
                (serial as? DTOChannel)?.let { channel ->
                    mapChannel(channel, channelCategoryMap[channel.id])
                }
            }
        }.flatten()
            .filter { channel -> channel.contentId.isNotEmpty() }
            .filter { channel -> channel.isFavorite }
            .filterNot { channel -> channel.streamUrl.isEmpty() }
    }

    /**
     * categoryIds is null when the channel id is absent from the inverse index; a null result
     * drops the channel.
     */
    private fun mapChannel(channel: DTOChannel, categoryIds: List<String>?): ChannelItem? {
        return dtoChannelToChannelMapper(
            DtoChannelToChannelMapper.Param(
                channel,
                categoryIds
            )
        )
    }
}
