/*
 * Builds a serial's content card in stages. It loads the metadata, then fills in the extra data
 * that the card's concrete type supports, and then attaches the show and its ratings. Only the
 * metadata load can fail the result. Every later lookup stores whatever getOrNull yields, so a
 * missing part is written to its field instead of failing the card.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.serial.noseason.SerialWithoutSeason
import com.zenrorio.serials.contentcard.model.serial.season.SerialWithSeason
import com.zenrorio.serials.repo.SerialsRepository
import com.zenrorio.shows.api.ShowsApiGateway
import com.zenrorio.vod.model.VodItems

class GetSerialContentCardDataUseCaseImpl(
    private val serialsRepository: SerialsRepository,
    private val showsGateway: ShowsApiGateway,
) : GetSerialContentCardDataUseCase {
    private suspend fun loadRecommendations(id: String): CoroutineResult<VodItems> {
        return serialsRepository.loadRecommendations(id)
    }

    private suspend fun loadSeasonsWithEpisodes(id: String): CoroutineResult<List<Season>> {
        return serialsRepository.loadSeasonsWithEpisodsMetadata(id)
    }

    /**
     * The type checks are independent ifs. A card that is both a RecommendationItem and a
     * SerialWithSeason gets both loads, one after the other.
     */
    override suspend fun invoke(param: GetSerialContentCardDataUseCase.Param): CoroutineResult<SerialContentDataImpl> {
        val result = serialsRepository.loadSerialMetadata(param.id)
        return when(result){
            is CoroutineResult.Failure -> {
                CoroutineResult.Failure(result.value)
            }
            is CoroutineResult.Success -> {
                val serial = result.value
                serial.let {
                    if (serial is RecommendationItem) {
                        val recResult = loadRecommendations(param.id).getOrNull()
                        serial.recommendations = recResult
                    }
                    if (serial is SerialWithSeason) {
                        val seasonResult = loadSeasonsWithEpisodes(param.id).getOrNull()
                        // Seasons are ordered by ascending number, so 3, 1, 2 becomes 1, 2, 3. A
                        // null list stays null.
                        serial.seasons = seasonResult?.sortedBy { it.seasonNumber }
                    }
                    if (serial is SerialWithoutSeason) {
                        // A seasonless serial's episodes are passed to the repository's
                        // storeEpisodes.
                        serialsRepository.storeEpisodes(serial.episodes)
                    }

                    // The show and the ratings are both looked up by showId, after the
                    // type-specific loads.
                    serial.show = showsGateway.getShow(serial.showId).getOrNull()
                    serial.ratings = showsGateway.getAllRatings(serial.showId).getOrNull()

                    CoroutineResult.Success(serial)
                }

            }
        }

    }

    companion object {
        const val TAG = "GetSerialContentCardDataUseCaseImpl"
    }
}
