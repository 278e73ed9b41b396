/*
 * Declares the mapping contract that turns a received array of personal-recommendation DTOs, with
 * its metadata, into a paginated list of PersonalRecommendations.
 */
package com.zenrorio.showcase.recommendations.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.vod.model.PaginationData

interface DTOPersonalRecommendationToPersonalRecommendationsMapper :
    Mapper<Item.ReceiveArrayItem<DTOPersonalRecommendations>, PaginationData<RecommendationImpl.PersonalRecommendations>>
