/*
 * Builds two optional display lines for a show: a production line from countries and year, and a
 * genres line from genres and age rating. map checks which fields are non-empty and fills only the
 * matching Result field, leaving the other null. Both private builders prepend the caller's prefix
 * unless the mapper was created for VOD.
 */
package com.zenrorio.contentcard.mapping

import com.zenrorio.common.Mapper

/* Формирует строки производства и жанров по данным шоу */
class MapperShowDataToProductionString(private val isVod: Boolean = false) : Mapper<MapperShowDataToProductionString.ShowData, MapperShowDataToProductionString.Result> {

    /* Данные по шоу */
    data class ShowData(
        val prefixProductionString: String,
        val prefixGenreString: String,
        val countries: String?,
        val year: String?,
        val genres: String?,
        val ageRating: String?
    )

    /* Генерируемый результат */
    data class Result(val production: String? = null, val genres: String? = null)

    private fun getCountryYear(value: ShowData, isCountries: Boolean, isYear: Boolean): String = StringBuilder()
        .apply {
            if (!isVod)
                append(value.prefixProductionString)
        }
        .append(
            when {
                // With prefix "P", countries "X" and year "2020" this gives "P X, 2020". For VOD
                // the prefix is skipped, so the text starts with a space. The else branch relies
                // on map having confirmed that the year is present.
                isCountries && isYear -> " ${value.countries}, ${value.year}"
                isCountries -> " ${value.countries}"
                else -> " ${value.year}"
            }
        ).toString()

    private fun getGenreRating(value: ShowData, isGenres: Boolean, isRating: Boolean): String = StringBuilder()
        .apply {
            if (!isVod)
                append(value.prefixGenreString)
        }
        .append(
            when {
                // Genres with a rating give " Drama, 16+". A rating alone is appended with no
                // leading space, so the text is "16+" directly after the prefix.
                isGenres && isRating -> " ${value.genres}, ${value.ageRating}+"
                isGenres -> " ${value.genres}"
                else -> "${value.ageRating}+"
            }
        ).toString()

    override fun map(value: ShowData): MapperShowDataToProductionString.Result {
        var result = MapperShowDataToProductionString.Result()

        value.run {

            val isCountries = !this.countries.isNullOrEmpty()
            val isYear = !this.year.isNullOrEmpty()

            val isGenres = !this.genres.isNullOrEmpty()
            val isRating = !this.ageRating.isNullOrEmpty()

            // Each field is decided independently, so a show without genres still gets a
            // production line, and the reverse.
            if (isCountries || isYear)
                result = result.copy(production = getCountryYear(value, isCountries, isYear))
            if (isGenres || isRating)
                result = result.copy(genres = getGenreRating(value, isGenres, isRating))
        }
        return result
    }
}
