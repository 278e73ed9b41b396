/*
 * Serves show data by delegating to the shows API gateway. Three of the calls pass the gateway
 * result straight through. Staff loading instead maps a successful result through the staff mapper
 * together with the VOD film flag, and re-wraps a failure with its original value.
 */
package com.zenrorio.shows

import com.zenrorio.contentcard.model.Show
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.shows.api.ShowsApiGateway
import com.zenrorio.shows.mapping.EquippedStaffsToShowStaffMapper
import com.zenrorio.shows.model.ShowStaff
import com.zenrorio.tv.model.EpgEvent

class ShowUseCaseImpl(
    private val showsApiGateway: ShowsApiGateway,
    private val equippedStaffsToShowStaffMapper: EquippedStaffsToShowStaffMapper
) : ShowUseCase {
    override suspend fun getShow(show: String): CoroutineResult<Show> {
        return showsApiGateway.getShow(show)
    }

    override suspend fun getStaff(
        showsId: String,
        isVodFilm: Boolean
    ): CoroutineResult<List<ShowStaff>> {
        // The mapper runs only on Success. A Failure is wrapped anew with the same value, which
        // keeps the error while giving the result the mapped staff type.
        return when (val result = showsApiGateway.getStaff(showsId)) {
            is CoroutineResult.Success -> {
                CoroutineResult.Success(
                    equippedStaffsToShowStaffMapper.map(
                        EquippedStaffsToShowStaffMapper.Param(
                            result.value,
                            isVodFilm
                        )
                    )
                )
            }

            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

    override suspend fun getProgramByUrl(
        searchUrl: String
    ): CoroutineResult<EpgEvent> {
        return showsApiGateway.getProgramByUrl(searchUrl)
    }

    override suspend fun getAllRatings(showsId: String): CoroutineResult<List<Rating>> {
        return showsApiGateway.getAllRatings(showsId)
    }
}
