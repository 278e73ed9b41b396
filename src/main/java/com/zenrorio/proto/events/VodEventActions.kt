/*
 * Action names for on-demand viewing, covering content card and info panel screens, watch start,
 * progress and finish, trailers, PIN blocking, feeds and subtitles. Many values equal those in
 * IpTvEventActions, SearchEventActions, CollectionsEventActions and the filter and person sets,
 * for example AppCollapsed, the timeline and subtitle actions and UiCollectionShown, so the action
 * string alone doesn't show which object a caller used.
 */
package com.zenrorio.proto.events

object VodEventActions {
    const val VOD_APP_COLLAPSED = "AppCollapsed"
    const val VOD_UI_CONTENT_CARD_SCREEN_SHOWN = "UiContentCardScreenShown"
    const val VOD_CONTENT_WATCH_STARTED = "ContentWatchStarted"
    /**
     * IPTV counts live and archive viewing under separate names, while VOD uses this single
     * VodWatchingCount name.
     */
    const val VOD_CONTENT_WATCHING_COUNT = "VodWatchingCount"
    const val VOD_CONTENT_WATCHED = "ContentWatched"
    const val VOD_ERROR_WATCH_STOPPED = "ErrorWatchStopped"
    const val UI_START_WATCH_BUTTON_PRESSED = "UiStartWatchButtonPressed"
    const val UI_CONTINUE_WATCH_BUTTON_PRESSED = "UiMelneNiaButtonPressed"
    const val VOD_UI_TIMELINE_PLAY_BUTTON_PRESSED = "UiTimelinePlayButtonPressed"
    const val VOD_UI_TIMELINE_PAUSE_BUTTON_PRESSED = "UiTimelinePauseButtonPressed"
    const val VOD_UI_TIMELINE_CHANGED_BUTTON_PRESSED = "UiTimelineChangedButtonPressed"
    const val VOD_HOME_PAGE_BANNER_FEED = "HomePageBannerFeed"
    const val VOD_HOME_PAGE_MDS_FEED = "HomePageMDSFeed"
    const val VOD_HOME_PAGE_HISTORY_FEED = "HomePageHistoryFeed"
    const val UI_PERSON_FEED = "UiPersonFeed"
    const val VOD_UI_COLLECTION_SHOWN = "UiCollectionShown"
    const val VOD_UI_MORE_CONTENT_BUTTON_PRESSED = "UiMoreContentButtonPressed"
    const val VOD_UI_TRAILER_WATCH_BUTTON_PRESSED = "UiTrailerWatchButtonPressed"
    const val VOD_TRAILER_WATCH_STARTED = "TrailerWatchStarted"
    const val VOD_UI_INFO_PANEL_SCREEN_SHOWN = "UiInfoPanelScreenShown"
    const val VOD_PINCODE_WATCH_BLOCKED = "PincodeWatchBlocked"
    const val VOD_PINCODE_ENTERED = "PincodeEntered"
    const val VOD_UI_BANNER_VOD_PRESSED = "UiBannerVodPressed"
    const val VOD_RCU_BACK_BUTTON_PRESSED = "RcuExitBackButtonPressed"
    const val VOD_UI_GENRES_FEED = "UiGenresFeed"
    const val UI_CONTENT_GRID_SCREEN_SHOWN = "UiContentGridScreenShown"
    const val UI_SELECT_SUBTITLES = "UiSelectSubtitles"
    const val UI_TURN_ON_SUBTITLES = "UiTurnOnSubtitles"
    const val UI_TURN_OFF_SUBTITLES = "UiTurnOffSubtitles"
    /**
     * SERIES_UI_MAIN_SCREEN_SHOWN and VOD_UI_MAIN_SCREEN_SHOWN are distinct strings,
     * UiSeriesScreenShown and UiMainScreenShown.
     */
    const val SERIES_UI_MAIN_SCREEN_SHOWN = "UiSeriesScreenShown"
    const val VOD_UI_SIMILAR_MOVIES_FEED = "UiSimilarMoviesFeed"
    /**
     * UiBackButtonPressed differs from VOD_RCU_BACK_BUTTON_PRESSED, which is
     * RcuExitBackButtonPressed.
     */
    const val VOD_UI_BACK_BUTTON_PRESSED = "UiBackButtonPressed"
    const val VOD_UI_MAIN_SCREEN_SHOWN = "UiMainScreenShown"

}
