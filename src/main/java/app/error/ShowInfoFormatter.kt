/*
 * Turns a show's optional countries, year, genres and age rating into a production line and a
 * genres line. map checks which fields are non-empty and builds each line only if one of its pair
 * is present, while formatShowData just delegates to map.
 */
package app.error

import com.zenrorio.common.Mapper

class ShowInfoFormatter : Mapper<ShowInfoFormatter.ShowData, ShowInfoFormatter.PrefixResult> {

    override fun map(
        value: ShowData
    ): PrefixResult {
        val hasCountries = !value.countries.isNullOrEmpty()
        val hasYear = !value.year.isNullOrEmpty()
        val hasGenres = !value.genres.isNullOrEmpty()
        val hasAge = !value.ageRating.isNullOrEmpty()

        // Both lines start null, so an all-empty ShowData yields PrefixResult(null, null).
        var info = PrefixResult()
        if (hasCountries || hasYear) {
            val production =  buildPrefixString(value, hasCountries, hasYear)
            info = info.copy(production = production)
        }
        if (hasGenres || hasAge) {
            val production =  buildSuffixString(value, hasGenres, hasAge)
            info = info.copy(genres = production)
        }
        return info
    }

    /** The name that the details screens call the mapping by. */
    fun formatShowData(value: ShowData): PrefixResult = map(value)

    private fun buildPrefixString(
        showData: ShowData,
        hasCountries: Boolean,
        hasYear: Boolean
    ): String = buildString {
        // Example: label "Made in", countries "FR" and year "2020" give "Made in FR, 2020".
        showData.prefixProductionString?.let { append("$it ") }
        append(
            when {
                // The else branch relies on the caller's check that a flag is true, so it means
                // only the year is set.
                hasCountries && hasYear -> "${showData.countries}, ${showData.year}"
                hasCountries -> "${showData.countries}"
                else -> "${showData.year}"
            }
        )
    }

    private fun buildSuffixString(
        showData: ShowData,
        hasGenres: Boolean,
        hasAge: Boolean
    ): String = buildString {
        showData.prefixGenreString?.let { append("$it ") }
        append(
            when {
                // The rating always gets a "+", e.g. genres "Drama" and rating "16" give "Drama,
                // 16+".
                hasGenres && hasAge -> "${showData.genres}, ${showData.ageRating}+"
                hasGenres -> "${showData.genres}"
                else -> "${showData.ageRating}+"
            }
        )
    }

    data class ShowData(
        val prefixProductionString: String? = null,
        val prefixGenreString: String? = null,
        val countries: String?,
        val year: String?,
        val genres: String?,
        val ageRating: String?
    )

    data class PrefixResult(
        val production: String? = null,
        val genres: String? = null,
    )
}
