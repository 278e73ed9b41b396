/*
 * Converts typed recommendation attributes into the matching content variant, one branch per
 * attribute kind. Field values are copied across unchanged, with one exception: the PushVod id is
 * turned into a string.
 */
package app.recommendation.mapping

import app.tv.vod.RecommendationContent
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations

class RecommendationAttrMapperImpl : RecommendationAttrMapper {
    override fun map(value: AttrTypeRecommendations): RecommendationContent {
        // There is no else branch, so this expression must cover every attribute subtype, and a
        // new subtype stops compilation until it is mapped here. The PushVod id goes through a
        // safe toString, so a missing id stays null in the content's String? field.
        return when (value) {
            is AttrTypeRecommendations.Application -> RecommendationContent.ApplicationContent(
                applicationId = value.applicationId,
                applicationName = value.applicationName
            )

            is AttrTypeRecommendations.BestOnTv -> RecommendationContent.BestOnTvContent(
                showName = value.showName
            )

            is AttrTypeRecommendations.BroadcastProgram -> RecommendationContent.BroadcastProgramContent(
                showName = value.showName
            )

            is AttrTypeRecommendations.Collections -> RecommendationContent.CollectionsContent(
                showName = value.showName
            )

            is AttrTypeRecommendations.IpVod -> RecommendationContent.IpVodContent(
                showName = value.showName,
                monetizationLabel = value.monetizationLabel,
                vodType = value.vodType
            )

            is AttrTypeRecommendations.PushVod -> RecommendationContent.PushVodContent(
                showName = value.showName,
                pushVodId = value.pushVodId?.toString()
            )

            is AttrTypeRecommendations.ServicePackage -> RecommendationContent.ServicePackageContent(
                name = value.name
            )
        }
    }
}
