/*
 * Turns a recommendation DTO, wrapped in one of the Param variants, into a Banner model. map
 * dispatches on the Param subclass. A Program or Promotion pair is built directly from both
 * objects. Other picks a Banner kind from the recommendation's type attribute and yields null for
 * types it does not handle. Every branch converts the optional relationships through the injected
 * relation mapper, which is called only when relationships are present.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl.Banner
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations
import com.zenrorio.vod.model.relation.RelationRecommendations

class DTORecommendationsToBannerImpl(
    private val dtoRecoRelationToRecomRelation: DtoRecoRelationToRecomRelation
) : DTORecommendationsToRecommendation {
    /**
     * Position, show time and poster come from the recommendation, and the program object is
     * passed through unchanged.
     */
    private fun getProgram(dtoRecommendations: DTORecommendations, program: DTOProgram) = Banner.BroadCastProgram(
        dtoRecommendations.attributes.position,
        getRelationShips(dtoRecommendations.relationships),
        program,
        dtoRecommendations.attributes.showTime,
        dtoRecommendations.attributes.posterUrl
    )

    /**
     * Caption, banner URL and image URL come from the promotion, while position, poster,
     * description and show time come from the recommendation itself.
     */
    private fun getPromotion(dtoRecommendations: DTORecommendations, promotion: DTOPromotion) = Banner.Promotion(
        dtoRecommendations.attributes.position,
        dtoRecommendations.attributes.posterUrl,
        promotion.attributes.caption,
        dtoRecommendations.attributes.description,
        getRelationShips(dtoRecommendations.relationships),
        dtoRecommendations.attributes.showTime,
        promotion.attributes.bannerUrl,
        promotion.attributes.imageUrl
    )

    /**
     * Chooses the Banner kind from attributes.type. Any type other than IP_VOD, CHANNEL or
     * COLLECTION maps to null, so callers must tolerate a missing banner.
     */
    private fun getRecommendationItem(dtoRecommendations: DTORecommendations): Banner? =
        when (dtoRecommendations.attributes.type) {
            // The typed attributes are cast with as?, so if they are not the IpVod variant, the
            // show name, monetization label and VOD type all become null instead of failing.
            RecommendationType.IP_VOD -> Banner.IpVodImpl(
                dtoRecommendations.attributes.position,
                dtoRecommendations.attributes.posterUrl,
                (dtoRecommendations.typeRecommendations as? AttrTypeRecommendations.IpVod)?.showName,
                (dtoRecommendations.typeRecommendations as? AttrTypeRecommendations.IpVod)?.monetizationLabel,
                (dtoRecommendations.typeRecommendations as? AttrTypeRecommendations.IpVod)?.vodType,
                getRelationShips(dtoRecommendations.relationships),
                dtoRecommendations.attributes.showTime
            )
            RecommendationType.CHANNEL -> Banner.Channel(
                dtoRecommendations.attributes.position,
                dtoRecommendations.attributes.posterUrl,
                null,
                getRelationShips(dtoRecommendations.relationships),
                dtoRecommendations.attributes.showTime,
            )
            RecommendationType.COLLECTION -> Banner.CollectionItem(
                dtoRecommendations.attributes.position,
                dtoRecommendations.attributes.posterUrl,
                (dtoRecommendations.typeRecommendations as? AttrTypeRecommendations.Collections)?.showName,
                getRelationShips(dtoRecommendations.relationships),
                dtoRecommendations.attributes.showTime,
            )
            else -> null
        }

    /**
     * Returns null without calling the mapper when relationships is null. The result type T is
     * taken from the constructor parameter the value is passed to.
     */
    private fun <T : RecommendationRelation> getRelationShips(relationships: RelationRecommendations?): T? =
        relationships?.let {
            dtoRecoRelationToRecomRelation.invoke(it)
        } as? T

    /**
     * The when is exhaustive over the sealed Param, so a new variant must be handled here. Only
     * the Other branch can produce null.
     */
    private fun mapForParamType(value: DTORecommendationsToRecommendation.Param) =
        when (value) {
            is DTORecommendationsToRecommendation.Param.Other ->
                getRecommendationItem(value.recommendations)

            is DTORecommendationsToRecommendation.Param.Program ->
                getProgram(
                    dtoRecommendations = value.recommendations,
                    program = value.program
                )
            is DTORecommendationsToRecommendation.Param.Promotion ->
                getPromotion(
                    dtoRecommendations = value.recommendations,
                    promotion = value.promotion
                )
        }

    override fun map(value: DTORecommendationsToRecommendation.Param): Banner? = mapForParamType(value)
}
