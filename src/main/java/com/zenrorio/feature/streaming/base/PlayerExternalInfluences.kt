/*
 * Inputs the player takes from outside itself: a pending action result, network availability
 * changes as a Flow, and a pre-playback check.
 */
package com.zenrorio.feature.streaming.base

import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.actions.mapping.ActionsMapper
import kotlinx.coroutines.flow.Flow

interface PlayerExternalInfluences {
    fun getTargetActionResult(): ActionsMapper.ActionsResult?
    fun networkStatusChange(): Flow<Boolean>

    @Throws(AppException.InternetServerException.NoInternetConnectionException::class)
    fun checkPrePlaying()
}
