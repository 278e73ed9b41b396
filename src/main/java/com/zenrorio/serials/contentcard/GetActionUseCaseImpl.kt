/*
 * Resolves VOD actions by handing the Param's fields to the gateway.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.vod.actions.model.VodActions

class GetActionUseCaseImpl(
    private val serialsGateWay: SerialsGateWay
) : GetActionUseCase {
    /**
     * The arguments keep their order, and the gateway's success or failure is returned unchanged.
     */
    override suspend fun invoke(param: GetActionUseCase.Param): CoroutineResult<VodActions> {
        return serialsGateWay.loadActionsForId(param.dreId, param.metadataId, param.acceptableActions)
    }
}
