/*
 * Declares the launch parameters a channel navigator receives: the channel, plus optional category
 * type, statistics source and grid name.
 */
package app.navigation

import app.epg.model.Channel2 as TvChannel
import com.zenrorio.tv.categories.type.CategoryType

interface ChannelNavigation : ItemMapper {
    data class Param(
        val channel: TvChannel,
        val categoryType: CategoryType? = null,
        val source: Int? = null,
        val gridName: String? = null
    ) : ItemMapper.LaunchParams
}
