/*
 * Builds the row list for the profile "my movies" page. loadRows launches in viewModelScope, posts
 * a loading state to stateRowListMutable, then calls loadMyMovieCards. That method collects up to
 * three cards, each gated by its own AppConfig flag, and posts them as content. The DRM token is
 * exposed separately through drmInteractor.
 */
package com.zenrorio.feature.profile.pages.mymovie

import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.mymovie.model.MyMovieCardItem
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.utils.postContent
import com.zenrorio.tools.utils.postLoading
import com.zenrorio.ui.base.BaseRowViewModel
import com.zenrorio.ui.base.RowState
import com.zenrorio.util.AppConfig

import kotlinx.coroutines.launch

class MyMovieViewModel(
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
) : BaseRowViewModel() {

    /**
     * Returns null for an empty list so that no empty row is added. If all three flags are off,
     * contentRows stays empty and an empty list is posted as content.
     */
    private fun getRowState(items: List<Any>): RowState? =
        if (items.isEmpty()) null else RowState(null, items)

    private fun loadMyMovieCards() {

        val contentRows = mutableListOf<RowState>()
        // Cards are added in a fixed order, purchases then favourites then watch history. That
        // order is their order within the single row.
        val cards = mutableListOf<MyMovieCardItem>()

        if (AppConfig.SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED) {
            cards.add(
                MyMovieCardItem.Purchases(
                    resourcesProvider.getString(R.string.settings_purchases),
                    R.drawable.ic_profile_purchases,
                )
            )
        }

        if (AppConfig.PRODG_WATCH_LATER_IS_ENABLED) {
            cards.add(
                MyMovieCardItem.Favourites(
                    resourcesProvider.getString(R.string.settings_favorites),
                    R.drawable.ic_profile_favourites,
                )
            )
        }

        if (AppConfig.PRODG_WATCH_HISTORY_IS_ENABLED) {
            cards.add(
                MyMovieCardItem.WatchHistory(
                    resourcesProvider.getString(R.string.settings_watch_history),
                    R.drawable.ic_profile_watch_history,
                )
            )
        }

        // At most one row is ever posted, holding every enabled card.
        getRowState(cards)?.let(contentRows::add)

        stateRowListMutable.postContent(contentRows)
    }

    /**
     * Each call goes straight to drmInteractor.getToken, and nothing is cached here.
     */
    fun getDrmInteractorToken() = drmInteractor.getToken()

    fun loadRows() {
        // loadMyMovieCards calls no suspending functions, so the content post always follows the
        // loading post within the same coroutine.
        viewModelScope.launch {
            stateRowListMutable.postLoading()
            loadMyMovieCards()
        }
    }
}
