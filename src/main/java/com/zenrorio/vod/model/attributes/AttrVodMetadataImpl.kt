/*
 * Holds the descriptive metadata of one video-on-demand item as a kotlinx.serialization data class
 * that extends SerialData and overrides its type property. Properties with no @SerialName, such as
 * year, position, duration and type, are read under their own property names. The monetization
 * label is decoded by MonetizationLabelSerializer instead of the generated serializer, and it
 * falls back to MonetizationLabel.NONE rather than null when its key is absent. The season,
 * episode, part and sub-name fields stay null unless the payload carries them.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.monetization.MonetizationLabelSerializer

/**
 * Decoded from kebab-case keys. Any key missing from the input takes the default shown, so partial
 * payloads still decode. recommCount defaults to -1 rather than 0, so an absent count stays
 * distinct from a real zero.
 */
@Serializable
data class AttrVodMetadataImpl(
    @SerialName("name")
    val filmName: String = "",
    val year: Int = 0,
    val position: Int = 0,
    @SerialName("vod-type")
    val vodType: VodType = VodType.MOVIE,
    @SerialName("age-rating")
    val ageRating: Int? = null,
    @SerialName("trailer-url")
    val trailerUrl: String? = null,
    @SerialName("poster-url")
    val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @SerialName("announcement-start-time")
    val announcementStartTime: String? = null,
    @SerialName("announcement-end-time")
    val announcementEndTime: String? = null,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    val monetizationLabel: MonetizationLabel? = MonetizationLabel.NONE,
    @SerialName("recommendations-count")
    val recommCount: Int = -1,
    @SerialName("recommendations-list-name")
    val recommendationsListName: String? = null,
    @SerialName("viewpoints-url")
    val viewpointsUrl: String? = null,

    @SerialName("season-number")
    val seasonNumber: Int? = null,
    @SerialName("episode-number")
    val episodeNumber: Int? = null,
    @SerialName("episode-part")
    val episodePart: String? = null,
    @SerialName("episode-sub-name")
    val episodeSubName: String? = null,
    val duration: String? = null,
    @SerialName("is-smoking")
    val isSmoking: Boolean = false,
    override val type: String = ""
) : SerialData() {

    /**
     * An empty companion still gives the class a Companion receiver, so functions can be declared
     * as extensions on it and called through the class name.
     */
    companion object;

}
