/*
 * Kid-screen statistic events that report the group kidScreen and take their action from the
 * constructor argument.
 */
package com.zenrorio.feature.statistic.pages.kid

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupKid(val _action: Any? = null) : RawStatisticEvent {

    override val group: String
        get() = "kidScreen"
    override val action: String
        get() = _action.toString()

    object UiKidScreenShown : StatisticGroupKid("UiKidScreenShown")
}
