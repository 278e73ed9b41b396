/*
 * Contract for loading one service's feeds as showcase content, with the page chosen by the
 * Param's pagination.
 */
package com.zenrorio.service.feeds

import com.zenrorio.common.UseCase
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.vod.model.Pagination

interface GetServiceFeedsUseCase : UseCase<GetServiceFeedsUseCase.Param, ShowCaseResult> {
    data class Param(
        val serviceId: String,
        val pagination: Pagination
    ) : UseCase.Param
}
