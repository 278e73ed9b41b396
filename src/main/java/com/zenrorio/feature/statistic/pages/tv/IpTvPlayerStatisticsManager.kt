/*
 * Builds IPTV player statistic events and passes them to the sender, attaching playback readings
 * from the repository and buffering measurements taken from player state changes.
 * dispatchPlaybackStateChanged records when buffering starts and stops. Events that report
 * buffering take and reset the totals gathered since the previous such event. A separate
 * once-per-content measurement records how long it took until the first buffering ended.
 * resetContentStart re-arms that measurement and the one-time FirstContentStarted event, so it
 * must be called between contents before the next watch-started call.
 */
package com.zenrorio.feature.statistic.pages.tv

import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiActionButtonPressed
import com.zenrorio.proto.events.IpTvEventActions
import com.zenrorio.proto.events.purchases.PurchasesButtonPlace
import com.zenrorio.videoplayer.common.PlaybackState
import com.zenrorio.videoplayer.core.SubtitleTrack
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class IpTvPlayerStatisticsManager(
    private val statisticRepository: StatisticRepository,
    private val statisticTvSender: StatisticSender,
) {
    companion object {
        /**
         * Values sent as the FirstContentStarted mode: live starts use this, while catchup and
         * startover starts use WATCH_MODE_ARCHIVE.
         */
        private const val WATCH_MODE_LIVE = 0
        private const val WATCH_MODE_ARCHIVE = 1
    }

    /**
     * The last state accepted by dispatchPlaybackStateChanged; it is null until the first call.
     * getAndResetBufferingBetweenEvents also reads it to see whether buffering is still in
     * progress.
     */
    private var previousPlaybackState: PlaybackState? = null

    /**
     * Set once FirstContentStarted is sent, and cleared only by resetContentStart. Later
     * watch-started calls then skip the first-content event.
     */
    private var isFirstContentStartCollected = false
    /**
     * The start of the first BUFFERING state since the last resetContentStart. It is never moved
     * forward, so firstBufferingDuration always counts from this point.
     */
    private var firstBufferingStartTime: Instant? = null
    private var firstBufferingDuration: Duration? = null

    /**
     * The start of the buffering interval now being measured, or null when the player is not
     * buffering. getAndResetBufferingBetweenEvents moves it forward so that time already reported
     * is not counted twice.
     */
    private var bufferingBetweenEventsStartTime: Instant? = null
    /**
     * Count and total length of buffering intervals that ended with READY since the last event
     * that reported buffering.
     */
    private var bufferingBetweenEventsTotalDuration = Duration.ZERO
    private var bufferingBetweenEventsCount = 0

    private fun sendFirstContentStarted(contentId: String, isLive: Boolean) {
        // Only the first watch-started call after a reset sends this event. Later calls do not
        // touch the buffering totals, and those stay for the next event that reports buffering.
        if (isFirstContentStartCollected) {
            return
        }
        val bufferingBetweenEventsCount: Int
        val bufferingBetweenEventsDuration: Duration
        // Takes the totals even though the event is sent once. The buffering reported here is
        // therefore not reported again by the next LiveWatchingCount or TimelinePlay.
        getAndResetBufferingBetweenEvents().let {
            bufferingBetweenEventsCount = it.first
            bufferingBetweenEventsDuration = it.second
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.FirstContentStarted(
                bitrate = statisticRepository.realBitrate ?: 0,
                streamTs = statisticRepository.frameTimeStamp ?: 0L,
                subtitleMode = statisticRepository.isSubtitlesMode,
                bufferingSec = bufferingBetweenEventsDuration.toMillis(),
                bufferingCount = bufferingBetweenEventsCount,
                firstBufferingTime = firstBufferingDuration?.toMillis() ?: 0L,
                mode = if (isLive) WATCH_MODE_LIVE else WATCH_MODE_ARCHIVE,
                channelContentId = contentId
            )
        )
        isFirstContentStartCollected = true
    }

    // Returns the buffering count and duration collected since the last event and resets them;
    // a buffering still in progress is counted up to now and continues from now.
    private fun getAndResetBufferingBetweenEvents(): Pair<Int, Duration> {
        // Snapshot first and then zero the fields, so the caller gets exactly what gathered since
        // the last call.
        var resultCount = bufferingBetweenEventsCount
        var resultDuration = bufferingBetweenEventsTotalDuration
        bufferingBetweenEventsCount = 0
        bufferingBetweenEventsTotalDuration = Duration.ZERO
        // An interval still open is counted as one more buffering up to now. Its start then moves
        // to now, so the rest is counted when READY arrives. Example: buffering starts at 10 s and
        // an event at 13 s gets count +1 and 3 s. READY at 15 s then adds count 1 and 2 s for the
        // next event. So one long buffering adds to the count of both events.
        if (previousPlaybackState == PlaybackState.BUFFERING && bufferingBetweenEventsStartTime != null) {
            val bufferingStartTime = bufferingBetweenEventsStartTime!!
            val bufferingEndTime = Instant.now()
            resultCount++
            resultDuration = resultDuration.plus(Duration.between(bufferingStartTime, bufferingEndTime))
            bufferingBetweenEventsStartTime = bufferingEndTime
        }
        return resultCount to resultDuration
    }

    /**
     * Builds the event but does not send it. Buffering totals are still taken and reset, so they
     * travel only with the returned object, and they are lost if the caller drops it.
     */
    fun getUiBannerChannelPressedEvent(
        showId: String?,
        channelContentId: String?,
        name: String?,
        sourceType: Int
    ): StatisticGroupIpTv.IpTvEvents.BannerChannelPressed {
        val bufferingBetweenEventsCount: Int
        val bufferingBetweenEventsDuration: Duration
        getAndResetBufferingBetweenEvents().let {
            bufferingBetweenEventsCount = it.first
            bufferingBetweenEventsDuration = it.second
        }

        return StatisticGroupIpTv.IpTvEvents.BannerChannelPressed(
            channelContentId = channelContentId,
            programShowId = showId,
            name = name,
            sourceType = sourceType,
            bitrate = statisticRepository.realBitrate ?: 0,
            streamTs = statisticRepository.frameTimeStamp ?: 0L,
            subtitleMode = statisticRepository.isSubtitlesMode,
            bufferingSec = bufferingBetweenEventsDuration.toMillis(),
            bufferingCount = bufferingBetweenEventsCount
        )
    }

    /**
     * Clears only the first-content state. The buffering totals since the last event and
     * previousPlaybackState are kept, so buffering from the previous content can still be reported
     * by the next event that reports buffering.
     */
    fun resetContentStart() {
        isFirstContentStartCollected = false
        firstBufferingStartTime = null
        firstBufferingDuration = null
    }

    /**
     * Reports and resets the buffering gathered since the last event, together with the current
     * bitrate, stream timestamp and subtitle mode.
     */
    fun sendAppCollapsed() {
        val bufferingBetweenEventsCount: Int
        val bufferingBetweenEventsDuration: Duration
        getAndResetBufferingBetweenEvents().let {
            bufferingBetweenEventsCount = it.first
            bufferingBetweenEventsDuration = it.second
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.AppCollapsed(
                bitrate = statisticRepository.realBitrate ?: 0,
                streamTs = statisticRepository.frameTimeStamp ?: 0L,
                subtitleMode = statisticRepository.isSubtitlesMode,
                bufferingSec = bufferingBetweenEventsDuration.toMillis(),
                bufferingCount = bufferingBetweenEventsCount,
            )
        )
    }

    /**
     * Like the other periodic events, this takes the buffering totals, so the interval it reports
     * is the time since whichever buffering-reporting event ran last.
     */
    fun sendArchiveWatchingCount(
        showId: String?,
        channelContentId: String?,
        programStartTime: Long?,
        programEndTime: Long?
    ) {
        val bufferingBetweenEventsCount: Int
        val bufferingBetweenEventsDuration: Duration
        getAndResetBufferingBetweenEvents().let {
            bufferingBetweenEventsCount = it.first
            bufferingBetweenEventsDuration = it.second
        }

        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.ArchiveWatchingCount(
                programShowId = showId,
                channelContentId = channelContentId,
                programStartTime = programStartTime,
                programEndTime = programEndTime,
                bitrate = statisticRepository.realBitrate ?: 0,
                streamTs = statisticRepository.frameTimeStamp ?: 0L,
                subtitleMode = statisticRepository.isSubtitlesMode,
                bufferingSec = bufferingBetweenEventsDuration.toMillis(),
                bufferingCount = bufferingBetweenEventsCount,
            )
        )
    }

    /**
     * With a non-null content id, FirstContentStarted (archive mode) may be sent first, before
     * CatchupWatchStarted. A null id skips it and leaves the first-content flag unchanged.
     */
    fun sendCatchupWatchStarted(showId: String?, channelContentId: String?, programStartTime: Long?, programEndTime: Long?) {
        channelContentId?.let {
            sendFirstContentStarted(channelContentId, false)
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.CatchupWatchStarted(
                programShowId = showId,
                channelContentId = channelContentId,
                programStartTime = programStartTime,
                programEndTime = programEndTime
            )
        )
    }

    /**
     * errorCode fills the event's code and is optional, while errorType fills its errorType.
     */
    fun sendErrorWatchStopped(
        errorCode: Int?=null,
        message: String?,
        errorType: Int,
        showId: String?,
        channelContentId: String?,
    ) {
        // The error event carries the buffering gathered before the error, and resets it.
        val bufferingBetweenEventsCount: Int
        val bufferingBetweenEventsDuration: Duration
        getAndResetBufferingBetweenEvents().let {
            bufferingBetweenEventsCount = it.first
            bufferingBetweenEventsDuration = it.second
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.ErrorWatchStopped(
                code = errorCode,
                message = message,
                errorType = errorType,
                bitrate = statisticRepository.realBitrate ?: 0,
                streamTs = statisticRepository.frameTimeStamp ?: 0L,
                subtitleMode = statisticRepository.isSubtitlesMode,
                bufferingSec = bufferingBetweenEventsDuration.toMillis(),
                bufferingCount = bufferingBetweenEventsCount,
                programShowId = showId,
                channelContentId = channelContentId,

                )
        )
    }

    /**
     * Same order as the catchup start: the one-time FirstContentStarted, here in live mode, goes
     * before LiveWatchStarted and only when the content id is non-null.
     */
    fun sendLiveWatchStarted(showId: String?, channelContentId: String?) {
        channelContentId?.let {
            sendFirstContentStarted(channelContentId, true)
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.LiveWatchStarted(programShowId = showId, channelContentId = channelContentId)
        )
    }

    /**
     * Periodic live report. Each call covers the buffering since the previous buffering-reporting
     * call of any kind, not only since the previous LiveWatchingCount.
     */
    fun sendLiveWatchingCount(showId: String?, channelContentId: String?) {
        val bufferingBetweenEventsCount: Int
        val bufferingBetweenEventsDuration: Duration
        getAndResetBufferingBetweenEvents().let {
            bufferingBetweenEventsCount = it.first
            bufferingBetweenEventsDuration = it.second
        }

        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.LiveWatchingCount(
                bitrate = statisticRepository.realBitrate ?: 0,
                streamTs = statisticRepository.frameTimeStamp ?: 0L,
                subtitleMode = statisticRepository.isSubtitlesMode,
                bufferingSec = bufferingBetweenEventsDuration.toMillis(),
                bufferingCount = bufferingBetweenEventsCount,
                programShowId = showId,
                channelContentId = channelContentId,
            )
        )
    }

    /**
     * Same as the catchup start, with the program start and end times passed on unchanged.
     */
    fun sendStartoverWatchStarted(showId: String?, channelContentId: String?, programStartTime: Long?, programEndTime: Long?) {
        channelContentId?.let {
            sendFirstContentStarted(channelContentId, false)
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.StartoverWatchStarted(
                programShowId = showId,
                channelContentId = channelContentId,
                programEndTime = programEndTime,
                programStartTime = programStartTime
            )
        )
    }

    /**
     * A non-null track sends UiTurnOnSubtitles with the track language. A null track means
     * subtitles were turned off and sends UiTurnOffSubtitles.
     */
    fun sendSubtitlesTurnedOnOrOff(subtitleTrack: SubtitleTrack?, showId: String?, channelContentId: String?) {
        subtitleTrack?.let {
            statisticTvSender.sendStatistic(
                StatisticGroupIpTv.IpTvEvents.UiTurnOnSubtitles(
                    programShowId = showId,
                    channelContentId = channelContentId,
                    subtitlesLanguage = it.language
                )
            )
        } ?: statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.UiTurnOffSubtitles(
                programShowId = showId,
                channelContentId = channelContentId
            )
        )
    }

    /**
     * Action and place are fixed.
     */
    fun sendUiActionButtonPressed(channelId: String?, channelContentId: String?) {
        // Sent as a purchases event rather than an IpTv one. The caller's channelId and
        // channelContentId fill its channelId and contentId.
        statisticTvSender.sendStatistic(
            UiActionButtonPressed(
                source = PurchasesButtonPlace.TV_INFO_PANEL,
                action = "buy",
                channelId= channelId,
                contentId= channelContentId,
            )
        )
    }

    /**
     * This and the other button events below send at once and do not touch the buffering totals.
     */
    fun sendUiAddToFavoritesButtonPressed(showId: String?, channelContentId: String?) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.UiAddFavoriteButtonPressed(
                programShowId = showId,
                channelContentId = channelContentId,
            )
        )
    }

    fun sendUiBannerProgramsPressed(showId: String?, channelContentId: String?) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.BannerPrograms(
                programShowId = showId,
                channelContentId = channelContentId
            )
        )
    }

    /**
     * The catchup, live and startover button events all give the player info panel as their
     * source.
     */
    fun sendUiCatchupButtonPressed(showId: String?, channelContentId: String?) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.PressCatchupButton(
                programShowId = showId,
                channelContentId = channelContentId,
                sourceType = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
            )
        )
    }

    fun sendUiLiveButtonPressed(showId: String?, channelContentId: String?) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.PressLiveButton(
                programShowId = showId,
                channelContentId = channelContentId,
                sourceType = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
            )
        )
    }

    fun sendUiRemoveFromFavoritesButtonPressed(showId: String?, channelContentId: String?) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.UiRemoveFavoriteButtonPressed(
                programShowId = showId,
                channelContentId = channelContentId
            )
        )
    }

    fun sendUiSelectSubtitles(showId: String?, channelContentId: String?) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.UiSelectSubtitles(
                programShowId = showId,
                channelContentId = channelContentId
            )
        )
    }

    fun sendUiStartoverButtonPressed(showId: String?, channelContentId: String?) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.PressStartoverButton(
                programShowId = showId,
                channelContentId = channelContentId,
                sourceType = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
            )
        )
    }

    /**
     * TimelineChanged reports no buffering, so buffering since the last report stays for the next
     * pause, play or periodic event.
     */
    fun sendUiTimelineChangedButtonPressed(showId: String?, channelContentId: String?) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelineChanged(programShowId = showId, channelContentId = channelContentId)
        )
    }

    /**
     * Pause and play both take the buffering totals. The play event also carries the
     * first-buffering time.
     */
    fun sendUiTimelinePauseButtonPressed(showId: String?, channelContentId: String?) {
        val bufferingBetweenEventsCount: Int
        val bufferingBetweenEventsDuration: Duration
        getAndResetBufferingBetweenEvents().let {
            bufferingBetweenEventsCount = it.first
            bufferingBetweenEventsDuration = it.second
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelinePause(
                programShowId = showId,
                channelContentId = channelContentId,
                bitrate = statisticRepository.realBitrate ?: 0,
                streamTs = statisticRepository.frameTimeStamp ?: 0L,
                subtitleMode = statisticRepository.isSubtitlesMode,
                bufferingSec = bufferingBetweenEventsDuration.toMillis(),
                bufferingCount = bufferingBetweenEventsCount,
            )
        )
    }

    fun sendUiTimelinePlayButtonPressed(showId: String?, channelContentId: String?) {
        val bufferingBetweenEventsCount: Int
        val bufferingBetweenEventsDuration: Duration
        getAndResetBufferingBetweenEvents().let {
            bufferingBetweenEventsCount = it.first
            bufferingBetweenEventsDuration = it.second
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelinePlay(
                programShowId = showId,
                channelContentId = channelContentId,
                bitrate = statisticRepository.realBitrate ?: 0,
                streamTs = statisticRepository.frameTimeStamp ?: 0L,
                subtitleMode = statisticRepository.isSubtitlesMode,
                bufferingSec = bufferingBetweenEventsDuration.toMillis(),
                bufferingCount = bufferingBetweenEventsCount,
                firstBufferingTime = firstBufferingDuration?.toMillis() ?: 0L,
            )
        )
    }

    /**
     * Feeds the buffering measurements and must receive every player state change. It works out
     * buffering from the change between the previous and the new state.
     */
    fun dispatchPlaybackStateChanged(value: PlaybackState) {
        // Repeated states are ignored, so a second BUFFERING report does not restart the open
        // interval.
        if (value == previousPlaybackState) {
            return
        }
        if (value == PlaybackState.BUFFERING) {
            // One timestamp serves both the first-buffering start, set only if none is recorded
            // since the last reset, and the start of the current interval.
            Instant.now().let { bufferingStartTime ->
                if (firstBufferingStartTime == null) {
                    firstBufferingStartTime = bufferingStartTime
                }
                bufferingBetweenEventsStartTime = bufferingStartTime
            }
        } else if (previousPlaybackState == PlaybackState.BUFFERING) {
            // Only a change from BUFFERING to READY counts an interval. Leaving buffering for any
            // other state drops it, with no count and no duration.
            if (value == PlaybackState.READY) {
                val bufferingEndTime = Instant.now()
                // Measured once, at the first BUFFERING to READY change after a reset, from the
                // first recorded buffering start. If an earlier buffering ended in a state other
                // than READY, that time is included. Example: buffering from 0 s to 2 s, then
                // IDLE, then buffering from 5 s to 6 s ends in READY; the result is 6 s.
                if (firstBufferingDuration == null && firstBufferingStartTime != null) {
                    firstBufferingDuration = Duration.between(
                        firstBufferingStartTime,
                        bufferingEndTime
                    )
                }
                // The start can be null here if getAndResetBufferingBetweenEvents did not run. It
                // is only moved forward while buffering, so this check protects against a change
                // that arrives without a recorded start.
                if (bufferingBetweenEventsStartTime != null) {
                    val bufferingStartTime = bufferingBetweenEventsStartTime!!
                    bufferingBetweenEventsCount++
                    bufferingBetweenEventsTotalDuration =
                        bufferingBetweenEventsTotalDuration.plus(
                            Duration.between(bufferingStartTime, bufferingEndTime)
                        )
                }
            }
            // Cleared on any exit from buffering, so getAndResetBufferingBetweenEvents does not
            // count an interval that has already ended.
            bufferingBetweenEventsStartTime = null
        }
        // Updated only after the checks above, because they compare the new state against the old
        // one.
        previousPlaybackState = value
    }

}
