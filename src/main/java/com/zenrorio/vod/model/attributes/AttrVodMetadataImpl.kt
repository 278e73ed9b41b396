package com.zenrorio.vod.model.attributes

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.monetization.MonetizationLabelSerializer
import movie.Movie
import season.SeasonMetadata
import tvod.ItemInfo
import vodmetadata.CommonVodMetadata

/**
 * Decoded from kebab-case keys. Any key missing from the input takes the default shown, so partial
 * payloads still decode. recommCount defaults to -1 rather than 0, so an absent count stays
 * distinct from a real zero. One decoded object serves as every interface listed below.
 */
@Serializable
data class AttrVodMetadataImpl(
    @SerialName("name")
    override val filmName: String = "",
    override val year: Int = 0,
    override val position: Int = 0,
    @SerialName("vod-type")
    val vodType: VodType = VodType.MOVIE,
    @SerialName("age-rating")
    override val ageRating: Int? = null,
    @SerialName("trailer-url")
    override val trailerUrl: String? = null,
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override val verticalPosterUrl: String? = null,
    @SerialName("announcement-start-time")
    override val announcementStartTime: String? = null,
    @SerialName("announcement-end-time")
    override val announcementEndTime: String? = null,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    override val monetizationLabel: MonetizationLabel? = MonetizationLabel.NONE,
    @SerialName("recommendations-count")
    override val recommCount: Int = -1,
    @SerialName("recommendations-list-name")
    override val recommendationsListName: String? = null,
    @SerialName("viewpoints-url")
    override val viewpointsUrl: String? = null,

    @SerialName("season-number")
    override val seasonNumber: Int? = null,
    @SerialName("episode-number")
    override val episodeNumber: Int? = null,
    @SerialName("episode-part")
    override val episodePart: String? = null,
    @SerialName("episode-sub-name")
    override val episodeSubName: String? = null,
    override val duration: String? = null,
    @SerialName("is-smoking")
    override val isSmoking: Boolean = false,
    override val type: String = ""
) : SerialData(), CommonVodMetadata, SeasonMetadata,
    ItemInfo,
    Movie {

    // An empty companion lets other files declare extensions on AttrVodMetadataImpl itself.
    // kotlinx.serialization also attaches serializer() here.
    companion object;

}
