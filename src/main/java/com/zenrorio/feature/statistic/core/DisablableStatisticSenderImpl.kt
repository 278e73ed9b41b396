/*
 * Forwards a statistic event's action, group and params to the helper, logging them first, but
 * only when both the AppConfig flag and the constructor's isEnabled are true; otherwise the event
 * is dropped silently.
 */
package com.zenrorio.feature.statistic.core

import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger

class DisablableStatisticSenderImpl(
    private val statisticHelper: IStatisticHelper,
    private val isEnabled: Boolean,
    private val logger: Logger
) : StatisticSender {

    override fun sendStatistic(value: RawStatisticEvent) {
        if (AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED && isEnabled) {
            logger.d(TAG, "${value.action} -> ${value.group} ${value.params}")
            statisticHelper.sendEvent(value.action, value.group, value.params)
        }
    }

    companion object {
        private const val TAG = "DisablableStatisticSender"
    }
}
