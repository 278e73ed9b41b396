/*
 * The contract for turning a VOD item DTO into a recommendation collection, or null.
 */
package vod

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodItem

interface RecommendationCollectionMapper : Mapper<DTOVodItem, RecommendationImpl.VodCollection?>
