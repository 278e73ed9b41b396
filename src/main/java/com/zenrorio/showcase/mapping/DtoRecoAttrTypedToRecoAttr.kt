/*
 * Declares the mapper contract from the typed recommendation attributes in the DTO to their model
 * counterpart.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationTypedAttrs
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations

interface DtoRecoAttrTypedToRecoAttr : Mapper<AttrTypeRecommendations, RecommendationTypedAttrs>
