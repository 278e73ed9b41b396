/*
 * Declares suspending lookups for a show, its staff list, its ratings and an EPG event found by
 * search URL, each wrapped in a CoroutineResult. Loading staff also takes a flag for whether the
 * show is a VOD film.
 */
package com.zenrorio.shows

import com.zenrorio.contentcard.model.Show
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.shows.model.ShowStaff
import com.zenrorio.tv.model.EpgEvent

interface ShowUseCase {
    suspend fun getShow(show: String): CoroutineResult<Show>
    suspend fun getStaff(
        showsId: String,
        isVodFilm: Boolean
    ): CoroutineResult<List<ShowStaff>>

    suspend fun getProgramByUrl(searchUrl: String): CoroutineResult<EpgEvent>

    suspend fun getAllRatings(showsId: String): CoroutineResult<List<Rating>>
}
