/*
 * Loads a VOD item by hash from SerialsRepository and enriches it: series get their seasons sorted
 * by number, and collections are reported back to the repository as loaded. execute only delegates
 * to fetchWithRelated.
 */
package serials.loader

import app.result.Result
import app.result.getOrNull
import app.vod.collection.Collection2
import app.vod.metadata.VodItem
import com.zenrorio.serials.contentcard.model.season.Season
import app.vod.series.Series
import serials.episodes.SerialsRepository

class SerialsLoaderImpl(
    private val serialsRepository: SerialsRepository,
) : SerialsLoader {

    override suspend fun execute(params: Request) = fetchWithRelated(params = params)

    suspend fun fetchWithRelated(params: Request): Result<VodItem?> {
        // A repository failure is returned unchanged, and a successful but null content ends early
        // as Success(null).
        val vodContent = when (val result = serialsRepository.getContent(hash = params.hash)) {
            is Result.Success -> result.value
            is Result.Failure -> return Result.Failure(result.exception)
        } ?: return Result.Success(null)

        if (vodContent is Series) {
            // If loading seasons fails, getOrNull yields null and setSeasons receives that null,
            // since plain let runs on null too.
            loadSerial(params.hash).getOrNull()
                ?.sortedWith(ItemComparator())
                .let { vodContent.setSeasons(it) }
        }

        if (vodContent is Collection2) {
            serialsRepository.onCollectionLoaded(vodContent.id)
        }

        return Result.Success(vodContent)
    }

    private suspend fun loadSerial(hash: String): Result<List<Season>?> {
        return kotlin.with(serialsRepository) { getSeasons(hash) }
    }

    /**
     * Orders seasons by ascending number through compareValues.
     */
    private class ItemComparator : Comparator<Season> {
        override fun compare(o1: Season, o2: Season): Int {
            return compareValues(o1.number, o2.number)
        }
    }
}
