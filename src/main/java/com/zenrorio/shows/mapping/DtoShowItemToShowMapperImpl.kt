/*
 * Builds a Show from a single-item response. map returns null when the item has no data. Otherwise
 * createShow copies the show's attributes and resolves its country, genre and staff relationship
 * ids against the response's included list through createIncluded. Countries and genres become
 * comma-joined strings of the matched entries, while staff stays a list. Missing relationships
 * fall back to an empty string or an empty list.
 */
package com.zenrorio.shows.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.contentcard.model.Show
import com.zenrorio.shows.model.DTOShow
import com.zenrorio.shows.model.ShowImpl

class DtoShowItemToShowMapperImpl : DtoShowItemToShowMapper {

    override fun map(value: Item.ReceiveSingleItem<DTOShow>): Show? {
        // The included list travels with the data so that relationship ids can be resolved against
        // it.
        return value.data?.let { createShow(it, value.included) }
    }

    private fun createShow(dtoShow: DTOShow, included: List<SerialData?>?): Show {
        val attributes = dtoShow.attributes
        val relationships = dtoShow.getRelationships()
        return ShowImpl(
            showId = dtoShow.id,
            countries = createIncluded<SerialData>(included, relationships?.countriesIdsList?.filterNotNull())?.joinToString()
                ?: "",
            genres = createIncluded<SerialData>(included, relationships?.genresIdsList?.filterNotNull())?.joinToString() ?: "",
            staff = createIncluded(included, relationships?.staffIdsList?.filterNotNull()) ?: emptyList(),
            name = attributes.name,
            originalName = attributes.originalName,
            year = attributes.year?.toString(),
            posterUrl = attributes.getImageUrl(),
            verticalPosterUrl = attributes.verticalPosterUrl,
            ageRating = attributes.ageRating,
            description = attributes.description,
            trailerUrl = attributes.trailerUrl,
            duration = attributes.duration,
            budget = attributes.budget,
            seasonNumber = attributes.seasonNumber,
            episodeNumber = attributes.episodeNumber,
            isSmoking = attributes.isSmoking,
            part = attributes.part
        )
    }

    /**
     * Получаем поля отношений (жанр, страна) по их идентификаторам
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> createIncluded(included: List<SerialData?>?, ids: List<String>?): List<T>? {
        // For each id in order, this keeps every non-null included entry with that id and then
        // flattens the result, so an id with no match adds nothing. A null included list or null
        // ids gives null. Because T is erased, the as? T cast succeeds for every entry.
        return included?.filterNotNull()?.let { inc -> ids?.map { id -> inc.filter { it.id == id }.mapNotNull { it as? T } }?.flatten() }
    }
}
