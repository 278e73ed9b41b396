/*
 * Fetches the channel configuration on the IO dispatcher and stores it when present. The outcome
 * is wrapped in Result, so callers get a Failure value instead of an exception, while cancellation
 * is still rethrown.
 */
package app.counter

import app.result.Result
import com.zenrorio.android.telvebex.TelveBexInteractor
import com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelSyncUseCase(
    private val interactor: TelveBexInteractor
) {
    suspend fun sync(): Result<List<TelveBexDataItem>?> = withContext(Dispatchers.IO) {
        val result: Result<List<TelveBexDataItem>?> = try {
            val configs = interactor.fetchTnsConfiguration()
            // A null fetch skips storing and still returns Success(null).
            configs?.let {
                interactor.storeTnsConfig(configs)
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
