/*
 * Holds only the file name for statistics preferences and declares no methods.
 */
package com.zenrorio.feature.statistic.preferences

interface StatisticsSharedPrefProvider {
    companion object {
        const val PREFS_STATISTIC_NAME = "Statistics_Prefs"
    }
}
