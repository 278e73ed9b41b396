/*
 * Extends IpVod with favorite-entry fields; endYear, poster URL and duration are nullable.
 */
package com.zenrorio.watch.favorite.model

import com.zenrorio.showcase.recommendations.IpVod

interface FavoriteItem : IpVod {
    val year: Int
    val endYear: Int?
    val verticalPosterUrl: String?
    val addedToFavorites: String
    val duration: String?
}
