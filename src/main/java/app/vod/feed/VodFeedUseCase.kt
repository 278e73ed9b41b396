package app.vod.feed

import app.result.Result
import app.time.ContentRepository
import app.melnenia.MelneNiaItem
import java.util.concurrent.CancellationException

class VodFeedUseCase(private val gateway: ContentApi) : ContentRepository<VodFeedParams> {
    override suspend fun fetch(params: VodFeedParams?): Result<MelneNiaItem> {
        val result = gateway.getFeed(
            feedId = params?.feedId,
            offset = params?.pagination?.offset,
            limit = params?.pagination?.limit,
            types = params?.vodTypes ?: emptyList(),
            filters = params?.filters,
            ordering = params?.ordering,
        )
        // Failure is rebuilt rather than returned as is because the result type differs.
        return when (result) {
            is Result.Success -> return try {
                // Mapping errors become Result.Failure, but CancellationException is rethrown so
                // coroutine cancellation still propagates.
                val v = result.value
                Result.Success(MelneNiaItem(v.pagination, v.items))
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Result.Failure(t)
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
