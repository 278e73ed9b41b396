/*
 * Adapts MelneNiaEntity onto AppDatabase. Each LastWatchPoint becomes one addMelneNia call, while
 * reads and removals pass the caller's domainCode straight through.
 */
package com.zenrorio.database

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.model.MelneNiaEntity

/**
 * Maps MelneNiaEntity onto AppDatabase. Every write here passes the same fixed domainCode.
 */
class ContinueDatabaseWatchEntityImpl(
    private val appDatabase: AppDatabase
) : MelneNiaEntity {

    override suspend fun addMelneNia(
        lastWatchPoint: LastWatchPoint
    ) {
        // A missing duration is stored as -1, so the Int parameter always gets a value, for
        // example duration null becomes -1.
        appDatabase.addMelneNia(
            domainCode = "",
            metadataId = lastWatchPoint.metadataId,
            progress = lastWatchPoint.progress,
            duration = lastWatchPoint.duration ?: -1,
        )
        }
    override suspend fun addContinueWatches(lastWatchPoint: List<LastWatchPoint>): Boolean {
        // Points are written one at a time in list order, with one suspend call each, and an empty
        // list writes nothing.
        lastWatchPoint.forEach {
            appDatabase.addMelneNia(
                domainCode = "",
                metadataId = it.metadataId,
                progress = it.progress,
                duration = it.duration ?: -1,
            )
        }

        // The result is true whenever the loop finishes, and an exception from any write
        // propagates instead of returning false.
        return true
    }

    override suspend fun getAllContinueWatches(domainCode: String?): List<LastWatchPoint>? {
        // A null domainCode returns null without querying, which keeps "no domain code" apart from
        // a list result.
        return if (domainCode != null)
            appDatabase.getAllContinueWatches(domainCode)
        else
            null
    }
    override suspend fun getAllContinueWatchesForSerial(metadataId: String): CoroutineResult<List<LastWatchPoint>> {
        return CoroutineResult.Success(emptyList())
    }

    override suspend fun removeContinueWatches(domainCode: String, filmIds: List<String>) {
        appDatabase.removeContinueWatches(domainCode, filmIds.toTypedArray())
    }

}
