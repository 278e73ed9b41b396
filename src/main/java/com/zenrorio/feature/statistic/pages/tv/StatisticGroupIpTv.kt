/*
 * Defines the IPTV statistics events as data classes that all carry the group "iptv" and an action
 * string. Each constructor forwards its values into the shared fields of IpTvEvents. Most events
 * expose the params built by the IpTvEvents getter, which makes a fresh 14-key map from those
 * fields on every read. A few events instead store a map built once at construction:
 * ErrorWatchStopped, FirstContentStarted and TimelinePlay extend the getter's result, and the
 * others list only their own keys. A key whose value was never supplied stays in the getter's map
 * with a null value rather than being left out.
 */
package com.zenrorio.feature.statistic.pages.tv

import com.zenrorio.feature.architecture.ext.toInt
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.proto.events.IpTvEventActions

/**
 * Sealed root of the IPTV events, fixing the group for all of them.
 */
sealed class StatisticGroupIpTv : RawStatisticEvent {

    /**
     * Shared group value for every subclass, so only the action and params tell the events apart.
     */
    override val group: String = "iptv"

    /**
     * Empty default map. IpTvEvents overrides it and narrows the type to HashMap<String, Any?>,
     * which a val override may do.
     */
    override val params: Map<String, *> = hashMapOf<String, Any?>()

