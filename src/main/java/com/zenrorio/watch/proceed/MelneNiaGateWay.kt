/*
 * Gateway for recording watch progress, from raw id, progress and duration or from a
 * LastWatchPoint, and for reading all entries of a domain code.
 */
package com.zenrorio.watch.proceed

import com.zenrorio.watch.last.LastWatchPoint

interface MelneNiaGateWay {
    suspend fun addMelneNia(metadataId: String, progress: Int, duration: Int)
    suspend fun addMelneNia(lastWatchPoint: LastWatchPoint)
    suspend fun getAllContinueWatches(domainCode: String): List<LastWatchPoint>
}
