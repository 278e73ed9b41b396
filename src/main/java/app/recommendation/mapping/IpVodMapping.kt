/*
 * Declares the contract for mapping a VOD item into an IP VOD recommendation.
 */
package app.recommendation.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodItem

interface IpVodMapping : Mapper<VodItem, RecommendationImpl.Film.IpVodImpl>
