/*
 * Calls a stored action each time the player position advances at least 30 units past a reference
 * position; start stores the action, update checks it, and clear resets the reference.
 */
package com.zenrorio.feature.statistic.monitoring

class VodWatchingCountStatistic {

    private var statisticAction: (() -> Unit)? = null
    private var referencePlayerPosition: Long = REFERENCE_PLAYER_POSITION

    companion object {
        private const val REFERENCE_PLAYER_POSITION = 0L
        private const val WATCHING_COUNT_STATISTIC_DELAY = 30
    }

    fun start(statisticAction: () -> Unit) {
        this.statisticAction = statisticAction
    }

    fun update(playerPosition: Long) {
        val nonNullStatisticAction = this.statisticAction ?: return

        // Zero means no reference, so the first nonzero position becomes it: update(5) sets 5,
        // then update(35) fires and moves it to 35.
        if (referencePlayerPosition == 0L) {
            referencePlayerPosition = playerPosition
        }
        if (playerPosition - referencePlayerPosition >= WATCHING_COUNT_STATISTIC_DELAY) {
            nonNullStatisticAction()
            referencePlayerPosition = playerPosition
        }
    }

    /**
     * Keeps the stored action, so updates after clear restart from the next position without
     * calling start again.
     */
    fun clear() {
        referencePlayerPosition = 0
    }
}
