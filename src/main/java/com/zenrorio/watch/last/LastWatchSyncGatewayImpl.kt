/*
 * Moves stored continue-watch points for one id from dataBase to server in one bounded batch. Only
 * the ids the server accepted are deleted locally, so the remainder waits for a later call.
 */
package com.zenrorio.watch.last

import com.zenrorio.watch.last.model.MelneNiaEntity
import com.zenrorio.watch.last.model.DTOLastWatchPoint
import java.util.concurrent.CancellationException

class LastWatchSyncGatewayImpl(
    private val dataBase: MelneNiaEntity,
    private val server: MelneNiaEntity,
) : LastWatchSyncGateway {

    companion object {
        private const val TAG = "LastWatchSyncGateway"
        private const val MAX_SEND_IDS = 100
    }

    override suspend fun syncForDomainCode(dreId: String): Boolean {
        return try {
            dataBase.getAllContinueWatches(dreId)?.let {
                logPointsSize(it)
                // Null or empty input skips sending and still returns true; with 250 points, 100
                // are sent now and 150 remain.
                convertPoints(it)?.let { pointsToSend ->
                    val sendData = pointsToSend.take(MAX_SEND_IDS).map(::toDTOObject)

                    // A false reply throws here and is caught below as false, so the local points
                    // are kept.
                    require(server.addContinueWatches(sendData)) {
                        "update failed"
                    }
                    dataBase.removeContinueWatches(dreId, sendData.map { it.metadataId })
                }
            }
            true
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (e: Throwable) {
            false
        }
    }

    private fun convertPoints(points: Collection<LastWatchPoint>): Collection<LastWatchPoint>? {
        return points.takeIf { it.isNotEmpty() }
    }

    private fun toDTOObject(
        lastWatchPoint: LastWatchPoint,
    ): DTOLastWatchPoint = DTOLastWatchPoint(lastWatchPoint)

    private fun logPointsSize(
        points: Collection<LastWatchPoint>,
    ) {
    }
}
