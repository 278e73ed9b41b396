/*
 * Advertisement statistics all report the group "advertisement"; VastEvent takes the action name
 * and parameter map from the caller.
 */
package com.zenrorio.feature.statistic.pages.advertisement

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupAdvertisement : RawStatisticEvent {

    override val group: String
        get() = "advertisement"

    data class VastEvent(
        override val action: String,
        override val params: Map<String, Any?>
    ) : StatisticGroupAdvertisement()
}
