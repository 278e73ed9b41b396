/*
 * Action names for live, catch-up and start-over viewing, favourites, timeline controls and
 * subtitles, plus three nested enums whose id fields carry numeric codes for stream source, UI
 * source and error type. Many strings, such as AppCollapsed and the timeline and subtitle actions,
 * equal those in VodEventActions.
 */
package com.zenrorio.proto.events

object IpTvEventActions {
    const val UI_ADD_TO_FAVORITES = "UiAddFavouriteButtonPressed"
    const val UI_REMOVE_FROM_FAVORITES = "UiRemoveFavouriteButtonPressed"
    const val FIRST_CONTENT_STARTED = "FirstContentStarted"
    const val UI_BANNER_PROGRAMS = "UiBannerProgramsPressed"
    const val UI_BANNER_CHANNEL = "UiBannerChannelPressed"
    const val UI_LIVE_BUTTON = "UiLiveButtonPressed"
    const val LIVE_WATCHING_COUNT = "LiveWatchingCount"
    const val ARCHIVE_WATCHING_COUNT = "ArchiveWatchingCount"
    const val ERROR_STOPPED_WATCH = "ErrorWatchStopped"
    const val APP_COLLAPSED = "AppCollapsed"
    const val LIVE_WATCH_STARTED = "LiveWatchStarted"
    const val CATCHUP_WATCH_STARTED = "CatchupWatchStarted"
    const val STARTOVER_WATCH_STARTED = "StartoverWatchStarted"
    const val UI_CATCHUP_BUTTON = "UiCatchupButtonPressed"
    const val UI_STARTOVER_BUTTON = "UiStartoverButtonPressed"
    const val UI_PROGRAM_DESCRIPTION_SCREEN_SHOWN = "UiProgramDescriptionScreenShown"
    const val UI_PROGRAM_FULL_DESCRIPTION_SCREEN_SHOWN = "UiProgramFullDescriptionScreenShown"
    const val UI_MORE_CHANNEL_BUTTON_PRESSED = "UiMoreChannelButtonPressed"
    const val UI_TIMELINE_PLAY = "UiTimelinePlayButtonPressed"
    const val UI_TIMELINE_PAUSE = "UiTimelinePauseButtonPressed"
    const val UI_TIMELINE_CHANGED = "UiTimelineChangedButtonPressed"
    const val UI_SELECT_SUBTITLES = "UiSelectSubtitles"
    const val UI_TURN_ON_SUBTITLES = "UiTurnOnSubtitles"
    const val UI_TURN_OFF_SUBTITLES = "UiTurnOffSubtitles"
    const val HOME_PAGE_MDS_FEED = "HomePageMDSFeed"
    const val HOME_PAGE_BANNER_FEED = "HomePageBannerFeed"

    /**
     * The numeric code lives in id, which starts at 1, so DTH has ordinal 0 but id 1; read id, not
     * ordinal.
     */
    enum class SourceStatistic(val id: Int) {
        DTH(1),
        IP_Live(2),
    }

    /**
     * Ids skip 4 and 6, so ordinal and id drift apart: LOCKED_SCREEN has ordinal 3 but id 5, and
     * KIDS_SCREEN has ordinal 4 but id 7.
     */
    enum class UiSource(val id: Int) {
        EPG(1),
        CARD_CONTENT(2),
        PLAYER_INFOPANEL(3),
        LOCKED_SCREEN(5),
        KIDS_SCREEN(7),
        GRID_SCREEN(8),
    }

    /**
     * Here ids match ordinals, 0 to 2, with NO_TYPE as code 0.
     */
    enum class ErrorType(val id: Int) {
        NO_TYPE(0),
        DRM(1),
        GSOP(2)
    }


}
