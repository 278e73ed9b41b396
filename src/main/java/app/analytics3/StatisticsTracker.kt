/*
 * Tracks player buffering and sends playback and UI analytics events through the sender.
 * onPlayerStateChanged turns state transitions into a count and total time of finished buffering
 * periods, plus a one-time initial buffering duration. Most report methods drain those counters
 * and attach bitrate, frame timestamp and subtitle mode from the repository, so each event covers
 * only the buffering since the previous draining event. Two flags make reportChannelStart and
 * reportContentStart send once until resetSession or resetStartSent clears them. The fields are
 * plain mutable vars with no locking, and every method reads or writes them directly.
 */
package app.analytics3

import app.analytics2.ActionButtonPressedEvent
import app.tv.types.SubscriptionScreenType as ScreenName
import app.statistics.StatisticsRepository
import statistics.StatisticSender
import com.zenrorio.videoplayer.core.SubtitleTrack
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import com.zenrorio.videoplayer.common.PlaybackState as VideoPlayer
import com.zenrorio.proto.events.IpTvEventActions.UiSource as ScreenType
import player.settings.getDisplayName

class StatisticsTracker(
    private val statisticRepository: StatisticsRepository,
    private val statisticTvSender: StatisticSender
) {
    /**
     * Set at the first BUFFERING after construction or resetSession, and kept while it is
     * non-null.
     */
    private var initialBufferStart: Instant? = null
    /**
     * Time from initialBufferStart to the first READY after buffering, measured once. It is
     * reported as 0 while it is null.
     */
    private var initialBufferDuration: Duration? = null
    /**
     * Buffering periods closed by READY since the last drain.
     */
    private var bufferingCount: Int = 0
    /**
     * Start of the current buffering period. It is cleared whenever the player leaves BUFFERING.
     */
    private var bufferingStart: Instant? = null
    /**
     * Last state passed to onPlayerStateChanged, or null before the first call.
     */
    private var playerState: VideoPlayer? = null
    /**
     * Stops reportChannelStart from sending again. Only resetSession clears it.
     */
    private var channelEventSent: Boolean = false

    /**
     * Stops reportContentStart from sending again. Only resetStartSent clears it.
     */
    private var startEventSent: Boolean = false
    /**
     * Sum of the buffering periods closed since the last drain.
     */
    private var totalBufferingDuration: Duration = Duration.ZERO

    // Returns and resets the buffering count and total duration, counting an ongoing buffering up to now.
    private fun drainBufferingStats(): Pair<Int, Duration> {
        var count: Int = bufferingCount
        bufferingCount = 0
        var duration: Duration = totalBufferingDuration
        totalBufferingDuration = Duration.ZERO
        // An open period counts as one more and adds its elapsed time. Its start then moves to
        // now, so a later drain or READY counts only the time after this point. Example: 2 periods
        // totalling 3 s, and buffering for the last 1.5 s, returns (3, 4.5 s). If that period ends
        // later, it is counted again by the next drain or READY.
        if (playerState == VideoPlayer.BUFFERING) {
            val start: Instant? = bufferingStart
            if (start != null) {
                val now: Instant = Instant.now()
                count++
                duration = duration.plus(Duration.between(start, now))
                bufferingStart = now
            }
        }
        return Pair(count, duration)
    }

    fun reportPlaybackEvent(packageName: String?, tabTitle: String?) {
        // Sends TimelinePause with the drained stats in milliseconds. A null bitrate becomes 0 and
        // a null timestamp becomes 0L.
        val (bufferCount: Int, bufferDuration: Duration) = drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.TimelinePause(
                packageName,
                tabTitle,
                statisticRepository.realBitrate ?: 0,
                statisticRepository.currentFrameTimestamp ?: 0L,
                statisticRepository.subtitlesMode,
                bufferDuration.toMillis(),
                bufferCount
            )
        )
    }

    /**
     * Sends TimelinePlay, which also carries the initial buffering duration, or 0 if it has not
     * been measured yet.
     */
    fun reportPlaybackEventWithDuration(packageName: String?, tabTitle: String?) {
        val (bufferCount: Int, bufferDuration: Duration) = drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.TimelinePlay(
                packageName,
                tabTitle,
                statisticRepository.realBitrate ?: 0,
                statisticRepository.currentFrameTimestamp ?: 0L,
                statisticRepository.subtitlesMode,
                bufferDuration.toMillis(),
                bufferCount,
                initialBufferDuration?.toMillis() ?: 0L
            )
        )
    }

    fun onPlayerStateChanged(value: VideoPlayer) {
        val lastState: VideoPlayer? = playerState
        // A repeated state is ignored, so a second BUFFERING does not restart the period.
        if (value == lastState) return

        // Entering BUFFERING records the period start, and also the session's first buffering
        // start if none is set.
        if (value == VideoPlayer.BUFFERING) {
            val now: Instant = Instant.now()
            if (initialBufferStart == null) {
                initialBufferStart = now
            }
            bufferingStart = now
        } else if (lastState == VideoPlayer.BUFFERING) {
            // Only a move to READY counts the period. Leaving BUFFERING for any other state drops
            // it uncounted. Example: BUFFERING at 10 s and READY at 12.5 s adds one period and 2.5
            // s, and sets the initial duration to 2.5 s if it is unset.
            if (value == VideoPlayer.READY) {
                val now: Instant = Instant.now()
                // initialBufferStart is not cleared when buffering ends without READY. So the
                // initial duration runs from the very first buffering to the first READY.
                if (initialBufferDuration == null) {
                    val start: Instant? = initialBufferStart
                    if (start != null) {
                        initialBufferDuration = Duration.between(start, now)
                    }
                }
                val start: Instant? = bufferingStart
                if (start != null) {
                    bufferingCount++
                    totalBufferingDuration = totalBufferingDuration.plus(Duration.between(start, now))
                }
            }
            // Cleared on every exit from BUFFERING so that drainBufferingStats does not count a
            // finished period.
            bufferingStart = null
        }
        // Saved last, so the checks above compare against the previous state.
        playerState = value
    }

    /**
     * Only builds the event and never sends it. streamTitle is passed before channelName.
     */
    fun buildEvent(
        channelName: String?,
        streamTitle: String?,
        galleryName: String?,
        transition: Int
    ): AnalyticsEvent.NamedEvent.BannerChannelPressed =
        AnalyticsEvent.NamedEvent.BannerChannelPressed(streamTitle, channelName, galleryName, transition)

    /**
     * Clears the channel-start flag and the initial buffering timing. The buffering counters,
     * playerState and startEventSent are kept.
     */
    fun resetSession() {
        channelEventSent = false
        initialBufferStart = null
        initialBufferDuration = null
    }

    fun resetStartSent() {
        startEventSent = false
    }

    /**
     * Sends AppCollapsed with drained stats. init goes into isMuted.
     */
    fun reportEventWithFlag(contentId: String?, init: Boolean) {
        val (bufferCount: Int, bufferDuration: Duration) = drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.AppCollapsed(
                statisticRepository.realBitrate ?: 0,
                statisticRepository.currentFrameTimestamp ?: 0L,
                statisticRepository.subtitlesMode,
                bufferDuration.toMillis(),
                bufferCount,
                programShowId = contentId,
                isMuted = init
            )
        )
    }

    /**
     * Sends ArchiveWatchingCount with the drained stats placed before genres.
     */
    fun reportSegment(bannerAction: String?, playerStatus: String?, asset: Long?, group: Long?, genres: Int) {
        val (bufferCount: Int, bufferDuration: Duration) = drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.ArchiveWatchingCount(
                bannerAction,
                playerStatus,
                asset,
                group,
                statisticRepository.realBitrate ?: 0,
                statisticRepository.currentFrameTimestamp ?: 0L,
                statisticRepository.subtitlesMode,
                bufferDuration.toMillis(),
                bufferCount,
                genres
            )
        )
    }

    /**
     * Sends without draining, so the buffering counters carry over to the next draining event.
     */
    fun reportSegmentRaw(itemId: String?, contentTitle: String?, watchedTime: Long?, totalTime: Long?, fullWatchRatio: Int) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.CatchupWatchStarted(
                itemId,
                contentTitle,
                watchedTime,
                totalTime,
                fullWatchRatio
            )
        )
    }

    /**
     * Sends ChannelWatched with drained stats. init goes into isMuted.
     */
    fun reportFlaggedEvent(contentId: String?, init: Boolean) {
        val (bufferCount: Int, bufferDuration: Duration) = drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.ChannelWatched(
                statisticRepository.realBitrate ?: 0,
                statisticRepository.currentFrameTimestamp ?: 0L,
                statisticRepository.subtitlesMode,
                bufferDuration.toMillis(),
                bufferCount,
                programShowId = contentId,
                isMuted = init
            )
        )
    }

    /**
     * The parameters go to differently named fields: tabLabel as a string code (null stays null),
     * channelName as message, channelId as errorType, channelTitle as channelContentId and tabId
     * as programShowId.
     */
    fun reportIndexedEvent(tabLabel: Int?, channelName: String?, channelId: Int, tabId: String?, channelTitle: String?) {
        val (bufferCount: Int, bufferDuration: Duration) = drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.ErrorWatchStopped(
                code = tabLabel?.toString(),
                message = channelName,
                errorType = channelId,
                channelContentId = channelTitle,
                programShowId = tabId,
                bitrate = statisticRepository.realBitrate ?: 0,
                streamTs = statisticRepository.currentFrameTimestamp ?: 0L,
                subtitleMode = statisticRepository.subtitlesMode,
                bufferingSec = bufferDuration.toMillis(),
                bufferingCount = bufferCount
            )
        )
    }

    fun reportChannelStart(
        sessionId: String?,
        channelContentId: String,
        passedAds: Boolean,
        prestart: Boolean
    ) {
        // Sends at most once per session.
        if (channelEventSent) return

        val (bufferCount: Int, bufferDuration: Duration) =
            if (prestart) Pair(0, Duration.ZERO) else drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.FirstContentStarted(
                statisticRepository.realBitrate ?: 0,
                statisticRepository.currentFrameTimestamp ?: 0L,
                statisticRepository.subtitlesMode,
                bufferDuration.toMillis(),
                bufferCount,
                channelContentId = channelContentId,
                programShowId = sessionId,
                firstBufferingTime = initialBufferDuration?.toMillis() ?: 0L,
                mode = if (passedAds) 0 else 1
            )
        )
        // The flag is set only after send returns. If send throws, a later call tries again.
        channelEventSent = true
    }

    /**
     * Sends LiveWatchStarted without draining.
     */
    fun reportInfo(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.LiveWatchStarted(
                itemId,
                contentTitle
            )
        )
    }

    /**
     * Sends LiveWatchingCount with drained stats, with the item fields and the watchedTime flag
     * last.
     */
    fun reportStatus(itemId: String?, contentTitle: String?, watchedTime: Boolean) {
        val (bufferCount: Int, bufferDuration: Duration) = drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.LiveWatchingCount(
                statisticRepository.realBitrate ?: 0,
                statisticRepository.currentFrameTimestamp ?: 0L,
                statisticRepository.subtitlesMode,
                bufferDuration.toMillis(),
                bufferCount,
                itemId, 
                contentTitle, 
                watchedTime
            )
        )
    }

    fun reportContentStart(sessionId: String?, init: Boolean) {
        if (startEventSent) return

        // The flag is set before draining and sending, so even a failed send blocks later calls
        // until resetStartSent.
        startEventSent = true
        val (bufferCount: Int, bufferDuration: Duration) = drainBufferingStats()
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.MidrollStarted(
                statisticRepository.realBitrate ?: 0,
                statisticRepository.currentFrameTimestamp ?: 0L,
                statisticRepository.subtitlesMode,
                bufferDuration.toMillis(),
                bufferCount,
                programShowId = sessionId,
                isMuted = init
            )
        )
    }

    /**
     * Sends PinCodeWatchBlocked without draining.
     */
    fun reportClick(channelId: String?, channelLabel: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.PinCodeWatchBlocked(
                channelId,
                channelLabel
            )
        )
    }

    /**
     * Takes the same parameters as reportSegment, but does not drain and adds no repository
     * metrics.
     */
    fun reportDurationEvent(bannerAction: String?, playerStatus: String?, asset: Long?, group: Long?, genres: Int) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.StartoverWatchStarted(
                bannerAction,
                playerStatus,
                asset,
                group,
                genres
            )
        )
    }

    /**
     * A non-null track sends the turn-on event with its display name. A null track sends the
     * turn-off event.
     */
    fun reportSubtitleSelection(track: SubtitleTrack?, bannerAction: String?, playerStatus: String?) {
        if (track != null) {
            statisticTvSender.send(
                AnalyticsEvent.NamedEvent.UiTurnOnSubtitles(
                    bannerAction,
                    playerStatus,
                    track.getDisplayName()
                )
            )
        } else {
            statisticTvSender.send(
                AnalyticsEvent.NamedEvent.UiTurnOffSubtitles(
                    bannerAction,
                    playerStatus
                )
            )
        }
    }

    /**
     * Uses the fixed action "buy" on TV_INFO_PANEL. itemId is sent as channelId and contentTitle
     * as contentId.
     */
    fun reportBuyClick(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            ActionButtonPressedEvent(
                ScreenName.TV_INFO_PANEL,
                action = "buy",
                channelId = itemId,
                contentId = contentTitle
            )
        )
    }

    /**
     * Sends UiAddFavoriteButtonPressed without draining.
     */
    fun reportPanelEvent(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.UiAddFavoriteButtonPressed(
                itemId,
                contentTitle
            )
        )
    }

    fun reportDefaultEvent(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.BannerPrograms(
                itemId,
                contentTitle
            )
        )
    }

    /**
     * Tags the event with the PLAYER_INFOPANEL source id.
     */
    fun reportInfoPanelEvent(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.PressCatchupButton(
                itemId,
                contentTitle,
                ScreenType.PLAYER_INFOPANEL.id
            )
        )
    }

    /**
     * Unlike the neighbouring methods, this one passes contentTitle before itemId.
     */
    fun reportInfoPanelSwapped(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.PressLiveButton(
                contentTitle, 
                itemId, 
                ScreenType.PLAYER_INFOPANEL.id
            )
        )
    }

    /**
     * Sends UiRemoveFavoriteButtonPressed without draining.
     */
    fun reportRemoveFavourite(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.UiRemoveFavoriteButtonPressed(
                itemId,
                contentTitle
            )
        )
    }

    fun reportSelectSubtitles(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.UiSelectSubtitles(
                itemId, 
                contentTitle
            )
        )
    }

    /**
     * Sends PressStartoverButton tagged with the PLAYER_INFOPANEL source id.
     */
    fun reportPlayerInfoPanel(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.PressStartoverButton(
                itemId,
                contentTitle,
                ScreenType.PLAYER_INFOPANEL.id
            )
        )
    }

    /**
     * Sends TimelineChanged without draining.
     */
    fun reportTimelineChanged(itemId: String?, contentTitle: String?) {
        statisticTvSender.send(
            AnalyticsEvent.NamedEvent.TimelineChanged(
                itemId, 
                contentTitle
            )
        )
    }

    companion object
}
