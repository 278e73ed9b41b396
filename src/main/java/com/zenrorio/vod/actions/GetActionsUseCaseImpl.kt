/*
 * Loads actions for either a channel or a VOD item and maps them into an ActionsResult. invoke
 * uses the channel gateway when isChannel is set and the VOD gateway otherwise. It wraps the
 * loaded CommonActions in a CoroutineResult and passes them through the mapper only on success. A
 * failure carries its throwable through unchanged.
 */
package com.zenrorio.vod.actions

import com.zenrorio.channels.ChannelsGateway
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.api.VodGateWay
import java.util.concurrent.CancellationException

class GetActionsUseCaseImpl(
    private val channelsGateway: ChannelsGateway,
    private val vodGateWay: VodGateWay,
    private val actionsMapper: ActionsMapper
) : GetActionsUseCase {

    /**
     * Only this path forwards requestTimeout; a null domainCode is sent as an empty string, as in
     * loadVodActions.
     */
    private suspend fun loadChannelActions(param: GetActionsUseCase.Param): CommonActions =
        channelsGateway.loadActions(
            channelId = param.id,
            domainCode = param.domainCode ?: "",
            requestTimeout = param.requestTimeout
        )

    private suspend fun loadVodActions(param: GetActionsUseCase.Param): VodActions {
        return vodGateWay.loadActions(
            metadataId = param.id,
            dreId = param.domainCode ?: ""
        )
    }

    private fun mapVodActions(vodActions: CommonActions): ActionsMapper.ActionsResult =
        actionsMapper(vodActions)

    override suspend operator fun invoke(param: GetActionsUseCase.Param): CoroutineResult<ActionsMapper.ActionsResult> =
        when (val actions: CoroutineResult<CommonActions> = try {
                val loaded: CommonActions = if (param.isChannel) {
                    loadChannelActions(param)
                } else {
                    loadVodActions(param)
                }
                // Mapping happens after this try, so an exception from the mapper escapes invoke
                // instead of becoming a Failure.
                CoroutineResult.Success(loaded)
            } catch (e: CancellationException) {
                // Cancellation must propagate so the coroutine can stop.
                throw e
            } catch (e: Throwable) {
                // Any other error from either gateway becomes a Failure instead of escaping
                // invoke.
                CoroutineResult.Failure(e)
            }) {
            is CoroutineResult.Success -> CoroutineResult.Success(mapVodActions(actions.value))
            is CoroutineResult.Failure -> CoroutineResult.Failure(actions.value)
        }

}
