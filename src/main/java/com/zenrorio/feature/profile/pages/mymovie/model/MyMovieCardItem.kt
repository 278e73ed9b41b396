/*
 * Sealed card models for the "my movie" profile page, each carrying a display title and an icon
 * drawable resource id that the card presenter renders.
 */
package com.zenrorio.feature.profile.pages.mymovie.model

sealed class MyMovieCardItem {
    abstract val title: String
    /**
     * Passed straight to ImageView.setImageResource by the presenter, so it must be a valid
     * drawable resource id.
     */
    abstract val icon: Int

    data class WatchHistory(
        override val title: String,
        override val icon: Int
    ) : MyMovieCardItem()

    data class Purchases(
        override val title: String,
        override val icon: Int
    ) : MyMovieCardItem()

    data class Favourites(
        override val title: String,
        override val icon: Int
    ) : MyMovieCardItem()
}
