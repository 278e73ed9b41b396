/*
 * Loads the items of a VOD collection through the gateway after casting the repository request to
 * VodListParams, and passes its filters on as string lists.
 */
package app.vod.feed

import app.result.Result
import app.time.ContentRepository
import app.content.MelneNiaResponse

class VodListUseCase(private val gateway: ContentApi) : ContentRepository {
    override suspend fun load(request: ContentRepository.Request?) = fetch(request as VodListParams?)

    @Suppress("UNCHECKED_CAST")
    suspend fun fetch(params: VodListParams?): Result<MelneNiaResponse> {
        return gateway.loadVodCollectionItems(
            params?.collectionId ?: "",
            params?.pagination?.offset,
            params?.pagination?.limit,
            params?.filters as Map<String, List<String>>?,
            params?.ordering
        )
    }
}
