package melnenia

import app.melnenia.MelneNiaItem
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.common.pagination.CursorPagination
import app.result.Result
import java.util.concurrent.CancellationException

class GetMelneNiaInteractorImpl(
    private val showCaseGateway: ShowCaseGateway
) : GetMelneNiaInteractor {

    override suspend fun fetchMelneNia(
        params: Params
    ): Result<MelneNiaItem> {
        // Only CursorPagination carries a next cursor. Any other pagination type, or null, is
        // treated as no cursor.
        val cursor = params.pagination as? CursorPagination
        return when (val result = showCaseGateway.getMelneNia(params.feedId, cursor?.nextCursor)) {
            is Result.Success -> {
                val mapped: Result<MelneNiaItem> = try {
                    val response = result.value
                    Result.Success(MelneNiaItem(response.pagination, response.data))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                when (mapped) {
                    is Result.Failure -> Result.Failure(mapped.error)
                    is Result.Success -> Result.Success(mapped.value)
                }
            }
            is Result.Failure -> Result.Failure(result.error)
        }
    }
}
