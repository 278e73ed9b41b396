/*
 * Holds a show's optional relationship references, read with kotlinx.serialization, and exposes
 * the ids of its countries, genres and staff as flat lists.
 */
package com.zenrorio.shows.model

import com.zenrorio.common.serialization.relation.ListRelationShipData
import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.Serializable

@Serializable
class V1ShowRelationImpl(
    private val season: RelationShipData? = null,
    private val staff: ListRelationShipData? = null,
    private val awards: ListRelationShipData? = null,
    private val ratings: ListRelationShipData? = null,
    private val genres: ListRelationShipData? = null,
    private val countries: ListRelationShipData? = null
) {

    /**
     * Each getter maps again on every read; a missing relation or data list yields an empty list,
     * while ids that are null stay as null entries.
     */
    val countriesIdsList: List<String?>
        get() = countries?.data?.map { it.id } ?: listOf()

    val genresIdsList: List<String?>
        get() = genres?.data?.map { it.id } ?: listOf()

    val staffIdsList: List<String?>
        get() = staff?.data?.map { it.id } ?: listOf()
}
