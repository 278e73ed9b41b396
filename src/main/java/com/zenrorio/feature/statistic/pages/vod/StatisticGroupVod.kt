/*
 * Defines the analytics events of the "vod" group as a sealed hierarchy, where each subtype fixes
 * an action name and builds a params map that a RawStatisticEvent consumer reads through group,
 * action and params. The base constructor seeds params with titleId and source, and keeps both
 * even when they are null. The two intermediate bases then add to that same map in init blocks
 * that run after the base initializer, so the map already exists when they write to it.
 * VodGroupWithAction adds a single "action" entry, while VodGroupWithAttributes copies a list of
 * optional pairs and drops the null pairs, so absent attributes are left out. Plain subtypes pass
 * their action string as _action, and the action getter turns it into text.
 */
package com.zenrorio.feature.statistic.pages.vod

import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.ErrorType
import com.zenrorio.proto.NextEpisodeAutoPlay

/**
 * _action is held as Any and is only read through toString, so a subtype that neither passes it
 * nor overrides action would report the text "null".
 */
sealed class StatisticGroupVod(
    _id: String? = null,
    _source: ButtonPlace? = null,
    val _action: Any? = null,
) : RawStatisticEvent {

    override val group: String
        get() = "vod"

    override val action: String
        get() = _action.toString()

    /**
     * Built once per instance during base construction, and subclass init blocks mutate this same
     * map. Keys with null values stay in the map: MainScreenShown, for example, holds titleId=null
     * and source=null.
     */
    override val params: HashMap<String, Any?> = hashMapOf(
        "titleId" to _id,
        "source" to _source,
    )

    /**
     * Overrides action with its own string and passes no _action. The separate vodAction value
     * travels in params under the key "action", so the event name and that params entry differ.
     * The source is always CONTENT_CARD.
     */
    sealed class VodGroupWithAction(
        id: String?,
        override val action: String,
        vodAction: String,
    ) : StatisticGroupVod(id, ButtonPlace.CONTENT_CARD) {
        init {
            params += "action" to vodAction
        }

        // For example, MelneNiaClicked("7", "play") reports the action UiMelneNiaButtonPressed
        // with params titleId=7, source=CONTENT_CARD and action=play.
        data class MelneNiaClicked(
            val id: String?,
            val vodAction: String,
        ) : VodGroupWithAction(id, "UiMelneNiaButtonPressed", vodAction)
    }

    data class StartWatchClicked(val id: String?) : StatisticGroupVod(id, ButtonPlace.CONTENT_CARD, "UiStartWatchButtonPressed")
    /**
     * Passes no title or source, so params hold titleId=null and source=null alongside
     * collectionPosition and collectionName.
     */
    data class UiCollectionShown(val position: Int, val name: String) : VodGroupWithAttributes(
        "UiCollectionShown",
        null,
        null,
        "collectionPosition" to position,
        "collectionName" to name,
    )

    /**
     * The action string is both overridden and passed up as _action, so either path yields the
     * same name. Attribute pairs are put after titleId and source, so a pair using either of those
     * keys would overwrite the base value.
     */
    sealed class VodGroupWithAttributes(
        override val action: String,
        id: String? = null,
        source: ButtonPlace? = null,
        vararg attrs: Pair<String, Any?>?,
    ) :
        StatisticGroupVod(id, source, action) {
        init {
            // filterNotNull removes pairs that are themselves null, not pairs whose value is null.
            // contentId?.run gives no pair when contentId is null, while "sourceName" to null
            // still adds a sourceName key with a null value.
            params.putAll(attrs.filterNotNull())
        }

        /**
         * Back, PlayButton, PauseButton and TimelineChangedButton share one shape and differ only
         * in their action. titleId goes to the base titleId key, and contentId is added only when
         * it is non-null.
         */
        data class Back(val contentId: String? = null, val titleId: String? = null, val source: ButtonPlace? = null) :
            VodGroupWithAttributes("UiBackButtonPressed", titleId, source, contentId?.run { "contentId" to contentId })

        data class PlayButton(val contentId: String? = null, val titleId: String? = null, val source: ButtonPlace? = null) :
            VodGroupWithAttributes("UiTimelinePlayButtonPressed", titleId, source, contentId?.run { "contentId" to contentId })

        data class PauseButton(val contentId: String? = null, val titleId: String? = null, val source: ButtonPlace? = null) :
            VodGroupWithAttributes("UiTimelinePauseButtonPressed", titleId, source, contentId?.run { "contentId" to contentId })

        data class TimelineChangedButton(val contentId: String? = null, val titleId: String? = null, val source: ButtonPlace? = null) :
            VodGroupWithAttributes("UiTimelineChangedButtonPressed", titleId, source, contentId?.run { "contentId" to contentId })

        /**
         * The pincode events pass source as null, so their params always carry source=null.
         */
        data class PincodeEntered(val contentId: String? = null, val titleId: String? = null) : VodGroupWithAttributes(
            "PincodeEntered",
            titleId,
            source = null,
            contentId?.run { "contentId" to contentId },
        )

        /**
         * The reported action is PincodeWatchBlocked, which differs from the class name.
         */
        data class PincodeBlocked(val contentId: String? = null, val titleId: String? = null) : VodGroupWithAttributes(
            "PincodeWatchBlocked",
            titleId,
            source = null,
            contentId?.run { "contentId" to contentId },
        )

        /**
         * The errorCode and errorText pairs are built through then, on the conditions errorCode !=
         * -1 and a non-empty message. When then yields null, filterNotNull drops the pair.
         * errorType is stored as the ErrorType value itself, not converted to text.
         */
        data class ErrorWatchStopped(
            val contentId: String? = null,
            val titleId: String? = null,
            val errorType: ErrorType,
            val errorCode: Int,
            val errorTime: Long,
            val message: String,
            val viewId: String,
        ) : VodGroupWithAttributes(
            "ErrorWatchStopped",
            titleId,
            source = null,
            contentId?.run { "contentId" to contentId },
            "errorTime" to errorTime,
            "errorType" to errorType,
            (errorCode != -1).then("errorCode" to errorCode),
            message.isNotEmpty().then("errorText" to message),
            "viewId" to viewId,
        )

        /**
         * nextEpisodeAutoplay is stored as the NextEpisodeAutoPlay value itself. startMovieTime is
         * an Int, while ContentWatched and VodWatchingCount carry Long times.
         */
        data class ContentWatchStarted(
            val contentId: String? = null,
            val titleId: String? = null,
            val startMovieTime: Int,
            val viewId: String,
            val nextEpisodeAutoplay: NextEpisodeAutoPlay,
        ) : VodGroupWithAttributes(
            "ContentWatchStarted",
            titleId,
            source = null,
            contentId?.run { "contentId" to contentId },
            "startMovieTime" to startMovieTime,
            "viewId" to viewId,
            "nextEpisodeAutoplay" to nextEpisodeAutoplay,
        )

        /**
         * The constructor order here puts titleId before contentId, unlike the player and pincode
         * events above, so positional calls must follow this order.
         */
        data class ContentWatched(
            val titleId: String? = null,
            val contentId: String? = null,
            val startWatchTime: Long,
            val duration: Long,
            val viewId: String,
        ) : VodGroupWithAttributes(
            "ContentWatched",
            titleId,
            source = null,
            contentId?.run { "contentId" to contentId },
            "startWatchTime" to startWatchTime,
            "duration" to duration,
            "viewId" to viewId,
        )

        data class VodWatchingCount(
            val titleId: String? = null,
            val contentId: String? = null,
            val playerPosition: Long,
            val viewId: String,
        ) : VodGroupWithAttributes(
            "VodWatchingCount",
            titleId,
            source = null,
            contentId?.run { "contentId" to contentId },
            "playerPosition" to playerPosition,
            "viewId" to viewId,
        )

        /**
         * The third argument, null, is the source, and the positions follow as attributes. For
         * example, HomePageBannerFeed("5", 2, 0) gives titleId=5, source=null, sourcePosition=2
         * and feedPosition=0.
         */
        data class HomePageBannerFeed(val titleId: String?, val sourcePosition: Int, val feedPosition: Int) : VodGroupWithAttributes(
            "HomePageBannerFeed",
            titleId,
            null,
            "sourcePosition" to sourcePosition,
            "feedPosition" to feedPosition,
        )

        data class HomePageMdsFeed(val titleId: String?, val sourcePosition: Int, val feedPosition: Int, val sourceName: String?) :
            VodGroupWithAttributes(
                "HomePageMDSFeed",
                titleId,
                null,
                "sourcePosition" to sourcePosition,
                "feedPosition" to feedPosition,
                "sourceName" to sourceName,
            )

        /**
         * Reports the action HomePageHistoryFeed, and a null sourceName is still sent as a key
         * with a null value.
         */
        data class HomePageWatchHistoryFeed(val titleId: String?, val sourcePosition: Int, val feedPosition: Int, val sourceName: String?) :
            VodGroupWithAttributes(
                "HomePageHistoryFeed",
                titleId,
                null,
                "sourcePosition" to sourcePosition,
                "feedPosition" to feedPosition,
                "sourceName" to sourceName,
            )

        /**
         * personRole is sent under the key position.
         */
        data class UiPersonFeed(
            val titleId: String?,
            val personId: String?,
            val personRole: String?,
            val source: ButtonPlace?,
        ) : VodGroupWithAttributes(
            "UiPersonFeed",
            titleId,
            source,
            "personID" to personId,
            "position" to personRole,
        )

        /**
         * Shares the action UiBannerVodPressed with StatisticGroupVod.UiBannerVod below, which
         * sends only titleId and source. This variant adds the position, personID, collectionName
         * and sourceName keys, each kept even when null, so references must name the intended
         * type.
         */
        data class UiBannerVod(
            val source: ButtonPlace?,
            val titleId: String?,
            val personId: String? = null,
            val personRole: String? = null,
            val collectionName: String? = null,
            val sourceName: String? = null,
        ) : VodGroupWithAttributes(
            "UiBannerVodPressed",
            titleId,
            source,
            "position" to personRole,
            "personID" to personId,
            "collectionName" to collectionName,
            "sourceName" to sourceName,
        )

        /**
         * Uses the same action as the top-level BtnMoreClicked, with titleId always null here.
         */
        data class BtnMoreClicked(
            val source: ButtonPlace?,
            val personId: String? = null,
            val personRole: String? = null,
            val sourceName: String? = null,
        ) : VodGroupWithAttributes(
            "UiMoreContentButtonPressed",
            null,
            source,
            "position" to personRole,
            "personID" to personId,
            "sourceName" to sourceName,
        )

        data class UiSelectSubtitles(val titleId: String?) : VodGroupWithAttributes(
            "UiSelectSubtitles",
            titleId,
            ButtonPlace.PLAYER_MANAGE_ROW,
        )

        /**
         * A null language is replaced by unknown_language, so the subtitlesLanguage key always
         * holds text.
         */
        data class UiTurnOnSubtitles(val titleId: String?, val subtitlesLanguage: String?) : VodGroupWithAttributes(
            "UiTurnOnSubtitles",
            titleId,
            ButtonPlace.PLAYER_MANAGE_ROW,
            "subtitlesLanguage" to (subtitlesLanguage ?: "unknown_language"),
        )

        data class UiTurnOffSubtitles(val titleId: String?) : VodGroupWithAttributes(
            "UiTurnOffSubtitles",
            titleId,
            ButtonPlace.PLAYER_MANAGE_ROW,
        )
    }

    /**
     * source is non-null here, unlike the nullable source parameters elsewhere in the hierarchy.
     */
    data class SimiliarItem(val id: String?, val source: ButtonPlace) : StatisticGroupVod(id, source, "UiSimilarMoviesFeed")

    data class Trailer(val id: String?) : StatisticGroupVod(id, ButtonPlace.CONTENT_CARD, "UiTrailerWatchButtonPressed")

    /**
     * Requires a non-null id, which becomes titleId, while source stays null.
     */
    data class ScreenOpened(val id: String) : StatisticGroupVod(id, null, "UiContentCardScreenShown")

    /**
     * Singleton events have one instance and therefore one params map for every send, holding only
     * a null titleId and a null source.
     */
    object MainScreenShown : StatisticGroupVod(null, null, "UiMainScreenShown")

    object SerialsMainScreenShown : StatisticGroupVod(null, null, "UiSeriesScreenShown")

    object AppCollapsed : StatisticGroupVod(null, null, "AppCollapsed")

    data class BtnMoreClicked(val source: ButtonPlace) : StatisticGroupVod(null, source, "UiMoreContentButtonPressed")

    data class RcuBack(val titleId: String? = null) : StatisticGroupVod(titleId, null, "RcuExitBackButtonPressed")

    data class InfoPanelScreenShown(val titleId: String? = null) : StatisticGroupVod(titleId, null, "UiInfoPanelScreenShown")

    data class TrailerWatchStarted(val titleId: String?) : StatisticGroupVod(titleId, null, "TrailerWatchStarted")

    data class UiBannerVod(val source: ButtonPlace?, val titleId: String?) : StatisticGroupVod(titleId, source, "UiBannerVodPressed")

    object ContentGridScreenShown : StatisticGroupVod(null, null, "UiContentGridScreenShown")
    data class UiGenresFeed(val source: ButtonPlace?) : StatisticGroupVod(null, source, "UiGenresFeed")
}
