/*
 * Fetches action info for one channel or VOD item and maps it into a ChannelAction wrapped in a
 * Result. execute casts its params to GetActionsUseCase.Param and hands them to executeWithParams,
 * which picks the channel gateway or the VOD source by isChannel, turns fetch errors into
 * Result.Failure, and runs the mapper only on success.
 */
package app.actions

import com.zenrorio.channels.ChannelsGateway
import app.result.Result
import app.time.OfferRequester
import app.tornetro.pricing.ChannelActionMapper
import app.vod.actions.ActionsInfo
import app.vod.api.VodActionsSource
import java.util.concurrent.CancellationException

class GetActionsUseCaseImpl(
    private val channelsGateway: ChannelsGateway,
    private val vodGateWay: VodActionsSource,
    private val actionsMapper: ChannelActionMapper,
) : GetActionsUseCase {

    private suspend fun fetchChannelActions(params: GetActionsUseCase.Param): ActionsInfo {
        // The gateway result is cast to ActionsInfo, and a null requestTimeout is passed as 3.
        return channelsGateway.loadActions(
            params.id,
            params.domainCode ?: "",
            params.requestTimeout ?: 3L
        ) as ActionsInfo
    }
    private suspend fun fetchVodActions(params: GetActionsUseCase.Param): ActionsInfo =
        vodGateWay.getVodActions(
            params.id,
            params.domainCode ?: "",
        )

    private fun mapActions(actionsInfo: ActionsInfo) =  actionsMapper(actionsInfo)

    suspend fun executeWithParams(params: GetActionsUseCase.Param): Result<ChannelActionMapper.ChannelAction> {
        val result: Result<ActionsInfo> = try {
            val actions =
                if (params.isChannel)
                    fetchChannelActions(params)
                else
                    fetchVodActions(params)
            Result.Success(actions)
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            Result.Failure(t)
        }
        // Mapping runs outside the try, so mapper errors are not turned into a failure
        return when (result) {
            is Result.Success -> Result.Success(mapActions(result.data))
            is Result.Failure -> Result.Failure(result.error)
        }
    }

    /**
     * Params of any other OfferRequester.Params type fail this cast with a ClassCastException
     * before any fetch happens.
     */
    override suspend fun execute(params: OfferRequester.Params): Result<ChannelActionMapper.ChannelAction> =
        executeWithParams(params as GetActionsUseCase.Param)
}
