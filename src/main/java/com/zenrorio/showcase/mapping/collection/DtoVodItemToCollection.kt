/*
 * Contract for turning a VOD item into a collection recommendation, or null when it cannot.
 */
package com.zenrorio.showcase.mapping.collection

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodItem

interface DtoVodItemToCollection : Mapper<DTOVodItem, RecommendationImpl.VodCollection?>
