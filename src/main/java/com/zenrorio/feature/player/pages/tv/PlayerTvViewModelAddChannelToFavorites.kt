/*
 * Launches a coroutine that adds the channel to favorites. On success it refreshes the favorite
 * categories and checks the button; on failure it shows the error and unchecks the button.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.kotlinutil.CoroutineResult
import kotlinx.coroutines.launch

fun PlayerTvViewModel.addChannelToFavorites(channelId: String) = scope.launch {
    when (val result = addChannelToFavoritesInteractor(channelId)) {
        is CoroutineResult.Failure -> {
            showPopupError(result.value)
            setFavoriteButtonUnchecked()
        }
        is CoroutineResult.Success -> {
            updateFavoriteCategories()
            setFavoriteButtonChecked()
        }
    }
}
