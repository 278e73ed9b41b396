/*
 * Forwards each event's action, group and params to the helper whenever the AppConfig flag is on,
 * with no per-instance switch and no logging.
 */
package com.zenrorio.feature.statistic.core

import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.util.AppConfig

class StatisticSenderImpl(private val statisticHelper: IStatisticHelper) : StatisticSender {

    override fun sendStatistic(value: RawStatisticEvent) {
        if (AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) {
            statisticHelper.sendEvent(value.action, value.group, value.params)
        }
    }
}
