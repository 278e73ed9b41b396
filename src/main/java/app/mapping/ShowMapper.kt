/*
 * Turns a single-item response holding a show into a catalog UI model. Country and genre names are
 * found by matching the show's relationship ids against the response's included records.
 */
package app.mapping

import catalog.CatalogItem
import app.catalog.CountryItem
import app.genres.GenreItem
import app.mapping.model.ShowUiModel
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.shows.model.DTOShow

class ShowMapper : SingleItemMapper {

    /**
     * For each id in order, keeps the included records with that id that are of type T. An id with
     * no match adds nothing, and a repeated id adds its records again.
     */
    private inline fun <reified T : SerialData> findIncluded(ids: List<String>, included: List<SerialData>) =
        ids.flatMap { id -> included.filter { it.id == id }.filterIsInstance<T>() }

    /**
     * Countries and genres become empty strings when the relationship ids or the included list are
     * missing. Null included entries are dropped before lookup, and matches are joined with the
     * default comma separator.
     */
    private fun buildShow(show: DTOShow, included: List<SerialData?>?): CatalogItem = ShowUiModel(
        id = show.id,
        countries = show.relationships?.countries?.let { ids ->
            included?.let { findIncluded<CountryItem>(ids, it.filterNotNull()).joinToString() }
        }.orEmpty(),
        genres = show.relationships?.genres?.let { ids ->
            included?.let { findIncluded<GenreItem>(ids, it.filterNotNull()).joinToString() }
        }.orEmpty(),
        name = show.name,
        logo = show.logoUrl,
        title = show.title,
        image = show.imageUrl,
        slug = show.slug,
        year = show.year,
        description = show.description,
        subtitle = show.subtitle,
        duration = show.duration,
        originalName = show.originalName,
        seasonCount = show.seasonCount,
        rating = show.rating,
        isAdult = show.isAdult,
        episodeCount = show.episodeCount)

    fun convertSingleItem(item: Item.ReceiveSingleItem<*>) = mapSingleItem(item)

    /**
     * Yields null when the payload data is null, and a payload that is not a show fails the cast.
     */
    fun mapShowItem(value: Item.ReceiveSingleItem<*>) = (value.data as DTOShow?)?.let { buildShow(it, value.included) }

    override fun map(input: Any) = mapShowItem(input as Item.ReceiveSingleItem<*>)

}
