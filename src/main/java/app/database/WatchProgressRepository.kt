/*
 * Implements MelneNiaDao by passing calls to AppDatabase. Reads and deletes pass dreId through,
 * while writes turn each WatchHistoryItem into an upsertProgress call.
 */
package app.database

import com.zenrorio.database.dao.MelneNiaDao
import app.history2.WatchHistoryItem
import app.result.Result

class WatchProgressRepository(private val appDatabase: AppDatabase) : MelneNiaDao {
    override suspend fun getWatchHistory(dreId: String?): List<WatchHistoryItem>? {
        // A null dreId returns null without querying.
        return dreId?.let { appDatabase.getHistory(it) }
    }

    override suspend fun getWatchHistoryResult(dreId: String): Result<List<WatchHistoryItem>> {
        return Result.Success(null)
    }

    override suspend fun insertAll(data: List<WatchHistoryItem>): Boolean {
        // Items are upserted one at a time, and true is returned whatever each upsert did.
        data.forEach { item ->
            appDatabase.upsertProgress(
                dreId = "",
                filmId = item.contentId,
                progressInSeconds = item.progress,
                durationInSeconds = item.duration ?: -1
            )
        }
        return true
    }

    override suspend fun deleteHistory(dreId: String, filmIds: List<String>) {
        appDatabase.deleteWatchHistory(dreId, filmIds.toTypedArray())
    }

    override suspend fun saveProgress(watchHistoryItem: WatchHistoryItem) {
        // A missing duration is stored as -1.
        appDatabase.upsertProgress(
            dreId = "",
            filmId = watchHistoryItem.contentId,
            progressInSeconds = watchHistoryItem.progress,
            durationInSeconds = watchHistoryItem.duration ?: -1
        )
    }
}
