/*
 * Moves the shared TvPlayerParams on to the program that follows the current one in the provider's
 * full channel EPG list. Archive switching only queues that event in nextEpgEvent, while live
 * switching replaces currentEpgEvent itself.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.tv.model.EpgEvent
import kotlin.collections.getOrNull

internal class ProgramSwitcherImpl(
    private val params: TvPlayerParams,
    private val epgProvider: IEpgProvider
) : ProgramSwitcher {

  /**
   * Matches events by end time. If none matches, or the last event matches, it yields null.
   */
  val nextEvent: (endTime: Long?) -> EpgEvent? = {
    val newChannelFullEpg = epgProvider.channelFullEpgFlow.value.orEmpty()
    val iter = newChannelFullEpg.iterator()
    val index = iter.asSequence().withIndex().find { (_, value) -> value.endTime == it }?.index ?: -1

    if (index < 0) null else newChannelFullEpg.getOrNull(index + 1)

  }

  private fun EpgEvent.toNextEvent(): EpgEvent? = nextEvent(endTime)

  override suspend fun switchNextArchiveProgram() {
    // currentEpgEvent is left untouched here; a null current event clears nextEpgEvent.
    params.nextEpgEvent = params.currentEpgEvent?.toNextEvent()
  }

  override suspend fun switchNextLiveProgram() {
    // A null result also clears currentEpgEvent.
    params.currentEpgEvent = params.currentEpgEvent?.toNextEvent()
  }
}
