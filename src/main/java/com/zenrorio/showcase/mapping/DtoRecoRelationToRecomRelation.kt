/*
 * Declares the mapper contract from a recommendation's relationship DTOs to the model
 * RecommendationRelation.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.vod.model.relation.RelationRecommendations

interface DtoRecoRelationToRecomRelation :
    Mapper<RelationRecommendations, RecommendationRelation>
