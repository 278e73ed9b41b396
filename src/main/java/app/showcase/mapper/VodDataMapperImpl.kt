/*
 * Turns VOD DTOs, together with the included list of a single-item response, into the VodItem type
 * chosen by the item's vod type. Series, seasons and collections resolve their child ids against
 * the included list and map each match through the same dispatcher. Those children get no included
 * list, so children are built one level deep only.
 */
package app.showcase.mapper

import app.person.Person
import app.person.PersonStaff
import app.vod.metadata.VodItem
import app.vod.metadata.VodItem.CollectionImpl
import app.vod.metadata.VodItem.EpisodeImpl
import app.vod.metadata.VodItem.MovieImpl
import app.vod.metadata.VodItem.SeasonImpl
import app.vod.metadata.VodItem.SeriesImpl
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.DTOStaff
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.VodType

/**
 * Implementation of [VodDataMapper].
 *
 * Converts VOD DTOs to domain entities using [VodType] discrimination.
 *
 * ## VOD Type Handling
 * - [VodType.MOVIE]: Creates [MovieImpl]
 * - [VodType.SERIAL_WITH_SEASON]: Creates [SeriesImpl]
 * - [VodType.SERIAL_WITHOUT_SEASON]: Creates [CollectionImpl]
 * - [VodType.SEASON]: Creates [SeasonImpl]
 * - [VodType.EPISODE]: Creates [EpisodeImpl]
 *
 */
class VodDataMapperImpl: VodDataMapper{

    /**
     * Episodes keep their parent metadata as parentId and never read the included list.
     */
    private fun mapEpisode(episodeWithPlayback: DTOVodDataImpl): EpisodeImpl {
        return EpisodeImpl(episode = episodeWithPlayback,
            showId = episodeWithPlayback.showId,
            parentId = episodeWithPlayback.parentMetadata
        )
    }

    /**
     * Movies are built from the DTO and its show id alone.
     */
    private fun mapMovie(movieWithPlayback: DTOVodDataImpl): VodItem {
        return MovieImpl(
            movie = movieWithPlayback,
            showId = movieWithPlayback.showId,
        )
    }

    /**
     * A missing name becomes an empty string; the post is the staff record's own post and the id
     * the related person's.
     */
    private fun mapStaffsMember(dtoVodStaff: DTOStaff): Person{
        return PersonStaff(
            name = dtoVodStaff.attributes.name.orEmpty(),
            post = dtoVodStaff.attributes.post,
            postId = dtoVodStaff.attributes.postId,
            posterUrl = dtoVodStaff.attributes.posterUrl,
            id = dtoVodStaff.relationships.person.data.id,
        )
    }

    /**
     * Returns null when included or staff is null. Output keeps the staff order, and
     * ids without a matching staff record are dropped.
     */
    private fun mapStaff(
        mediaData: DTOVodDataImpl,
        included: List<SerialData>?,
    ): List<Person>? {

        val includedMap = included
            ?.associate {
                (it as? DTOStaff)?.id to it
            }
            ?: return null

        val staffId =mediaData.staff ?: return null

        return staffId
            .mapNotNull { includedMap[it] as? DTOStaff }
            .map { mapStaffsMember(it) }
    }

    /**
     * Returns null when included or the id list is null. For each id in order, every included
     * entry with that id is mapped, so an id with no match adds nothing and a duplicated entry
     * adds two items. Children are mapped with included null, so a season found here gets null
     * episodes: for a series with seasons s1 and s2 both included, the result holds two SeasonImpl
     * values whose episodes are null.
     */
    private fun mapSeasonEpisodes (
        included: List<SerialData>?,
        episodeIds: List<String>?
    ): List<VodItem>?{
        if (included == null) return null
        val includedMap = included.toList()
        // The whole included list is scanned once per id, so cost grows with the number of ids
        // times the number of included entries.
        return episodeIds?.map { episodeId ->
            includedMap.filter{ episodeId == it.id }
                .mapNotNull { item -> (item as? DTOVodDataImpl)?.let { dtoVodDataImpl -> createVodModel(dtoVodDataImpl,null) } }
        }?.flatten()

    }

    private fun mapSeason(
        seasonWithStreams: DTOVodDataImpl,
        included: List<SerialData>?
    ): SeasonImpl {
        // Only EpisodeImpl results are kept, so an episode id that points to a movie or a season
        // is dropped.
        return SeasonImpl(
            season = seasonWithStreams,
            showId = seasonWithStreams.showId,
            parentMetadata = seasonWithStreams.parentMetadata,
            episodes = mapSeasonEpisodes(included,seasonWithStreams.episodes)?.filterIsInstance<EpisodeImpl>()
        )
    }

    /**
     * Seasons come from the seasons relation here, while seasons and collections read their episodes.
     */
    private fun mapSerialWithSeasons(
        serialWithStreams: DTOVodDataImpl,
        included: List<SerialData>?
    ): SeriesImpl {
        // A null list from the lookup leaves seasons null rather than empty.
        return SeriesImpl(
            commonVodMetadata = serialWithStreams,
            showId = serialWithStreams.showId,
            seasons = mapSeasonEpisodes(included,serialWithStreams.seasons)?.filterIsInstance<SeasonImpl>(),
            extras = null,
        )
    }

    private fun mapCollection(
        collectionWithStreams: DTOVodDataImpl,
        included: List<SerialData>?
    ): CollectionImpl {
        // Like a season, a collection keeps only EpisodeImpl children; extras is always null here.
        return CollectionImpl(
            commonVodMetadata = collectionWithStreams,
            showId = collectionWithStreams.showId,
            episodes = mapSeasonEpisodes(included,collectionWithStreams.episodes)?.filterIsInstance<EpisodeImpl>(),
            extras = null,
        )
    }


    override fun mapVodData(
        value: DTOVodDataImpl,
        included: List<SerialData>?
    ): VodItem? {
        return createVodModel(value, included)
    }

    /**
     * Extract VOD data from Item network response.
     */
    override fun map(value: Item.ReceiveSingleItem<*>): VodItem? {
        // The cast lets null through and yields null, but data of another type throws
        // ClassCastException instead of returning null.
        val data = value.data as DTOVodDataImpl?
        return data?.let { createVodModel(it,value.included) }
    }

    private fun createVodModel(
        vodData: DTOVodDataImpl,
        included: List<SerialData>?,
    ): VodItem? {
        // Any vod type without a branch here gives null rather than an error.
        return when (vodData.attributes.vodType) {
            VodType.MOVIE -> mapMovie(vodData)

            VodType.SERIAL_WITH_SEASON -> mapSerialWithSeasons(
                vodData, included
            )

            VodType.SERIAL_WITHOUT_SEASON -> mapCollection(vodData, included)

            VodType.SEASON -> mapSeason(vodData, included)

            VodType.EPISODE -> mapEpisode(vodData)

            else -> null
        }
    }
}
