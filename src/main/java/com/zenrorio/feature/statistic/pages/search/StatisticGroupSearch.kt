/*
 * Search statistic events under the group "search". The sealed base fixes the group, and each
 * SearchEvents subclass supplies an action and fills some of five optional identifier fields
 * through the base constructor. The params getter turns those fields into a map on each read, so
 * every SearchEvents instance reports the same five keys, with null for any field it does not set.
 */
package com.zenrorio.feature.statistic.pages.search

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupSearch : RawStatisticEvent {
    override val group: String = "search"
    /**
     * The default is an empty map, which SearchEvents replaces with a getter over its fields.
     */
    override open val params: Map<String, Any?> = hashMapOf()

    sealed class SearchEvents(
        override val action: String,
        var searchQuery: String? = null,
        var contentId: String? = null,
        var showId: String? = null,
        var titleId: String? = null,
        var personId: String? = null
    ) : StatisticGroupSearch() {
        // Built on every access so later changes to the fields are reflected
        override val params: Map<String, Any?>
            get() = hashMapOf(
                "searchQuery" to searchQuery,
                "contentId" to contentId,
                "showId" to showId,
                "titleId" to titleId,
                "personID" to personId,
            )

        // This is a singleton, so every use shares one instance, and all five params are null
        // unless its public fields are reassigned.
        object SearchStarted : SearchEvents(action = "SearchAppStarted")

        // searchString is copied into searchQuery once, at construction. Reassigning searchString
        // later does not change params, and data-class equality compares only searchString.
        data class SearchQuerySend(var searchString: String?) : SearchEvents(
            action = "SearchQuerySent",
            searchQuery = searchString
        )

        data class SearchResultShown(var searchString: String?) : SearchEvents(
            action = "SearchResultShown",
            searchQuery = searchString
        )

        data class UiBannerPersonPressed(var id: String?) : SearchEvents(
            action = "UiBannerPersonPressed",
            personId = id
        )

        data class SearchEmptyResultShown(var searchString: String?) : SearchEvents(
            action = "EmptyResultShown",
            searchQuery = searchString
        )

        // serviceId is reported under the showId key.
        data class SearchUiChannelPressed(var contId: String?, var serviceId: String?) :
            SearchEvents(
                action = "UiBannerChannelPressed",
                contentId = contId, showId = serviceId
            )

        data class SearchUiProgramPressed(var contId: String?, var shId: String? = null) :
            SearchEvents(
                action = "UiBannerProgramPressed",
                contentId = contId, showId = shId
            )

        data class SearchUiVodPressed(var id: String?) : SearchEvents(
            action = "UiBannerVodPressed",
            titleId = id
        )

        object SearchUiContentGridShow : SearchEvents(action = "UiContentGridScreenShown")
    }
}
