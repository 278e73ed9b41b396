/*
 * Defines the player statistics events for on-demand video as one sealed hierarchy, so a `when`
 * over them can be exhaustive. Most events are singleton objects with no data; only the watch
 * counter, the error and the seekbar play/pause events carry a payload.
 */
package com.zenrorio.feature.statistic.pages.player

import com.zenrorio.proto.ErrorType

/**
 * Subtypes declared as `object` are single shared instances, so they compare equal by identity and
 * cannot hold per-event data.
 */
sealed class PlayerVodStatistic {

    /**
     * Начало просмотра контента
     */
    object StartWatch : PlayerVodStatistic()

    /**
     * Контент досмотрен до конца
     */
    object ContentWatched : PlayerVodStatistic()

    /**
     * Счетчик просмотра контента
     */
    class VodWatchingCount(val type: VodWatchingCountType) : PlayerVodStatistic() {

        /**
         * Names the counter step being reported: START, UPDATE or CLEAR.
         */
        enum class VodWatchingCountType {
            START, UPDATE, CLEAR
        }
    }

    /**
     * Событие для ошибок
     */
    data class Error(val code: Int, val message: String, val errorType: ErrorType) :
        PlayerVodStatistic()

    object ScreenOpened : PlayerVodStatistic()

    object UiManageShowed : PlayerVodStatistic()

    object PincodeBlocked : PlayerVodStatistic()

    object PincodeEntered : PlayerVodStatistic()

    object Rewind : PlayerVodStatistic()

    /**
     * isPlay tells the two states of the seekbar play/pause control apart.
     */
    class PausePlaySeekbar(val isPlay: Boolean) : PlayerVodStatistic()

    object Back : PlayerVodStatistic()

    object RcuBack : PlayerVodStatistic()
}
