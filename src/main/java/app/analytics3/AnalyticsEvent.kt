/*
 * Defines the IPTV analytics events as a sealed hierarchy of immutable data classes, each turning
 * its constructor values into a flat key–value payload. Every event inherits the group "iptv" from
 * the root class, gets its wire name from NamedEvent's constructor argument, and builds its params
 * map once, at construction, from its own fields. Consumers reach group, eventName and params
 * through the imported GroupEvent interface, so no call order is needed. Several payload values
 * never come from the caller: fixed literals and source ids from the imported StreamSource and
 * ScreenSource enums.
 */
package app.analytics3

import statistics.AnalyticsEvent as GroupEvent
import app.player.toInt
import com.zenrorio.proto.events.IpTvEventActions.SourceStatistic as StreamSource
import com.zenrorio.proto.events.IpTvEventActions.UiSource as ScreenSource

/**
 * Because the class is sealed, the set of events is closed at compile time, and any exhaustive
 * when over AnalyticsEvent has to handle each new subclass that is added here.
 */
sealed class AnalyticsEvent : GroupEvent {
    /**
     * Shared by every subclass, since no event overrides it, so all events report under the same
     * group.
     */
    override val group = "iptv"
    private val extras: HashMap<String, Any> = HashMap()

    /**
     * The string passed here is the event name that is reported, and it does not always match the
     * Kotlin class name, so search by both when tracing an event.
     */
    sealed class NamedEvent(override val eventName: String) : AnalyticsEvent() {

