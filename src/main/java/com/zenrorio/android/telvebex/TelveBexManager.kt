/*
 * Refreshes the stored counter configuration on the IO dispatcher. It fetches the configuration
 * through the interactor, saves it when present and wraps the outcome in a CoroutineResult.
 */
package com.zenrorio.android.telvebex

import com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.util.UtilApplication

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TelveBexManager(private val interactor: TelveBexInteractor) {
    companion object {
        private const val TAG = "TelveBexManager"
    }

    suspend fun updateTnsConfig(): CoroutineResult<List<TelveBexDataItem>?> {
        return withContext(Dispatchers.IO) {
            try {
                // A null configuration is returned as Success(null) and leaves the stored data
                // untouched.
                CoroutineResult.Success(interactor.fetchTnsConfiguration()?.also {
                    interactor.storeTnsConfig(it)
                })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }.also { result ->
                result.exceptionOrNull()?.also { e ->
                    UtilApplication.logger.e(TAG, e.message ?: "", e)
                }
            }
        }
    }
}
