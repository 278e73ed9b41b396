/*
 * Describes recommendation content for each kind, and every field is nullable so missing
 * attributes carry through as null. RecommendationAttrMapperImpl builds one variant for each
 * attribute kind.
 */
package app.tv.vod

import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.model.VodType

/**
 * The variants are plain classes rather than data classes, so two instances with equal fields
 * still compare unequal.
 */
sealed class RecommendationContent {
    class ApplicationContent(
        val applicationId: String?,
        val applicationName: String?
    ) : RecommendationContent()

    class PushVodContent(
        val showName: String?,
        val pushVodId: String?
    ) : RecommendationContent()

    class BroadcastProgramContent(
        val showName: String?,
    ) : RecommendationContent()

    class IpVodContent(
        val showName: String?,
        val monetizationLabel: MonetizationLabel?,
        val vodType: VodType?
    ) : RecommendationContent()

    class CollectionsContent(
        val showName: String?
    ) : RecommendationContent()

    class BestOnTvContent(
        val showName: String?
    ) : RecommendationContent()

    class ServicePackageContent(
        val name: String?
    ) : RecommendationContent()

}
