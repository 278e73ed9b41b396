package app.serials

import com.zenrorio.serials.contentcard.model.movie.RecommendationItem as ExtraInfoHolder
import com.zenrorio.serials.contentcard.model.season.Season
import collections.Collection2
import series.Series
import app.result.Result
import app.result.getOrNull
import app.shows.data.ShowsRepository
import app.time.OfferRequester
import app.vod.metadata.VodItem
import serials.episodes.SerialsRepository

class SerialDetailsUseCase(
    private val serialsRepository: SerialsRepository,
    private val showsGateway: ShowsRepository,
) : SerialDetailsContract {

    companion object {}

    override suspend fun request(params: OfferRequester.Params): Any {
        return loadSerialDetails(params as SerialDetailsContract.Params)
    }

    private suspend fun fetchSerialDetails(id: String) = serialsRepository.getSerialDetails(id)
    private suspend fun fetchSerialSeasons(id: String) = serialsRepository.getSerialSeasons(id)

    suspend fun loadSerialDetails(
        param: SerialDetailsContract.Params
    ): Result<VodItem?> {
        var serial: VodItem? = null
        val serialResult = serialsRepository.getSerial(param.id)
        // A failed lookup is returned with its exception, and no further fetches are made.
        if (serialResult is Result.Failure) {
            return Result.Failure(serialResult.exception)
        }
        // A null serial skips every fetch below and yields Success(null).
        serialResult.getOrNull()?.let { info ->
            serial = info
            // Each optional capability is checked separately, so one serial can get extra info,
            // seasons and a saved collection.
            if (serial is ExtraInfoHolder) {
                val details = fetchSerialDetails(param.id)

                (serial as ExtraInfoHolder).recommendations = details.getOrNull()
            }
            if (serial is Series) {
                val seasons = fetchSerialSeasons(param.id)

                (serial as Series).setSeasons(seasons.getOrNull()?.sortedWith(ItemPositionComparator()))
            }
            if (serial is Collection2) {
                serialsRepository.saveCollection(((serial as Collection2).collectionId))
            }
            // Metadata and episodes are keyed by the fetched item's id, not the requested id.
            val metadata = showsGateway.getMetadata(info.id)
            // serial was just set from the non-null info, so the assertion cannot fail here.
            serial!!.setMetadata(metadata.getOrNull())
            val episodes = showsGateway.getEpisodes(info.id)
            serial!!.setEpisodes(episodes.getOrNull())
        }

        return Result.Success(serial)
    }

    private class ItemPositionComparator : Comparator<Season> {
        override fun compare(o1: Season, o2: Season): Int {
            return compareValues(o1.position, o2.position)
        }
    }
}
