/*
 * Extends the base player influences with TV hooks: a pre-play check, a program wait flow chosen
 * by live or archive mode, and resetting of timed-out target actions.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.feature.streaming.base.PlayerExternalInfluences
import kotlinx.coroutines.flow.Flow

interface TvPlayerExternalInfluences : PlayerExternalInfluences {
    suspend fun checkPrePlaying(isLive: Boolean)
    fun currentProgramWaitFlow(isLive: Boolean): Flow<Boolean>
    fun resetTimedOutTargetActions()
}