    /**
     * Holds every field an IPTV event may report, and maps each to its reporting key in the params
     * getter. The private fields can only be set through this constructor. The public vars can be
     * changed later, and later reads of the getter reflect such changes, but maps stored by
     * subclasses at construction do not. These fields are not part of the subclasses' data-class
     * equals, hashCode or toString unless a subclass repeats them in its own constructor.
     */
    sealed class IpTvEvents(
        override val action: String,
        var startTime: Long? = null,
        var endTime: Long? = null,
        var source: Int? = null,
        var sourcePosition: Int? = null,
        var sourceName: String? = null,
        private val subtitlesLanguage: String? = null,
        private val bitrate: Int? = null,
        private val fullScreen: Boolean? = null,
        private val streamTs: Long? = null,
        private val subtitleMode: Boolean? = null,
        private val bufferingSec: Long? = null,
        private val bufferingCount: Int? = null,
    ) : StatisticGroupIpTv() {

        // Each subclass supplies this through its constructor, and it is reported as "contentId".
        // It is abstract, so the getter reads the subclass value at the time of each access.
        abstract val channelContentId: String?

        abstract val programShowId: String?

        override val params: HashMap<String, Any?>
            get() = hashMapOf(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to startTime,
                "programEndTime" to endTime,
                "source" to source,
                "sourcePosition" to sourcePosition,
                "sourceName" to sourceName,
                "subtitlesLanguage" to subtitlesLanguage,
                "bitrate" to bitrate,
                "fullScreen" to fullScreen?.toInt(),
                "streamTs" to streamTs,
                "subtitleMode" to subtitleMode?.toInt(),
                "bufferingSec" to bufferingSec,
                "bufferingCount" to bufferingCount,
            )

        // Playback event with fullScreen fixed to true. Example: bitrate 3000, bufferingSec 2,
        // bufferingCount 1 and no ids give 14 keys, with bitrate 3000, fullScreen set to
        // true.toInt(), and contentId, showId, source and the program times all null.
        data class AppCollapsed(
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            override val programShowId: String? = null,
            override val channelContentId: String? = null,
        ) : IpTvEvents(
            action = "AppCollapsed",
            bitrate = bitrate,
            fullScreen = true,
            streamTs = streamTs,
            subtitleMode = subtitleMode,
            bufferingSec = bufferingSec,
            bufferingCount = bufferingCount,
        )

        // Does not pass its program times to the base startTime and endTime, so those base fields
        // stay null, and its params override ignores them.
        data class UiProgramDescriptionScreenShown(
            val programStartTime: Long?,
            val programEndTime: Long?,
            val programName: String?,
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "UiProgramDescriptionScreenShown",
        ) {
            // Stored once at construction with only these five keys. Keys such as "source" or
            // "bitrate" are absent, not null, and changing the base vars afterwards has no effect.
            override val params: HashMap<String, Any?> = hashMapOf(
                "programName" to programName,
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to programStartTime,
                "programEndTime" to programEndTime,
            )
        }

        // Same shape as UiProgramDescriptionScreenShown, and only the action string differs.
        data class UiProgramFullDescriptionScreenShown(
            val programStartTime: Long?,
            val programEndTime: Long?,
            val programName: String?,
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "UiProgramFullDescriptionScreenShown",
        ) {
            /**
             * Same five-key snapshot as the short-description event.
             */
            override val params: HashMap<String, Any?> = hashMapOf(
                "programName" to programName,
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to programStartTime,
                "programEndTime" to programEndTime,
            )
        }

        // The constructor takes channelContentId before programShowId, unlike most events here, so
        // positional callers must watch the order.
        data class ErrorWatchStopped(
            val code: Int?,
            val message: String?,
            val errorType: Int,
            override val channelContentId: String?,
            override val programShowId: String?,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
        ) : IpTvEvents(
            action = "ErrorWatchStopped",
            bitrate = bitrate,
            fullScreen = true,
            streamTs = streamTs,
            subtitleMode = subtitleMode,
            bufferingSec = bufferingSec,
            bufferingCount = bufferingCount,
        ) {
            /**
             * super.params runs the IpTvEvents getter. It sees the ids because constructor
             * properties are assigned before this initializer runs. The getter returns a new map
             * each time, so mutating it with apply changes nothing shared.
             */
            override val params: HashMap<String, Any?> = super.params.apply {
                // The error keys do not clash with the getter's keys, so nothing is overwritten
                // and the map ends with 17 entries.
                putAll(
                    hashMapOf(
                        "errorCode" to code,
                        "errorText" to message,
                        "errorType" to errorType,
                    )
                )
            }
        }

        // Adds the buffering start time and a mode code on top of the standard playback fields.
        // programShowId defaults to null.
        data class FirstContentStarted(
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val firstBufferingTime: Long,
            val mode: Int,
            override val channelContentId: String?,
            override val programShowId: String? = null,
        ) : IpTvEvents(
            action = "FirstContentStarted",
            bitrate = bitrate,
            fullScreen = true,
            streamTs = streamTs,
            subtitleMode = subtitleMode,
            bufferingSec = bufferingSec,
            bufferingCount = bufferingCount,
        ) {
            /**
             * A snapshot of the getter's map taken at construction, plus two extra keys, for 16 in
             * total.
             */
            override val params: HashMap<String, Any?> = super.params.apply {
                // Puts "mode" and "firstBufferingTime" in the map alongside the base keys.
                putAll(
                    hashMapOf(
                        "mode" to mode,
                        "firstBufferingTime" to firstBufferingTime,
                    )
                )
            }
        }

        // The source is always the IP_Live statistic id, whatever the caller passes.
        data class LiveWatchStarted(
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "LiveWatchStarted",
            source = IpTvEventActions.SourceStatistic.IP_Live.id,
        )

        // Passes the program times to the base startTime and endTime, which the getter reports as
        // programStartTime and programEndTime.
        data class CatchupWatchStarted(
            override val programShowId: String?,
            override val channelContentId: String?,
            val programStartTime: Long?,
            val programEndTime: Long?,
        ) : IpTvEvents(
            action = "CatchupWatchStarted",
            startTime = programStartTime,
            endTime = programEndTime,
        )

        // Same fields as CatchupWatchStarted, but with its own action string.
        data class StartoverWatchStarted(
            override val programShowId: String?,
            override val channelContentId: String?,
            val programStartTime: Long?,
            val programEndTime: Long?,
        ) : IpTvEvents(
            action = "StartoverWatchStarted",
            startTime = programStartTime,
            endTime = programEndTime,
        )

        // Combines the program times with the full set of playback fields, so all 14 getter keys
        // can be non-null except source, sourcePosition, sourceName and subtitlesLanguage.
        data class ArchiveWatchingCount(
            override val programShowId: String?,
            override val channelContentId: String?,
            val programStartTime: Long?,
            val programEndTime: Long?,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
        ) : IpTvEvents(
            action = "ArchiveWatchingCount",
            startTime = programStartTime,
            endTime = programEndTime,
            bitrate = bitrate,
            fullScreen = true,
            streamTs = streamTs,
            subtitleMode = subtitleMode,
            bufferingSec = bufferingSec,
            bufferingCount = bufferingCount,
        )

        // Reports only the banner position, as sourcePosition. Both ids default to null.
        data class HomePageBannerFeed(
            override val programShowId: String? = null,
            override val channelContentId: String? = null,
            val position: Int,
        ) : IpTvEvents(
            action = "HomePageBannerFeed",
            sourcePosition = position,
        )

        // Reports both the feed position and its name, as sourcePosition and sourceName.
        data class HomePageMDSFeed(
            override val programShowId: String? = null,
            override val channelContentId: String? = null,
            val position: Int,
            val name: String,
        ) : IpTvEvents(
            action = "HomePageMDSFeed",
            sourcePosition = position,
            sourceName = name,
        )

        // The reported action is "UiBannerProgramsPressed", not the class name. The source
        // defaults to the PLAYER_INFOPANEL id, and an explicit null clears it.
        data class BannerPrograms(
            override val programShowId: String?,
            override val channelContentId: String?,
            val name: String? = null,
            val source_: Int? = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
        ) : IpTvEvents(
            action = "UiBannerProgramsPressed",
            source = source_,
            sourceName = name,
        )

        // The caller must supply the source, here called sourceType and not nullable, along with
        // the full playback fields.
        data class BannerChannelPressed(
            override val channelContentId: String?,
            override val programShowId: String? = null,
            val name: String? = null,
            val sourceType: Int,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
        ) : IpTvEvents(
            action = "UiBannerChannelPressed",
            source = sourceType,
            sourceName = name,
            bitrate = bitrate,
            fullScreen = true,
            streamTs = streamTs,
            subtitleMode = subtitleMode,
            bufferingSec = bufferingSec,
            bufferingCount = bufferingCount,
        )

        // The source defaults to the EPG id but is nullable, so callers can override or clear it.
        data class PressCatchupButton(
            override val programShowId: String?,
            override val channelContentId: String?,
            val sourceType: Int? = IpTvEventActions.UiSource.EPG.id,
        ) : IpTvEvents(
            action = "UiCatchupButtonPressed",
            source = sourceType
        )

        // The constructor takes channelContentId first and lets programShowId default to null,
        // because a live press may have no program.
        data class PressLiveButton(
            override val channelContentId: String?,
            override val programShowId: String? = null,
            val sourceType: Int? = IpTvEventActions.UiSource.EPG.id,
        ) : IpTvEvents(
            action = "UiLiveButtonPressed",
            source = sourceType
        )

        // Same defaults as PressCatchupButton, with the startover action.
        data class PressStartoverButton(
            override val programShowId: String?,
            override val channelContentId: String?,
            val sourceType: Int? = IpTvEventActions.UiSource.EPG.id,
        ) : IpTvEvents(
            action = "UiStartoverButtonPressed",
            source = sourceType
        )

        // The source is fixed to PLAYER_INFOPANEL. No playback fields are passed, so their keys
        // map to null.
        data class TimelineChanged(
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "UiTimelineChangedButtonPressed",
            source = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
        )

        // Pause from the info panel, carrying the full playback fields.
        data class TimelinePause(
            override val programShowId: String?,
            override val channelContentId: String?,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
        ) : IpTvEvents(
            action = "UiTimelinePauseButtonPressed",
            source = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id,
            bitrate = bitrate,
            fullScreen = true,
            streamTs = streamTs,
            subtitleMode = subtitleMode,
            bufferingSec = bufferingSec,
            bufferingCount = bufferingCount,
        )

        // Like TimelinePause, plus firstBufferingTime, which is added through the stored override
        // below.
        data class TimelinePlay(
            override val programShowId: String?,
            override val channelContentId: String?,
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            val firstBufferingTime: Long,
        ) : IpTvEvents(
            action = "UiTimelinePlayButtonPressed",
            source = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id,
            bitrate = bitrate,
            fullScreen = true,
            streamTs = streamTs,
            subtitleMode = subtitleMode,
            bufferingSec = bufferingSec,
            bufferingCount = bufferingCount,
        ) {
            // A snapshot of the getter's map at construction with one extra key, for 15 entries.
            override val params: HashMap<String, Any?> = super.params.apply {
                // "firstBufferingTime" is not a getter key, so putAll only adds it.
                putAll(
                    hashMapOf(
                        "firstBufferingTime" to firstBufferingTime,
                    )
                )
            }
        }

        // The periodic live counterpart to ArchiveWatchingCount. Its source is fixed to IP_Live,
        // and it leaves the program times null.
        data class LiveWatchingCount(
            val bitrate: Int,
            val streamTs: Long,
            val subtitleMode: Boolean,
            val bufferingSec: Long,
            val bufferingCount: Int,
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "LiveWatchingCount",
            source = IpTvEventActions.SourceStatistic.IP_Live.id,
            bitrate = bitrate,
            fullScreen = true,
            streamTs = streamTs,
            subtitleMode = subtitleMode,
            bufferingSec = bufferingSec,
            bufferingCount = bufferingCount,
        )

        // The reported action spells it "Favourite", even though the class uses "Favorite".
        data class UiAddFavoriteButtonPressed(
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "UiAddFavouriteButtonPressed",
            source = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
        )

        // Mirrors the add-favourite event, with its own action string.
        data class UiRemoveFavoriteButtonPressed(
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "UiRemoveFavouriteButtonPressed",
            source = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
        )

        // Carries only the ids, with the source fixed to PLAYER_INFOPANEL.
        data class UiSelectSubtitles(
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "UiSelectSubtitles",
            source = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
        )

        // A null language is replaced with "unknown_language" before it reaches the base, so
        // params never reports null here. The class's own private copy, used by equals and
        // toString, keeps the raw value.
        data class UiTurnOnSubtitles(
            override val programShowId: String?,
            override val channelContentId: String?,
            private val subtitlesLanguage: String?,
        ) : IpTvEvents(
            action = "UiTurnOnSubtitles",
            source = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id,
            subtitlesLanguage = subtitlesLanguage ?: "unknown_language"
        )

        // Carries only the ids, with the source fixed to PLAYER_INFOPANEL.
        data class UiTurnOffSubtitles(
            override val programShowId: String?,
            override val channelContentId: String?,
        ) : IpTvEvents(
            action = "UiTurnOffSubtitles",
            source = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id
        )

        // _source defaults to the KIDS_SCREEN id. Neither value reaches the base fields, so the
        // base source and sourceName stay null, and the ids are required even though params leaves
        // them out.
        data class UiMoreChannelButtonPressed(
            val _source: Int? = IpTvEventActions.UiSource.KIDS_SCREEN.id,
            val _sourceName: String?,
            override val programShowId: String?,
            override val channelContentId: String?
        ) : IpTvEvents(
            action = "UiMoreChannelButtonPressed"
        ) {
            // Only the source fields are reported for this event.
            override val params: HashMap<String, Any?> = hashMapOf(
                "source" to _source,
                "sourceName" to _sourceName
            )
        }
    }
}
