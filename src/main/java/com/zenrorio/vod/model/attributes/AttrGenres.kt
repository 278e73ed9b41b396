/*
 * Serializable genre attributes exposed through GenreInfo, with hyphenated JSON keys such as
 * poster-url mapped onto properties.
 */
package com.zenrorio.vod.model.attributes

import genre.GenreInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttrGenres(
    override val strId: String = "",
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    override val name: String,
    val position: Int,
    @SerialName("items-url")
    val itemsUrl: String,
    @SerialName("items-for-main-url")
    val itemsForMainUrl: String,
    @SerialName("items-for-serials-url")
    val itemsForSerialsUrl: String,
) : GenreInfo {
    companion object
}
