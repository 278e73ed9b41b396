/*
 * Declares the programme-guide source: a change signal with start and stop of its periodic
 * refresh, current-event lookups per channel, a suspending full load for one channel and a flow of
 * the full guide.
 */
package com.zenrorio.feature.tvguide.providers.epg

import androidx.lifecycle.LiveData
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import io.reactivex.Single
import kotlinx.coroutines.flow.StateFlow

interface IEpgProvider {
    val currentFollowingChangedLiveData: LiveData<Boolean>
    fun startIntervalUpdateCurrentFollowing()
    fun stopIntervalUpdateCurrentFollowing()
    fun fetchCurrentFollowing()
    fun getCurrentEventObservable(channel: Channel): Single<EpgEvent>
    fun getCurrentForChannel(channelServiceId: String): EpgEvent?
    suspend fun loadEpg(channel: ChannelIds): List<EpgEvent>
    val channelFullEpgFlow: StateFlow<List<EpgEvent>?>
}
