/*
 * Use-case contract for fetching the episode after a given one, taking a three-string Param.
 */
package com.zenrorio.serials.seamles

import com.zenrorio.common.UseCase

interface GetNextEpisodeUseCase : UseCase<GetNextEpisodeUseCase.Param, NextEpisode> {

    data class Param(
        val dreId: String,
        val currentEpisodeId: String,
        val acceptableActions: String
    ) : UseCase.Param
}
