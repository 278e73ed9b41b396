package app.favorites.channels

import app.melnenia.Pagination
import app.time.ContentRepository

interface FavoriteRecommendationsInteractor : ContentRepository<FavoriteRecommendationsInteractor.Params> {

    /**
     * Only a CursorPagination is used; any other type or null means no cursor.
     */
    data class Params(
        val pagination: Pagination? = null
    ) : ContentRepository.Request
}
