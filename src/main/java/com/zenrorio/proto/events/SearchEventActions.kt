/*
 * Action names for search, from start and query sent to results, empty results and banner presses.
 */
package com.zenrorio.proto.events

object SearchEventActions {
    const val SEARCH_STARTED = "SearchAppStarted"
    const val SEARCH_QUERY_SEND = "SearchQuerySent"
    const val SEARCH_RESULT_SHOWN = "SearchResultShown"
    const val SEARCH_EMPTY_RESULT_SHOWN = "EmptyResultShown"
    /**
     * This grid string and the channel, VOD and person banner strings equal constants in the VOD,
     * IPTV and person action sets.
     */
    const val SEARCH_UI_CONTENT_GRID_SHOWN = "UiContentGridScreenShown"
    const val SEARCH_UI_BANNER_CHANNEL_PRESSED = "UiBannerChannelPressed"
    /**
     * This differs from IpTvEventActions.UI_BANNER_PROGRAMS, which is UiBannerProgramsPressed.
     */
    const val SEARCH_UI_BANNER_PROGRAM_PRESSED = "UiBannerProgramPressed"
    const val SEARCH_UI_BANNER_VOD_PRESSED = "UiBannerVodPressed"
    const val SEARCH_UI_BANNER_PERSON_PRESSED = "UiBannerPersonPressed"
}
