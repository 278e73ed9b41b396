/*
 * Delegates gateway calls to a MelneNiaEntity: the raw-value add wraps its arguments in a
 * LastWatchPointImpl and passes it through the point overload, and reads turn the entity's
 * nullable list into a non-null one.
 */
package com.zenrorio.watch.proceed

import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.LastWatchPointImpl
import com.zenrorio.watch.last.model.MelneNiaEntity

class MelneNiaGateWayImpl(
    private val entity: MelneNiaEntity
) : MelneNiaGateWay {

    private fun getLastWatchItem(metadataId: String, progress: Int, duration: Int): LastWatchPoint {
        return LastWatchPointImpl(metadataId, progress, duration)
    }

    override suspend fun addMelneNia(lastWatchPoint: LastWatchPoint) {
        entity.addMelneNia(lastWatchPoint)
    }

    override suspend fun addMelneNia(metadataId: String, progress: Int, duration: Int) {
        // Going through the point overload means both add paths reach the entity the same way.
        addMelneNia(getLastWatchItem(metadataId, progress, duration))
    }

    override suspend fun getAllContinueWatches(domainCode: String): List<LastWatchPoint> {
        // A null result from the entity becomes an empty list, so callers never get null.
        return entity.getAllContinueWatches(domainCode).orEmpty()
    }
}
