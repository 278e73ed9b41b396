/*
 * Defines the use case that fetches a content item's VOD actions from three identifiers in one
 * Param.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.common.UseCase
import com.zenrorio.vod.actions.model.VodActions

interface GetActionUseCase : UseCase<GetActionUseCase.Param, VodActions> {
    data class Param(
        val dreId: String,
        val metadataId: String,
        val acceptableActions: String
    ) : UseCase.Param
}
