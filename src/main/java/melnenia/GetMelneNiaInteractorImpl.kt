/*
 * Loads one feed's content through ShowCaseGateway and turns the gateway's CoroutineResult into
 * the app's Result type. The generic load entry point casts its request to Params and delegates to
 * fetchMelneNia. That method reads a cursor from the pagination and asks the gateway for the feed
 * line. A gateway success is wrapped in pagination data; a gateway failure passes its error
 * through.
 */
package melnenia

import app.content.MelneNiaResponse
import app.time.ContentRepository
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.common.pagination.CursorPagination
import app.result.Result
import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException

class GetMelneNiaInteractorImpl(
    private val showCaseGateway: ShowCaseGateway
) : GetMelneNiaInteractor {

    /**
     * The cast fails with an exception when the request is null or is not a
     * GetMelneNiaInteractor.Params.
     */
    override suspend fun load(request: ContentRepository.Request?) = fetchMelneNia(request as GetMelneNiaInteractor.Params)

    suspend fun fetchMelneNia(
        params: GetMelneNiaInteractor.Params
    ): Result<MelneNiaResponse> {
        // Only cursor pagination supplies a next token; a null or other kind of pagination sends a
        // null cursor to the gateway.
        val cursor = params.pagination as? CursorPagination
        return when (val result = showCaseGateway.getHomeFeedLineMelneNia(params.feedId, cursor?.next)) {
            is CoroutineResult.Success -> {
                val mapped: Result<MelneNiaResponse> = try {
                    val response = result.value
                    Result.Success(PaginationDataImpl<Any>(null, response))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                // Copies the wrapped outcome into a new Result of the declared return type.
                when (mapped) {
                    is Result.Failure -> Result.Failure(mapped.error)
                    is Result.Success -> Result.Success(mapped.value)
                }
            }
            is CoroutineResult.Failure -> Result.Failure(result.value)
        }
    }
}
