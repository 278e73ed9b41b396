package app.counter

import app.result.Result
import telvebex.TelveBexDataItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelSyncUseCase(
    private val interactor: CounterInteractor
) {
    /**
     * Runs on IO because storing items calls the database directly.
     */
    suspend fun sync(): Result<List<TelveBexDataItem>?> = withContext(Dispatchers.IO) {
        val result: Result<List<TelveBexDataItem>?> = try {
            val configs = interactor.fetchTnsConfig()
            // A null config list keeps the stored rows and still counts as Success(null).
            configs?.let {
                interactor.storeItems(configs)
            }
            Result.Success(configs)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.Failure(t)
        }
        result
    }

}
