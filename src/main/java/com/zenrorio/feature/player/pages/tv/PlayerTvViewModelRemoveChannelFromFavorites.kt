/*
 * Launches a coroutine that removes the channel from favorites. On failure it shows the error and
 * checks the button again; on success it refreshes the favorite categories and unchecks the
 * button.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.kotlinutil.CoroutineResult
import kotlinx.coroutines.launch

fun PlayerTvViewModel.removeChannelFromFavorites(channelId: String) = scope.launch {
    when (val result = removeChannelFromFavoritesInteractor(channelId)) {
        is CoroutineResult.Failure -> {
            showPopupError(result.value)
            setFavoriteButtonChecked()
        }
        is CoroutineResult.Success -> {
            updateFavoriteCategories()
            setFavoriteButtonUnchecked()
        }
    }
}
