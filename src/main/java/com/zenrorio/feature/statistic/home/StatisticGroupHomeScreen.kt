/*
 * Home screen events share the group "homeScreen" and an empty params map, so each subtype
 * supplies only its action.
 */
package com.zenrorio.feature.statistic.home

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupHomeScreen : RawStatisticEvent {

    object UiHomeScreenShown : StatisticGroupHomeScreen() {
        override val action: String = UI_HOME_SCREEN_SHOWN
    }

    override val group: String = "homeScreen"
    /**
     * Overrides the getter default with one map built at construction, so repeated reads return
     * the same instance.
     */
    override val params: Map<String, Any> = hashMapOf()

    companion object {
        private const val UI_HOME_SCREEN_SHOWN = "UiHomeScreenShown"
    }
}
