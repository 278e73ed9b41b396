/*
 * Fetches a VOD feed page from the gateway and rewraps a successful answer as PaginationDataImpl
 * built from its pagination and items. A failure is passed on with the same exception.
 */
package app.vod.feed

import app.result.Result
import app.time.ContentRepository
import app.content.MelneNiaResponse
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.vod.model.VodType
import java.util.concurrent.CancellationException

class VodFeedUseCase(private val gateway: ContentApi) : ContentRepository {
    override suspend fun load(request: ContentRepository.Request?) = fetch(request as VodFeedParams?)

    @Suppress("UNCHECKED_CAST")
    suspend fun fetch(params: VodFeedParams?): Result<MelneNiaResponse> {
        val result = gateway.loadVodList(
            id = params?.feedId.orEmpty(),
            offset = params?.pagination?.offset,
            limit = params?.pagination?.limit,
            types = params?.vodTypes?.map { VodType.valueOf(it.uppercase()) } ?: emptyList(),
            filter = params?.filters as Map<String, List<String>>?,
            sort = params?.ordering,
        )
        return when (result) {
            is Result.Success -> return try {
                val v = result.value
                Result.Success(PaginationDataImpl<Any>(v.pagination, v.vodItems))
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Result.Failure(t)
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
