/*
 * Loads a VOD collection by metadata id through the gateway after casting the generic repository
 * request to VodDetailParams.
 */
package app.vod.feed

import app.result.Result
import app.time.ContentRepository
import app.content.MelneNiaResponse

class VodDetailUseCase(private val gateway: ContentApi) : ContentRepository {
    override suspend fun load(request: ContentRepository.Request?) = fetch(request as VodDetailParams?)

    suspend fun fetch(params: VodDetailParams?): Result<MelneNiaResponse> {
        // When params is null, the call uses an empty id and an offset and limit of 0.
        return gateway.loadVodCollection(
            params?.metadataId ?: "",
            params?.pagination?.offset?:0,
            params?.pagination?.limit?:0
        )
    }
}
