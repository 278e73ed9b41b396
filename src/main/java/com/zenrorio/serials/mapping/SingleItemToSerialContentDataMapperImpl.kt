/*
 * Builds a content-data model from a vod DTO, choosing the model by the DTO's vod type. Both map
 * overloads feed the same extension; vod types outside the five handled give null. Seasons and
 * serials resolve their child ids against the included list. Each matching child is mapped again
 * with no included list, so a child's own children and persons stay unresolved. Serials also get
 * persons built from the included staff entries.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.persons.model.Person
import com.zenrorio.persons.model.PersonStaff
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl.EpisodeImpl
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl.MovieImpl
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl.SeasonImpl
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl.SerialWithSeasonImpl
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl.SerialWithoutSeasonImpl
import com.zenrorio.vod.model.DTOStaff
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.VodType

internal class SingleItemToSerialContentDataMapperImpl :
    SingleItemToSerialContentDataMapper {

    /**
     * Returns null when the response carries no data.
     */
    override fun map(value: Item.ReceiveSingleItem<DTOVodDataImpl>): SerialContentDataImpl? =
        value.data?.toSerialContentData(value.included)

    override fun map(value: DTOVodDataImpl, included: List<SerialData>?): SerialContentDataImpl? =
        value.toSerialContentData(included)

    /**
     * Callers must handle a null result, because any vod type not listed below falls to the null
     * branch.
     */
    private fun DTOVodDataImpl.toSerialContentData(included: List<SerialData>?) = when (this.attributes.vodType) {
        VodType.EPISODE -> createEpisode(this)
        // Only container types receive the included list, since only they have child ids to
        // resolve.
        VodType.SEASON -> createSeason(this, included)
        VodType.MOVIE -> createMovie(this)
        VodType.SERIAL_WITH_SEASON -> createSerialWithSeason(this, included)
        VodType.SERIAL_WITHOUT_SEASON -> createSerialWithoutSeason(this, included)
        else -> null
    }

    /**
     * Movies and episodes take no included list, so they never carry child items.
     */
    private fun createMovie(dtoVodData: DTOVodDataImpl): SerialContentDataImpl =
        MovieImpl(dtoVodData, dtoVodData.showId)

    private fun createSerialWithSeason(dtoVodData: DTOVodDataImpl, included: List<SerialData>?): SerialWithSeasonImpl =
        SerialWithSeasonImpl(dtoVodData, dtoVodData.showId, included.createIncluded(dtoVodData.seasons), persons = createPersons(dtoVodData, included))

    private fun createSerialWithoutSeason(
        dtoVodData: DTOVodDataImpl,
        included: List<SerialData>?
    ): SerialWithoutSeasonImpl =
        SerialWithoutSeasonImpl(
            dtoVodData,
            dtoVodData.showId,
            included.createIncluded(dtoVodData.episodes),
            persons = createPersons(dtoVodData, included)
        )

    /**
     * A season resolves its episodes but, unlike the serial types, gets no persons.
     */
    private fun createSeason(dtoVodData: DTOVodDataImpl, included: List<SerialData>?): SeasonImpl =
        SeasonImpl(dtoVodData, dtoVodData.showId, dtoVodData.parentMetadata, included.createIncluded(dtoVodData.episodes))

    // Resolves the item's staff ids against the included staff entries, keeping the staff order.
    private fun createPersons(dtoVodData: DTOVodDataImpl, include: List<SerialData>?): List<Person>? {
        // The result is null when include or the staff list is null, and staff ids with no
        // matching entry are dropped. Non-staff entries share the null key and are discarded by
        // the cast. For a duplicate id, the last entry wins. Example: staff ["s2", "s1"] with
        // included [s1, s2] gives persons in the order s2, s1.
        return include?.associateBy { (it as? DTOStaff)?.id }?.let { persons ->
            val personsWithData =
                dtoVodData.staff?.mapNotNull { persons[it] as? DTOStaff }?.map { it.toPerson() }
            personsWithData
        }
    }

    /**
     * A missing poster url or name becomes an empty string, while post and postId pass through as
     * they are.
     */
    private fun DTOStaff.toPerson() = PersonStaff(
        this.attributes.posterUrl ?: "",
        this.attributes.name ?: "",
        post = this.attributes.post,
        id = this.relationships.person.data.id,
        postId = this.attributes.postId
    )

    /**
     * An episode keeps its parent metadata alongside the showId.
     */
    private fun createEpisode(dtoVodData: DTOVodDataImpl) =
        EpisodeImpl(dtoVodData, dtoVodData.showId, dtoVodData.parentMetadata)

    // Picks the included entries matching the given ids, in id order, mapped to content data.
    @Suppress("UNCHECKED_CAST")
    private fun <T : SerialContentDataImpl> List<SerialData>?.createIncluded(ids: List<String>?): List<T>? =
        this?.filterNotNull()?.let { items -> ids?.flatMap { externalId ->
            items.filter { item -> externalId == item.id }
                .mapNotNull { dto -> (dto as? DTOVodDataImpl)?.toSerialContentData(null) as? T }
        } }

}
