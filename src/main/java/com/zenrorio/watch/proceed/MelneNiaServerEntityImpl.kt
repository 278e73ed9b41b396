/*
 * Implements MelneNiaEntity on top of LastWatchApi: points are wrapped as LastWatchPointSerialData
 * inside send items for upload, and received array items are unwrapped into plain lists. Most
 * calls run inside a try that turns any Throwable into CoroutineResult.Failure.
 * getAllContinueWatches instead reads a retrofit Response and signals failure with null.
 */
package com.zenrorio.watch.proceed

import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.last.LastWatchApi
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.model.MelneNiaEntity
import com.zenrorio.watch.last.model.LastWatchPointSerialData
import retrofit2.Response
import java.util.concurrent.CancellationException

class MelneNiaServerEntityImpl(
    private val lastWatchApi: LastWatchApi
) : MelneNiaEntity {

    override suspend fun addMelneNia(lastWatchPoint: LastWatchPoint) {
        // The outcome is wrapped but not reported; failures are swallowed here.
        val result: CoroutineResult<Item.ReceiveSingleItem<LastWatchPointSerialData>> = try {
            val wrapped = Item.SendSingleItem(LastWatchPointSerialData(lastWatchPoint))
            CoroutineResult.Success(wrapped.let { item -> lastWatchApi.createWatchProgressPoint(item) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    override suspend fun addContinueWatches(lastWatchPoint: List<LastWatchPoint>): Boolean {
        val result: CoroutineResult<Item.ReceiveArrayItem<LastWatchPointSerialData>> = try {
            CoroutineResult.Success(
                lastWatchApi.createWatchProgressPoints(
                    Item.SendArrayItem(
                        lastWatchPoint.map { la ->
                            LastWatchPointSerialData(
                                la
                            )
                        }
                    )
                )
            )
        } catch (e: CancellationException) {
            // Same ordering as above: cancellation must escape before Throwable is caught.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // True only when the call returned without throwing. An empty
        // list is still sent.
        return result.isSuccessful()
    }

    override suspend fun getAllContinueWatches(domainCode: String?): List<LastWatchPoint>? {
        // This call is not wrapped in a try, so exceptions from the request reach the caller
        // instead of becoming null.
        val response: Response<Item.ReceiveArrayItem<LastWatchPointSerialData>> = lastWatchApi.fetchWatchProgressPoints()
        // A non-2xx status yields null. A successful status with a missing body or data also
        // yields null through the safe calls.
        return if (response.isSuccessful) {
            // Null entries are dropped, so data [a, null, b] returns [a, b].
            response.body()?.data?.filterNotNull()
        } else
            null
    }

    override suspend fun getAllContinueWatchesForSerial(metadataId: String): CoroutineResult<List<LastWatchPoint>> {
        val result: CoroutineResult<Item.ReceiveArrayItem<LastWatchPointSerialData>> = try {
            CoroutineResult.Success(lastWatchApi.getLastWatchPointsForSerial(metadataId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // The result is re-wrapped so callers get a list instead of the array item. The Failure
        // case carries the same throwable through unchanged.
        return when (result) {
            is CoroutineResult.Success -> CoroutineResult.Success(result.value.data.filterNotNull())
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

    companion object {
        private const val TAG = "MelneNiaServer"
    }

    override suspend fun removeContinueWatches(domainCode: String, filmIds: List<String>) {}
}
