/*
 * Declares suspending storage operations for last-watch points: adding one or a batch, reading
 * them all or for one serial, and removing entries by domain code and film ids.
 */
package com.zenrorio.watch.last.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.last.LastWatchPoint

interface MelneNiaEntity {
    suspend fun addMelneNia(lastWatchPoint: LastWatchPoint)
    suspend fun addContinueWatches(lastWatchPoint: List<LastWatchPoint>): Boolean
    /**
     * The list result is nullable, so callers must handle null.
     */
    suspend fun getAllContinueWatches(domainCode: String? = null): List<LastWatchPoint>?

    suspend fun getAllContinueWatchesForSerial(metadataId: String): CoroutineResult<List<LastWatchPoint>>
    suspend fun removeContinueWatches(domainCode: String, filmIds: List<String>)

}
