/*
 * Converts a categories response, in which each category lists related channel ids and the channel
 * records arrive in a separate included list, into CategoryImpl objects with their channels
 * attached. map first builds an index from each channel to its categories. Then, for each kept
 * category, it joins the category's relations against the included records, maps each match
 * through DtoChannelToChannelMapper with that index entry, and drops channels that cannot be used.
 * Favorite categories skip the join and come out with no channels.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.tv.categories.CategoryImpl
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper

class ArrayItemToCategoryMapperImpl(
    private val dtoChannelToChannelMapper: DtoChannelToChannelMapper
) : ArrayItemToCategoryMapper {


    /**
     * Matches a relation to an included record by id alone; the type check happens later, through
     * the DTOChannel cast.
     */
    private val predicate: (RelationShip, SerialData) -> Boolean = { relationShip, serialData ->
        relationShip.id == serialData.id
    }

    private fun createCategory(dtoCategory : DTOCategory, channels : List<ChannelItem>) : CategoryImpl {
        return  CategoryImpl(
            id = dtoCategory.id,
            name = dtoCategory.attributes.name,
            position = dtoCategory.attributes.position,
            channels = channels.toMutableList(),
            categoryIcon = dtoCategory.attributes.categoryIcon,
            categoryType = dtoCategory.attributes.type
        )
    }

    private fun makeChannels(relationShips: List<RelationShip>,
                             serialData: List<SerialData>,
                             channelsCategoryId: Map<String, List<String>>) : List<ChannelItem> {

        // Each relation scans the whole included list, so the cost grows with relations times
        // records. Records with a matching id that are not DTOChannel are dropped, and a channel
        // missing from the index gets null category ids.
        val channelsByRelation = relationShips.map { relation: RelationShip ->
            serialData.filter { serial: SerialData ->
                predicate(relation, serial)
            }.mapNotNull {
                (it as? DTOChannel)?.let { channel ->
                    mapSerialData(
                        channel,
                        channelsCategoryId[channel.id]
                    )
                }
            }
        }

        // A channel survives only if it has a content id, is flagged favorite and has a stream
        // url.
        return channelsByRelation.flatten().filter { it.contentId.isNotEmpty() }
            .filter { it.isFavorite }
            .filter { it.streamUrl.isNotEmpty() }
    }

        private fun mapSerialData(value: DTOChannel, categoryId : List<String>?) = dtoChannelToChannelMapper(
                DtoChannelToChannelMapper.Param(
                    value,
                    categoryId
                )
            )



    override fun map(value: Item.ReceiveArrayItem<DTOCategory>): List<CategoryImpl> {
        // Builds a map from category id to channel ids and drops categories that have no channels;
        // if a category id repeats, toMap keeps the last entry. For A=[1,2] and B=[2], reversed
        // becomes 1→[A] and 2→[A,B].
        val channelCategoryMap = value.data.filterNotNull().map { category ->
            val key = category.id

            val ids = category.relationships?.channels?.data?.map {
                it.id
            } ?: emptyList()
            key to ids
        }.toMap().filter { it.value.isNotEmpty() }

        // channel id -> ids of the categories that contain it
        val reversed = channelCategoryMap.values.flatten().distinct().map { channelId ->
            channelId to channelCategoryMap.filter { it.value.contains(channelId) }.keys.toList()
        }.toMap()


         return value.data.filter {
            // && binds tighter than ||, so a category passes if it has channel relations and the
            // response has included records, or if it is a favorite, whatever else holds.
            it?.relationships?.channels?.data != null && value.included != null || it?.attributes?.type == CategoryType.FAVORITE
        }.mapNotNull { category ->
            if (category == null) return@mapNotNull null
            val channels = category.relationships?.channels?.data
            val included = value.included?.filterNotNull()
            when(category.attributes?.type)  {
                CategoryType.FAVORITE -> createCategory(category, emptyList())
                else -> {
                    val makeChannels = makeChannels(
                        relationShips = channels?: emptyList(),
                        serialData = included?: emptyList(),
                        channelsCategoryId = reversed
                    )
                    // A non-favorite category whose channels all fail the join or the filters is
                    // left out of the result.
                    if(makeChannels.isEmpty()) return@mapNotNull null
                    createCategory(category, makeChannels)
                }

            }
        }
    }
}
