package app.vod.usecase

import app.time.ContentRepository
import app.vod.feed.ContentApi

class VodGenreUseCase(
    private val vodApiGateway: ContentApi
): ContentRepository<VodGenreParams> {
    /**
     * With null params the genre id becomes an empty string and films are requested; the other
     * values pass through as null.
     */
    override suspend fun execute(params: VodGenreParams?): Any? {
        return vodApiGateway.fetchGenrePage(
            genreId = params?.genreId ?: "",
            isSeries = params?.isSerial == true,
            page = params?.pagination?.page,
            size = params?.pagination?.size,
            parameters = params?.filters,
            ordering = params?.ordering
        )
    }
}
