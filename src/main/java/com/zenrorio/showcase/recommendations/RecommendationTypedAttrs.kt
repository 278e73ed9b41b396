/*
 * A closed set of attribute holders, one per recommendation kind. Each variant exposes an optional
 * display name and adds only the fields its own kind carries: an application id, a push VOD id, a
 * monetization label with VOD type, or a package code.
 */
package com.zenrorio.showcase.recommendations

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

sealed class RecommendationTypedAttrs {
    /**
     * Nullable and defaulted to null in every variant, so any variant can be built with no
     * arguments.
     */
    abstract val name: String?

    data class Application(
        val applicationId: String? = null,
        override val name: String? = null
    ) : RecommendationTypedAttrs()

    data class BroadcastProgram(override val name: String? = null) : RecommendationTypedAttrs()

    data class BestOnTv(override val name: String? = null) : RecommendationTypedAttrs()

    data class PushVod(
        override val name: String? = null,
        val pushVodId: Int? = null
    ) : RecommendationTypedAttrs()

    data class IpVod(
        override val name: String? = null,
        val monetizationLabel: MonetizationLabel? = null,
        val vodType: VodType? = null
    ) : RecommendationTypedAttrs()

    data class Collection(override val name: String? = null) : RecommendationTypedAttrs()

    data class ServicePackage(override val name: String? = null, val code: String? = null) : RecommendationTypedAttrs()
}
