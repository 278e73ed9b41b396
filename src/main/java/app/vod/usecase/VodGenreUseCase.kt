/*
 * Loads one genre page through ContentApi by mapping each VodGenreParams field onto a loadSeries
 * argument.
 */
package app.vod.usecase

import app.time.ContentRepository
import app.vod.feed.ContentApi

class VodGenreUseCase(
    private val vodApiGateway: ContentApi
): ContentRepository {
    /**
     * A non-null request of any other Request type fails this cast with ClassCastException; a null
     * request passes through.
     */
    override suspend fun load(request: ContentRepository.Request?) = execute(request as VodGenreParams?)

    @Suppress("UNCHECKED_CAST")
    suspend fun execute(params: VodGenreParams?): Any? {
        return vodApiGateway.loadSeries(
            id = params?.genreId ?: "",
            seasons = params?.isSerial == true,
            offset = params?.pagination?.offset,
            limit = params?.pagination?.limit,
            filter = params?.filters as Map<String, List<String>>?,
            sort = params?.ordering
        )
    }
}
