package app.epg2

import app.epg.model.ScheduledItem
import com.zenrorio.tv.categories.Category

/**
 * The programme guide as the content server serves it; EpgRepositoryImpl reads it.
 */
interface EpgRepository {

    suspend fun getCategories(): List<Category>?

    /** The programme with this id; fails when the server has none. */
    suspend fun getProgramById(programId: String): ScheduledItem
}
