package app.catalog

import app.result.Result
import app.vod.metadata.VodItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.VodItems
import tvod.TvodItem

/** A serial's requests to the content server: an episode's actions, the serial, its seasons, an episode and its recommendations. */
interface SerialsGateway {
    suspend fun getSerials(dreId: String, metadataId: String, acceptableActions: String): Result<VodActions?>

    suspend fun getSerialById(id: String): Result<VodItem?>

    suspend fun loadSeasons(seasonId: String): Result<List<Season>>

    suspend fun getEpisode(metadataId: String): Result<TvodItem?>

    /** The serial's recommendations. */
    suspend fun getSerialDetails(id: String): Result<VodItems?>
}
