/*
 * Declares the mapping from typed recommendation attributes to the app's recommendation content.
 */
package app.recommendation.mapping

import com.zenrorio.common.Mapper
import app.tv.vod.RecommendationContent
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations

interface RecommendationAttrMapper : Mapper<AttrTypeRecommendations, RecommendationContent>
