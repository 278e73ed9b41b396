/*
 * Contract for turning a VodItem into an IP VOD film recommendation.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodItem

interface VodItemToRecommendation: Mapper<VodItem, RecommendationImpl.Film.IpVodImpl>
