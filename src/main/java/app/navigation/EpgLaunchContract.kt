/*
 * Wraps an EPG schedule item, with an optional source and grid name, as ItemMapper launch
 * parameters.
 */
package app.navigation

import app.epg.model.ScheduledItem

interface EpgLaunchContract : ItemMapper {

    data class EpgLaunchParams(
        val epgEvent: ScheduledItem,
        val source: Int? = null,
        val gridName: String? = null,
    ) : ItemMapper.LaunchParams
}
