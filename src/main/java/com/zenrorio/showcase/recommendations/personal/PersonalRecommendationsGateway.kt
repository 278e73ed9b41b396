/*
 * Declares the suspending source for one page of personal recommendations; it accepts a null
 * pagination and wraps its answer in a CoroutineResult.
 */
package com.zenrorio.showcase.recommendations.personal

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface PersonalRecommendationsGateway {
    suspend fun getPersonalRecommendations(pagination: Pagination?): CoroutineResult<PaginationData<RecommendationImpl.PersonalRecommendations>>
}
