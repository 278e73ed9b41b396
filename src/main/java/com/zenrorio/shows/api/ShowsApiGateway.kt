/*
 * Domain-facing contract for show data: each suspend method returns a CoroutineResult wrapping a
 * mapped model or list instead of the raw DTO wrappers that ShowsApi yields.
 */
package com.zenrorio.shows.api

import com.zenrorio.contentcard.model.Show
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.shows.model.EquippedStaffs
import com.zenrorio.tv.model.EpgEvent

interface ShowsApiGateway {
    suspend fun getShow(show: String): CoroutineResult<Show>
    suspend fun getStaff(showsId: String): CoroutineResult<List<EquippedStaffs>>
    suspend fun getAllRatings(showsId: String): CoroutineResult<List<Rating>>
    suspend fun getProgramByUrl(searchUrl: String): CoroutineResult<EpgEvent>
}
