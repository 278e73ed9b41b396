/*
 * Immutable model carrying the display fields of one video-on-demand item.
 */
package app.vod2

import app.person.Person
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * recommCount is private, so nothing outside can read it, but it still counts in the generated
 * equals, hashCode, copy and toString.
 */
data class VodData(
    val id: String,
    val name: String,
    val trailerUrl: String?,
    val year: Int?,
    private val recommCount: Int,
    val recommendationsListName : String? ,
    val ageRating: Int?,
    val verticalPosterUrl: String?,
    val monetizationLabel: MonetizationLabel?,
    val showId: String,
    val persons: List<Person>?,
    val vodType: VodType
)
