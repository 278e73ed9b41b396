/*
 * Builds a serial's detail item in stages. `loadSerialDetails` first fetches the item by id, then
 * adds parts that depend on the item's runtime type, and finally attaches show data looked up by
 * the item's `showId`. `request` and the card's `invoke` both go through `loadSerialDetails`.
 * `invoke` also turns a missing item into a `NoSuchElementException` failure. Only a failed first
 * lookup fails the whole load. The later fetches are applied through `getOrNull`, so they only set
 * fields and do not end the load.
 */
package app.serials

import com.zenrorio.serials.contentcard.model.movie.RecommendationItem as ExtraInfoHolder
import com.zenrorio.serials.contentcard.model.season.Season
import app.vod.collection.Collection2
import app.vod.series.Series
import app.result.Result
import app.result.getOrNull
import com.zenrorio.shows.api.ShowsApiGateway as ShowsRepository
import app.time.OfferRequester
import app.vod.metadata.VodItem
import serials.episodes.SerialsRepository

class SerialDetailsUseCase(
    private val serialsRepository: SerialsRepository,
    private val showsGateway: ShowsRepository,
) : SerialDetailsContract, SerialContentCardUseCase {

    companion object {}

    /**
     * A params object of any other type makes this cast throw `ClassCastException`.
     */
    override suspend fun request(params: OfferRequester.Params): Any {
        return loadSerialDetails(params as SerialDetailsContract.Params)
    }

    /** The card's load: a serial that the server doesn't answer is a failure. */
    override suspend fun invoke(params: SerialContentCardUseCase.Params): Result<VodItem> =
        when (val result = loadSerialDetails(SerialDetailsContract.Params(params.metadataId))) {
            is Result.Success -> result.value?.let { Result.Success(it) } ?: Result.Failure(NoSuchElementException(params.metadataId))
            is Result.Failure -> result
        }

    private suspend fun fetchSerialDetails(id: String) = serialsRepository.getSerialDetails(id)
    private suspend fun fetchSerialSeasons(id: String) = serialsRepository.loadSeasons(id)

    suspend fun loadSerialDetails(
        param: SerialDetailsContract.Params
    ): Result<VodItem?> {
        // This is a `var` that the `let` lambda reassigns, so the compiler cannot smart-cast it.
        // That is why the type checks below cast explicitly and use `!!`.
        var serial: VodItem? = null
        val serialResult = serialsRepository.getSerialById(param.id)
        if (serialResult is Result.Failure) {
            return Result.Failure(serialResult.exception)
        }
        // When the lookup succeeds with no item, this block is skipped and the method returns
        // `Success(null)`.
        serialResult.getOrNull()?.let { info ->
            serial = info
            // The type checks are separate `if`s, not a `when`. An item matching several types
            // gets each step in turn.
            if (serial is ExtraInfoHolder) {
                val details = fetchSerialDetails(param.id)

                (serial as ExtraInfoHolder).recommendations = details.getOrNull()
            }
            // Seasons are ordered by ascending position, so positions 3, 1, 2 become 1, 2, 3.
            if (serial is Series) {
                val seasons = fetchSerialSeasons(param.id)

                (serial as Series).seasons = seasons.getOrNull()?.sortedWith(ItemPositionComparator())
            }
            // Hands the collection's episodes to the repository. Any return value is ignored.
            if (serial is Collection2) {
                serialsRepository.updateEpisodes((serial as Collection2).episodes)
            }
            // The show and its ratings are keyed by the fetched item's show, not the requested id.
            val metadata = showsGateway.getShow(info.showId.orEmpty())
            // `serial` was set to the non-null `info` above, so these `!!` cannot fail inside this
            // block.
            serial!!.asset = metadata.getOrNull()
            val episodes = showsGateway.getAllRatings(info.showId.orEmpty())
            serial!!.episodeList = episodes.getOrNull()
        }

        // This is reached both with a filled item and with null, when the lookup found nothing.
        return Result.Success(serial)
    }

    /**
     * Relies on `compareValues`, which also orders null positions before non-null ones if
     * positions can be null.
     */
    private class ItemPositionComparator : Comparator<Season> {
        override fun compare(o1: Season, o2: Season): Int {
            return compareValues(o1.position, o2.position)
        }
    }
}
