/*
 * Converts each typed-attribute DTO variant into the matching RecommendationTypedAttrs variant by
 * copying its fields across one to one.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationTypedAttrs
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations

class DtoRecoAttrTypedToRecoAttrImpl : DtoRecoAttrTypedToRecoAttr {
    /**
     * The when has no else branch and uses is checks, so AttrTypeRecommendations must be sealed
     * and every variant needs a case here. Collections maps to the singular Collection, and
     * ServicePackage passes along its name and code.
     */
    override fun map(value: AttrTypeRecommendations): RecommendationTypedAttrs =
        when (value) {
            is AttrTypeRecommendations.Application -> RecommendationTypedAttrs.Application(value.applicationId, value.applicationName)
            is AttrTypeRecommendations.BroadcastProgram -> RecommendationTypedAttrs.BroadcastProgram(value.showName)
            is AttrTypeRecommendations.BestOnTv -> RecommendationTypedAttrs.BestOnTv(value.showName)
            is AttrTypeRecommendations.PushVod -> RecommendationTypedAttrs.PushVod(
                value.showName,
                value.pushVodId
            )
            is AttrTypeRecommendations.IpVod -> RecommendationTypedAttrs.IpVod(
                value.showName,
                value.monetizationLabel,
                value.vodType
            )
            is AttrTypeRecommendations.Collections -> RecommendationTypedAttrs.Collection(value.showName)
            is AttrTypeRecommendations.ServicePackage -> RecommendationTypedAttrs.ServicePackage(value.name, value.code)
        }
}