        // Null ids and times are kept as null values in params rather than dropped, so the keys
        // are present with empty values.
        data class StartoverWatchStarted(
            val programShowId: String?,
            val channelContentId: String?,
            val startTime: Long?,
            val endTime: Long?,
            val playerPosition: Int
        ) : NamedEvent("StartoverWatchStarted") {
            /**
             * mapOf keeps insertion order, so the keys come out in the order written. A copy()
             * call builds a new instance and recomputes this map from the new values.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to startTime,
                "programEndTime" to endTime,
                "playerPosition" to playerPosition
            )
        }

        // Only the two ids have defaults, so callers must always give position and sourceName,
        // which are reported as sourcePosition and sourceName.
        data class HomePageMDSFeed(
            val programShowId: String? = null,
            val channelContentId: String? = null,
            val position: Int,
            val sourceName: String
        ) : NamedEvent("HomePageMDSFeed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "sourcePosition" to position,
                "sourceName" to sourceName
            )
        }

        // Has the same shape as HomePageMDSFeed but without a sourceName key.
        data class HomePageBannerFeed(
            val programShowId: String?,
            val channelContentId: String?,
            val position: Int
        ) : NamedEvent("HomePageBannerFeed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "sourcePosition" to position
            )
        }

        // The error code and text are reported as errorCode and errorText, and errorType is passed
        // through unchanged.
        data class ErrorWatchStopped(
            val code: String?,
            val message: String?,
            val errorType: Int,
            val channelContentId: String?,
            val programShowId: String?,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int
        ) : NamedEvent("ErrorWatchStopped") {
            /**
             * fullScreen is a fixed literal that no constructor value can change, and subtitleMode
             * goes through the imported toInt extension instead of being sent as a Boolean.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "errorCode" to code,
                "errorText" to message,
                "errorType" to errorType,
                "showId" to programShowId,
                "bitrate" to bitrate,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "fullScreen" to 1
            )
        }

        // The reported name is "PincodeWatchBlocked", spelled differently from the class name.
        data class PinCodeWatchBlocked(
            val channelContentId: String?,
            val programShowId: String?
        ) : NamedEvent("PincodeWatchBlocked") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId
            )
        }

        // Unlike the other playback events, this one also carries firstBufferingTime and mode,
        // both sent unchanged.
        data class FirstContentStarted(
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val channelContentId: String?,
            val programShowId: String?,
            val firstBufferingTime: Long,
            val mode: Int
        ) : NamedEvent("FirstContentStarted") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "bitrate" to bitrate,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "fullScreen" to 1,
                "firstBufferingTime" to firstBufferingTime,
                "mode" to mode
            )
        }

        // ChannelWatched, MidrollStarted, AppCollapsed and LiveWatchingCount carry the same
        // playback fields. A new key added to one of them is not copied to the others
        // automatically.
        data class ChannelWatched(
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val programShowId: String? = null,
            val channelContentId: String? = null,
            val isMuted: Boolean
        ) : NamedEvent("ChannelWatched") {
            /**
             * isMuted is turned into a number inline, so true sends 1 and false sends 0, while
             * subtitleMode is turned into a number through toInt.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "bitrate" to bitrate,
                "fullScreen" to 1,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "isMuted" to if (isMuted) 1 else 0
            )
        }

        // Builds exactly the same keys as ChannelWatched and differs only in the reported name.
        data class MidrollStarted(
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val programShowId: String? = null,
            val channelContentId: String? = null,
            val isMuted: Boolean
        ) : NamedEvent("MidrollStarted") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "bitrate" to bitrate,
                "fullScreen" to 1,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "isMuted" to if (isMuted) 1 else 0
            )
        }

        // This is the only event that combines the program time window and player position with
        // the full set of playback quality fields.
        data class ArchiveWatchingCount(
            val programShowId: String?,
            val channelContentId: String?,
            val startTime: Long?,
            val endTime: Long?,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val playerPosition: Int
        ) : NamedEvent("ArchiveWatchingCount") {
            /**
             * programStartTime and programEndTime are sent as given, with no check that the start
             * comes before the end.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to startTime,
                "programEndTime" to endTime,
                "bitrate" to bitrate,
                "fullScreen" to 1,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "playerPosition" to playerPosition
            )
        }

        // Builds exactly the same payload as ChannelWatched, so the event name is the only way to
        // tell the two apart downstream.
        data class AppCollapsed(
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val programShowId: String? = null,
            val channelContentId: String? = null,
            val isMuted: Boolean
        ) : NamedEvent("AppCollapsed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "bitrate" to bitrate,
                "fullScreen" to 1,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "isMuted" to if (isMuted) 1 else 0
            )
        }

        // Builds exactly the same params as StartoverWatchStarted, and only the event name
        // differs.
        data class CatchupWatchStarted(
            val programShowId: String?,
            val channelContentId: String?,
            val startTime: Long?,
            val endTime: Long?,
            val playerPosition: Int
        ) : NamedEvent("CatchupWatchStarted") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to startTime,
                "programEndTime" to endTime,
                "playerPosition" to playerPosition
            )
        }

        // source is fixed to StreamSource.IP_Live.id and cannot be set by the caller.
        data class LiveWatchStarted(
            val programShowId: String?,
            val channelContentId: String?
        ) : NamedEvent("LiveWatchStarted") {
            /**
             * Because the source entry is always added here, a caller cannot report a live start
             * from any other stream source.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to StreamSource.IP_Live.id
            )
        }

        // Unlike the other events with the same fields, it also sends a fixed source, the same
        // StreamSource.IP_Live id as LiveWatchStarted.
        data class LiveWatchingCount(
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val programShowId: String?,
            val channelContentId: String?,
            val isMuted: Boolean
        ) : NamedEvent("LiveWatchingCount") {
            /**
             * The source key is written last, so it is the final entry when the map is iterated.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "bitrate" to bitrate,
                "fullScreen" to 1,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "isMuted" to if (isMuted) 1 else 0,
                "source" to StreamSource.IP_Live.id
            )
        }

        // source is a non-null Int here, so the caller must always choose one. sourceName may be
        // null.
        data class BannerChannelPressed(
            val channelContentId: String?,
            val programShowId: String?,
            val sourceName: String?,
            val source: Int
        ) : NamedEvent("UiBannerChannelPressed") {
            /**
             * source and sourceName are both passed through as given, with no default.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to source,
                "sourceName" to sourceName
            )
        }

        // A null source is stored as a null value under the source key rather than being replaced
        // by a default.
        data class PressLiveButton(
            val channelContentId: String?,
            val programShowId: String?,
            val source: Int?
        ) : NamedEvent("UiLiveButtonPressed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to source
            )
        }

        // The subtitle events have no caller-supplied source, and each one always reports
        // ScreenSource.PLAYER_INFOPANEL.
        data class UiTurnOffSubtitles(
            val programShowId: String?,
            val channelContentId: String?
        ) : NamedEvent("UiTurnOffSubtitles") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to ScreenSource.PLAYER_INFOPANEL.id
            )
        }

        // Has the same fields and payload as UiTurnOffSubtitles, and only the event name differs.
        data class UiSelectSubtitles(
            val programShowId: String?,
            val channelContentId: String?
        ) : NamedEvent("UiSelectSubtitles") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to ScreenSource.PLAYER_INFOPANEL.id
            )
        }

        // The language is the only subtitle field that gets a fallback.
        data class UiTurnOnSubtitles(
            val programShowId: String?,
            val channelContentId: String?,
            val subtitlesLanguage: String?
        ) : NamedEvent("UiTurnOnSubtitles") {
            /**
             * When subtitlesLanguage is null, "unknown_language" is sent. For example,
             * UiTurnOnSubtitles(id, ch, null) yields subtitlesLanguage = "unknown_language", while
             * an empty string is passed through unchanged.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "subtitlesLanguage" to (subtitlesLanguage ?: "unknown_language"),
                "source" to ScreenSource.PLAYER_INFOPANEL.id
            )
        }

        // The catchup and startover button events take a nullable source with no default, so the
        // caller decides it each time.
        data class PressStartoverButton(
            val programShowId: String?,
            val channelContentId: String?,
            val source: Int?
        ) : NamedEvent("UiStartoverButtonPressed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to source
            )
        }

        // Has the same structure as PressStartoverButton, and only the reported name differs.
        data class PressCatchupButton(
            val programShowId: String?,
            val channelContentId: String?,
            val source: Int?
        ) : NamedEvent("UiCatchupButtonPressed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to source
            )
        }

        // The default applies only when source is left out. Passing null explicitly sends null,
        // while leaving it out sends ScreenSource.KIDS_SCREEN.id.
        data class UiMoreChannelButtonPressed(
            val source: Int? = ScreenSource.KIDS_SCREEN.id,
            val sourceName: String?,
            val programShowId: String?,
            val channelContentId: String?
        ) : NamedEvent("UiMoreChannelButtonPressed") {
            /**
             * sourceName has no default, so it must always be given, even if it is null.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to source,
                "sourceName" to sourceName
            )
        }

        // The reported name uses the spelling "Favourite", unlike the class name.
        data class UiAddFavoriteButtonPressed(
            val programShowId: String?,
            val channelContentId: String?
        ) : NamedEvent("UiAddFavouriteButtonPressed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to ScreenSource.PLAYER_INFOPANEL.id
            )
        }

        // Mirrors the add-favourite event: same fixed source, same "Favourite" spelling in the
        // name.
        data class UiRemoveFavoriteButtonPressed(
            val programShowId: String?,
            val channelContentId: String?
        ) : NamedEvent("UiRemoveFavouriteButtonPressed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to ScreenSource.PLAYER_INFOPANEL.id
            )
        }

        // The timeline events report their wire names with a "ButtonPressed" suffix that the class
        // names leave out.
        data class TimelinePause(
            val programShowId: String?,
            val channelContentId: String?,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
        ) : NamedEvent("UiTimelinePauseButtonPressed") {
            /**
             * Merges the playback quality fields with a fixed PLAYER_INFOPANEL source, which the
             * playback-count events do not send.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "bitrate" to bitrate,
                "fullScreen" to 1,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "source" to ScreenSource.PLAYER_INFOPANEL.id
            )
        }

        // Has the same fields as TimelinePause plus firstBufferingTime.
        data class TimelinePlay(
            val programShowId: String?,
            val channelContentId: String?,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val firstBufferingTime: Long
        ) : NamedEvent("UiTimelinePlayButtonPressed") {
            /**
             * firstBufferingTime is placed just before source, the same order used for the pause
             * payload.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "bitrate" to bitrate,
                "fullScreen" to 1,
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
                "firstBufferingTime" to firstBufferingTime,
                "source" to ScreenSource.PLAYER_INFOPANEL.id
            )
        }

        // Sends only the ids and the fixed player-infopanel source, with no playback metrics.
        data class TimelineChanged(
            val programShowId: String?,
            val channelContentId: String?
        ) : NamedEvent("UiTimelineChangedButtonPressed") {
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to ScreenSource.PLAYER_INFOPANEL.id
            )
        }

        // In the constructor the time window comes before the ids, but the params map lists
        // programName first. Match fields by name, not by position, when creating it.
        data class UiProgramDescriptionScreenShown(
            val startTime: Long?,
            val endTime: Long?,
            val programShowId: String?,
            val channelContentId: String?,
            val programName: String?
        ) : NamedEvent("UiProgramDescriptionScreenShown") {
            /**
             * programName may be null and is sent as a null value.
             */
            override val params = mapOf<String, Any?>(
                "programName" to programName,
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to startTime,
                "programEndTime" to endTime
            )
        }

        // Has the same fields and keys as UiProgramDescriptionScreenShown, and is told apart only
        // by its event name.
        data class UiProgramFullDescriptionScreenShown(
            val startTime: Long?,
            val endTime: Long?,
            val programShowId: String?,
            val channelContentId: String?,
            val programName: String?
        ) : NamedEvent("UiProgramFullDescriptionScreenShown") {
            override val params = mapOf<String, Any?>(
                "programName" to programName,
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to startTime,
                "programEndTime" to endTime
            )
        }

        // Every field except programShowId has a default. BannerPrograms(id) sends a null
        // contentId, a null sourceName and the PLAYER_INFOPANEL source id.
        data class BannerPrograms(
            val programShowId: String?,
            val channelContentId: String? = null,
            val sourceName: String? = null,
            val source: Int? = ScreenSource.PLAYER_INFOPANEL.id
        ) : NamedEvent("UiBannerProgramsPressed") {
            /**
             * Because source is nullable, an explicit null overrides the default and is sent as
             * null, just as in UiMoreChannelButtonPressed.
             */
            override val params = mapOf<String, Any?>(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "source" to source,
                "sourceName" to sourceName
            )
        }
    }
}
