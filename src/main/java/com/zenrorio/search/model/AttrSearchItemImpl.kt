package com.zenrorio.search.model

import com.zenrorio.monetization.MonetizationLabelSerializer
import com.zenrorio.search.constant.SearchResultFeedType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The attributes of one search result, under the content server's kebab-case keys. Every key is
 * optional: the kind of result decides which of them the server sends.
 */
@Serializable
data class AttrSearchItemImpl(
    @SerialName("item-type")
    override val itemType: SearchResultFeedType? = null,
    @SerialName("is-cu-only")
    override val isCuOnly: Boolean = false,
    override var year: String? = null,
    override var name: String? = null,
    @SerialName("poster-url")
    override var posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override var verticalPosterUrl: String? = null,
    override var position: String? = null,
    @SerialName("start-time")
    override var startTimeString: String? = null,
    @SerialName("end-time")
    override var endTimeString: String? = null,
    @SerialName("expire-time")
    override var expireTimeString: String? = null,
    @SerialName("vod-type")
    override val vodType: VodType? = null,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    override val monetizationLabel: MonetizationLabel? = null,
    @SerialName("group-url")
    override var groupUrl: String? = null,
) : AttrSearchItem {

    companion object {
        /** The serializer that SearchItemImpl's serializer reads the attributes with. */
        val AttrSearchItemImplSerializer: KSerializer<AttrSearchItemImpl>
            get() = serializer()
    }
}
