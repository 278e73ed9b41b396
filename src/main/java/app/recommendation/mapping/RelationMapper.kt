/*
 * Declares the conversion from raw recommendation relationships into a ContentSource.
 */
package app.recommendation.mapping

import com.zenrorio.common.Mapper
import app.tv.vod.ContentSource
import com.zenrorio.vod.model.relation.RelationRecommendations

interface RelationMapper : Mapper<RelationRecommendations, ContentSource>
