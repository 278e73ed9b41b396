/*
 * Declares the content repository for favorite-channel recommendations, whose only request
 * parameter is an optional page position.
 */
package app.favorites.channels

import com.zenrorio.vod.model.GridPagination as Pagination
import app.time.ContentRepository

interface FavoriteRecommendationsInteractor : ContentRepository {

    data class Params(
        val pagination: Pagination? = null
    ) : ContentRepository.Request
}
