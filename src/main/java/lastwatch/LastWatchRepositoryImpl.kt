/*
 * Saves a watch position by building a LastWatchItemModel from the media urn, default watch time
 * id and watch time, then passing it to the DAO's sendPoint.
 */
package lastwatch

import app.history2.LastWatchItemModel
import app.history2.WatchHistoryItem
import com.zenrorio.database.dao.MelneNiaDao

internal class LastWatchRepositoryImpl(private val entity: MelneNiaDao): LastWatchRepository {
    override suspend fun save(mediaUrn: String, defaultWatchTimeId: Int, watchTime: Int) {
        saveItem(createPoint(mediaUrn, defaultWatchTimeId, watchTime))
    }

    suspend fun saveItem(item: WatchHistoryItem){
        entity.sendPoint(item)
    }
    /**
     * Maps the three arguments one to one onto the model's named fields.
     */
    private fun createPoint(mediaUrn: String, defaultWatchTimeId: Int, watchTime: Int): WatchHistoryItem = LastWatchItemModel(
        mediaUrn = mediaUrn,
        defaultWatchTimeId = defaultWatchTimeId,
        watchTime = watchTime,
    )
}
